/*
 * Maps referral data from JSON on top of ResponseModel: a referral code, share text, a redeemable
 * string, a Cta, instruction rows, a redeem popup held as Celebration, an animation URL and reward
 * progress. getTitle and setTitle use no field of this class; they read and write popupTitle,
 * which is inherited from ResponseModel, so the title shares that parent field. The nested classes
 * are plain holders, and each is Serializable like the outer class.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Gson also reads the fields of superclasses, so whatever ResponseModel declares is filled from
 * the same JSON object as the fields here.
 */
public class ReferralModel extends ResponseModel implements Serializable {

    @Expose
    @com.google.gson.annotations.SerializedName("redeemable")
    private String redeemable;
    @Expose
    @com.google.gson.annotations.SerializedName("referralCode")
    private String referralCode;
    @Expose
    @com.google.gson.annotations.SerializedName("share_text")
    private String shareText;
    @Expose
    @com.google.gson.annotations.SerializedName("cta")
    private Cta cta;
    /**
     * Null when the key is absent; otherwise it keeps the order of the JSON array.
     */
    @Expose
    @com.google.gson.annotations.SerializedName("instructions")
    private List<Instruction> instructions = null;
    /**
     * Filled from the key "redeem_popup".
     */
    @Expose
    @com.google.gson.annotations.SerializedName("redeem_popup")
    private Celebration celebration;
    /**
     * Filled from the key "lottie_url" and returned by getLottie.
     */
    @Expose
    @com.google.gson.annotations.SerializedName("lottie_url")
    private String lottie;
    @Expose
    @com.google.gson.annotations.SerializedName("reward_details")
    private RewardDetails rewardDetails;

    public Celebration getCelebration() {
        return celebration;
    }

    public Cta getCta() {
        return cta;
    }

    public List<Instruction> getInstructions() {
        return instructions;
    }

    public String getLottie() {
        return lottie;
    }

    public String getRedeemable() {
        return redeemable;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public RewardDetails getRewardDetails() {
        return rewardDetails;
    }

    public String getShareText() {
        return shareText;
    }

    /**
     * Returns the inherited popupTitle rather than any key declared in this class, so its value
     * comes from however ResponseModel's field was filled, or from setTitle.
     */
    public String getTitle() {
        return popupTitle;
    }

    public void setCelebration(Celebration celebration) {
        this.celebration = celebration;
    }

    public void setCta(Cta cta) {
        this.cta = cta;
    }

    public void setInstructions(List<Instruction> instructions) {
        this.instructions = instructions;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }

    public void setRedeemable(String redeemable) {
        this.redeemable = redeemable;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setRewardDetails(RewardDetails rewardDetails) {
        this.rewardDetails = rewardDetails;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * Writes the inherited popupTitle, the same field getTitle reads.
     */
    public void setTitle(String title) {
        this.popupTitle = title;
    }

    /**
     * The content of the redeem popup. description is read from the key "subtitle".
     */
    public static class Celebration implements Serializable {

        @Expose
        @com.google.gson.annotations.SerializedName("title")
        private String title;
        @Expose
        @com.google.gson.annotations.SerializedName("subtitle")
        private String description;
        @Expose
        @com.google.gson.annotations.SerializedName("animation")
        private String animation;

        public String getAnimation() {
            return animation;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Nested inside ReferralModel, so it is a separate type from any top-level Cta in this
     * package. Code that uses plain Cta elsewhere cannot take this type in its place.
     */
    public static class Cta implements Serializable {

        @Expose
        @com.google.gson.annotations.SerializedName("type")
        private String type;
        @Expose
        @com.google.gson.annotations.SerializedName("title")
        private String title;
        @Expose
        @com.google.gson.annotations.SerializedName("alternate_title")
        private String alternative_title;

        /**
         * Returns alternative_title, which Gson fills from the key "alternate_title".
         */
        public String getAlternativeTitle() {
            return alternative_title;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setAlternativeTitle(String alternativeTitle) {
            this.alternative_title = alternativeTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    public static class Instruction implements Serializable {

        @Expose
        @com.google.gson.annotations.SerializedName("message")
        private String message;
        @Expose
        @com.google.gson.annotations.SerializedName("subtitle")
        private String subtitle;
        @Expose
        @com.google.gson.annotations.SerializedName("code")
        private String code;
        /**
         * A boxed Boolean, so it stays null when the key is absent. Unboxing getCopy() into a
         * boolean in that case throws NullPointerException.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("copy")
        private Boolean copy;

        public String getCode() {
            return code;
        }

        public Boolean getCopy() {
            return copy;
        }

        public String getMessage() {
            return message;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCopy(Boolean copy) {
            this.copy = copy;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

    }

    /**
     * A message and a list of Progress entries. The list is null when its key is absent.
     */
    public static class RewardDetails implements Serializable {
        @Expose
        @com.google.gson.annotations.SerializedName("message")
        private String message;
        @Expose
        @com.google.gson.annotations.SerializedName("progress")
        private List<Progress> progress = null;

        public String getMessage() {
            return message;
        }

        public List<Progress> getProgress() {
            return progress;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setProgress(List<Progress> progress) {
            this.progress = progress;
        }
    }

    /**
     * One step of reward progress, holding only a state string as sent in the JSON.
     */
    public static class Progress implements Serializable {
        @Expose
        @com.google.gson.annotations.SerializedName("state")
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

}
