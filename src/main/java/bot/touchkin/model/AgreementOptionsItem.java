/*
 * Represents one agreement option with a selection flag, a type and its text, which may arrive as
 * plain text or as HTML. getText prefers the plain text and falls back to the HTML version.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgreementOptionsItem implements Serializable {

    @SerializedName("selected")
    private boolean isSelected;

    @SerializedName("type")
    private String type;

    @SerializedName("text")
    private String text;

    @SerializedName("text_html")
    private String textHtml;

    public String getText() {
        // A null or empty plain text makes the method return text_html instead, and that value may
        // itself be null.
        if (TextUtils.isEmpty(text)){
            return textHtml;
        }
        return text;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }
}
