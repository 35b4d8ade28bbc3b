/*
 * Models a tool collection card parsed from JSON. It holds a list of PlansModel.Item tools with
 * header text, tag, background, action, a lottie string and an optional confirmation popup.
 * Setters let callers overwrite most display fields after parsing. backgroudImage has no
 * @SerializedName and is meant to be set through its setter.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ToolModel implements Serializable {

    /**
     * Starts as an empty ArrayList, so getToolModelList is non-null. It becomes null only if the
     * JSON holds an explicit null for tools or setToolModel receives null.
     */
    @Expose
    @SerializedName("tools")
    List<PlansModel.Item> toolModelList =new ArrayList<>();

    /**
     * The JSON hide_unlock value is stored here and returned by isUnlocked unchanged.
     */
    @Expose
    @SerializedName("hide_unlock")
    boolean unlocked;

    @Expose
    @SerializedName("cta_title")
    String ctaTitle;

    /**
     * The JSON author key fills subtitle.
     */
    @Expose
    @SerializedName("author")
    String subtitle;

    @Expose
    @SerializedName("tag")
    String tag;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("background")
    CardsItem.Background background;

    @Expose
    @SerializedName("confirmation_popup")
    ConfirmationPopup confirmationPopup;

    @Expose
    @SerializedName("action")
    String action;

    @Expose
    @SerializedName("lottie")
    String lottie;

    String backgroudImage;
    public String getBackgroudImage() {
        return backgroudImage;
    }

    public void setBackgroudImage(String backgroudImage) {
        this.backgroudImage = backgroudImage;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public List<PlansModel.Item> getToolModelList() {
        return toolModelList;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public CardsItem.Background getBackground() {
        return background;
    }

    public void setBackground(CardsItem.Background background) {
        this.background = background;
    }

    /**
     * Replaces the whole list reference, discarding the initial empty list rather than adding to
     * it.
     */
    public void setToolModel(List<PlansModel.Item> toolModelList) {
        this.toolModelList = toolModelList;
    }

    public void setCtaTitle(String ctaTitle) {
        this.ctaTitle = ctaTitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ConfirmationPopup getConfirmationPopup() {
        return confirmationPopup;
    }

    public String getAction() {
        return action;
    }

    public String getLottie() {
        return lottie;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }

    /**
     * Content for a confirmation dialog: title, message, and confirm and deny buttons as
     * CardsItem.Buttons. It has only getters, so its values come from Gson.
     */
    public static class ConfirmationPopup implements  Serializable{
        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("message")
        String message;

        @Expose
        @SerializedName("confirm")
        CardsItem.Buttons confirm;

        @Expose
        @SerializedName("deny")
        CardsItem.Buttons deny;

        public CardsItem.Buttons getConfirm() {
            return confirm;
        }

        public CardsItem.Buttons getDeny() {
            return deny;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }
    }
}
