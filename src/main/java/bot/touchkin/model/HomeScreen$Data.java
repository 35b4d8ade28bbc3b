package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the home screen payload. Lists and the banner are null when their keys are missing, and
 * referralBanner defaults to false.
 */
public class HomeScreen$Data implements Serializable {
    @SerializedName("for_now")
    private List<HomeScreen$ForNow> forNow;

    @SerializedName("nickname")
    private String nickName;

    @SerializedName("elements")
    private List<HomeScreen$ElementsItem> elements;

    @SerializedName("referral_banner")
    private boolean referralBanner;

    /**
     * The JSON key is "top_banner"; the field is named feedBanner.
     */
    @SerializedName("top_banner")
    private FeedBanner feedBanner;

    public List<HomeScreen$ElementsItem> getElements() {
        return elements;
    }

    public FeedBanner getFeedBanner() {
        return feedBanner;
    }

    public List<HomeScreen$ForNow> getForNow() {
        return forNow;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isReferralBanner() {
        return referralBanner;
    }

    public void setElements(List<HomeScreen$ElementsItem> elements) {
        this.elements = elements;
    }

    public void setForNow(List<HomeScreen$ForNow> forNow) {
        this.forNow = forNow;
    }

    public void setReferralBanner(boolean referralBanner) {
        this.referralBanner = referralBanner;
    }


    /**
     * Banner shown at the top of the feed: a message, a button label (cta) and the action string
     * run when it is tapped.
     */
    public static class FeedBanner implements Serializable {

        @SerializedName("message")
        private String message;

        @SerializedName("cta")
        private String cta;

        @SerializedName("action")
        private String action;

        public String getAction() {
            return action;
        }

        public String getCta() {
            return cta;
        }

        public String getMessage() {
            return message;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
