package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A home screen card that adds text content and a section to CardsItem. Gson fills it from the
 * "cards" array of a for-now block.
 */
public class HomeScreen$ButtonOption extends CardsItem implements Serializable {

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("section")
    private String section;

    public String getContent() {
        return content;
    }

    @Override
    public String getElementId() {
        return super.getElementId();
    }


    /**
     * Exposes the parent's crown flag under the name premium; both read the same value.
     */
    public Boolean getPremium() {
        return super.isCrown();
    }

    public void setContent(String content) {
        this.content = content;
    }
}
