/*
 * Models one notification group parsed from JSON: a title, an action string, and the list of
 * NotificationItemModel entries under "items". Each field stays null when its key is absent, and
 * the setters replace it wholesale.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationItem implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("items")
    private ArrayList<NotificationItemModel> items;

    public String getAction() {
        return action;
    }

    public ArrayList<NotificationItemModel> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setItems(ArrayList<NotificationItemModel> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
