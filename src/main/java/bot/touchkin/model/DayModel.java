/*
 * Holds one day option read from JSON: its text, a display letter and display text, and enabled
 * and selected flags.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DayModel implements Serializable {
    @Expose
    @SerializedName("enabled")
    boolean enabled;

    @Expose
    @SerializedName("text")
    String text;

    @Expose
    @SerializedName("displayLetter")
    String displayLetter;

    @Expose
    @SerializedName("displayText")
    String displayText;

    @Expose
    @SerializedName("selected")
    Boolean selected;

    public String getDisplayLetter() {
        return displayLetter;
    }

    public void setDisplayLetter(String displayLetter) {
        this.displayLetter = displayLetter;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * selected is a boxed Boolean, so an absent key leaves it null. This getter maps null to
     * false, so only an explicit true reads as selected.
     */
    public boolean getSelected() {
        return Boolean.TRUE.equals(selected);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The primitive is autoboxed, so once this setter has run the field is never null again.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
