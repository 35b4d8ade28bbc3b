package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of button cards. The JSON key "cards" maps to buttonOptions, so each element is
 * parsed as a HomeScreen$ButtonOption.
 */
public class HomeScreen$ForNow implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("cards")
    private List<HomeScreen$ButtonOption> buttonOptions;

    public List<HomeScreen$ButtonOption> getButtonOptions() {
        return buttonOptions;
    }

    public String getTitle() {
        return title;
    }

    public void setButtonOptions(List<HomeScreen$ButtonOption> buttonOptions) {
        this.buttonOptions = buttonOptions;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
