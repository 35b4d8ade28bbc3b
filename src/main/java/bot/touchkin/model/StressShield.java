/*
 * Holds a show flag, a header and a list of PlansModel.Item entries from the keys "show", "header"
 * and "data". No field has @Expose, so a Gson instance built to require it skips all three, and
 * show() then returns false.
 */
package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StressShield implements Serializable {

    @SerializedName("show")
    boolean show;
    @SerializedName("header")
    String header;
    @SerializedName("data")
    List<PlansModel.Item> items;

    public String getHeader() {
        return header;
    }

    public List<PlansModel.Item> getItems() {
        return items;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setItems(List<PlansModel.Item> items) {
        this.items = items;
    }

    public boolean show() {
        return show;
    }
}
