package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TodoDetails implements Serializable {
    @SerializedName("title")
    String title;

    @SerializedName("subtitle")
    String subTitle;

    /**
     * Declared as LinkedHashMap so Gson keeps the groups in the order the JSON object lists them.
     * getDetails exposes it only as a Map.
     */
    @SerializedName("details")
    LinkedHashMap<String, List<TodoItem>> details;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Map<String, List<TodoItem>> getDetails() {
        return details;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The setter is named setSubtitle, while the field and getter use subTitle.
     */
    public void setSubtitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setDetails(LinkedHashMap<String, List<TodoItem>> details) {
        this.details = details;
    }
}
