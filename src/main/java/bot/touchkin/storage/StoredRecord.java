package bot.touchkin.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of DatabaseHelper's table. key, type and data come from the KEY, RECORD_TYPE and DATA
 * columns.
 */
public class StoredRecord {
    @Expose
    @SerializedName("key")
    String key;
    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("data")
    String data;

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
    }
}
