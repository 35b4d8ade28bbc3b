package bot.touchkin.model;

import com.google.gson.r.a;
import com.google.gson.r.c_2;

import java.io.Serializable;

/**
 * One selectable day entry. Here selected is a boxed Boolean, while enabled is a primitive that
 * defaults to false.
 */
public class DayModel implements Serializable {
    @a
    @c_2("enabled")
    boolean enabled;

    @a
    @c_2("text")
    String text;

    @a
    @c_2("displayLetter")
    String displayLetter;

    @a
    @c_2("displayText")
    String displayText;

    @a
    @c_2("selected")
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

    public boolean getSelected() {
        return selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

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
