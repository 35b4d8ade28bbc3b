/*
 * Describes one to-do entry parsed from JSON: text, type, entry id, completion flag, hint and a
 * string payload map. It also holds an itemDeleted marker that has no @SerializedName.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class TodoItem implements Serializable {

    @Expose
    @SerializedName("text")
    private  String text;

    @Expose
    @SerializedName("type")
    private  String type;

    @Expose
    @SerializedName("entryId")
    private  String entryId;

    /**
     * A primitive boolean, so a missing completed key reads as false.
     */
    @Expose
    @SerializedName("completed")
    private  boolean completed;

    @Expose
    @SerializedName("hintText")
    private String hintText;

    /**
     * The payload map is package-private, unlike the other fields, and is null when the payload
     * key is absent.
     */
    @Expose
    @SerializedName("payload")
    Map<String ,String> payload;

    boolean itemDeleted;

    public String getEntryId() {
        return entryId;
    }
    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isItemDeleted() {
        return itemDeleted;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public String getHintText() {
        return hintText;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setItemDeleted(boolean itemDeleted) {
        this.itemDeleted = itemDeleted;
    }

    public void setPayload(Map<String, String> payload) {
        this.payload = payload;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
