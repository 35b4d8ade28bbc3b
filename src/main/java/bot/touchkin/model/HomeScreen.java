/*
 * Groups the Gson models of the home screen response: Data is the top level, holding the nickname,
 * the "for now" button groups, the feed sections of cards, the referral flag and an optional top
 * banner. The nested classes only store parsed values behind getters and setters; nothing here
 * fetches or transforms data. A list is null, not empty, when its key is absent.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holder of the home screen payload types (BotApiService returns HomeScreen.Data).
 */
public class HomeScreen {

    /**
     * A card that adds a content text and a section to every field inherited from CardsItem.
     */
    public static class ButtonOption extends CardsItem implements Serializable {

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
            // Only defers to CardsItem; the override changes no behavior.
            return super.getElementId();
        }


        /**
         * Reports the inherited crown flag under the name premium; there is no separate premium
         * field.
         */
        public Boolean getPremium() {
            return super.isCrown();
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class Data implements Serializable {
        @SerializedName("for_now")
        private List<ForNow> forNow;

        @SerializedName("nickname")
        private String nickName;

        @SerializedName("elements")
        private List<ElementsItem> elements;

        /**
         * A primitive, so a missing key reads as false.
         */
        @SerializedName("referral_banner")
        private boolean referralBanner;

        /**
         * Read from the "top_banner" key; null when the response has none.
         */
        @SerializedName("top_banner")
        private FeedBanner feedBanner;

        public List<ElementsItem> getElements() {
            return elements;
        }

        public FeedBanner getFeedBanner() {
            return feedBanner;
        }

        public List<ForNow> getForNow() {
            return forNow;
        }

        public String getNickName() {
            return nickName;
        }

        public boolean isReferralBanner() {
            return referralBanner;
        }

        public void setElements(List<ElementsItem> elements) {
            this.elements = elements;
        }

        public void setForNow(List<ForNow> forNow) {
            this.forNow = forNow;
        }

        public void setReferralBanner(boolean referralBanner) {
            this.referralBanner = referralBanner;
        }


        /**
         * Banner above the feed: a message, a call-to-action label and the action string; any of
         * the three may be null.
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

    /**
     * One titled feed section: its cards, plus a moreCards list and a hasMoreCards flag that are
     * parsed independently of each other.
     */
    public static class ElementsItem implements Serializable {


        @SerializedName("cards")
        private List<CardsItem> cards;
        @SerializedName("title")
        private String title;
        /**
         * Package-private, unlike the other fields, so classes in this package can reach it
         * without the getter.
         */
        @SerializedName("more_cards")
        List<CardsItem> moreCards;
        @SerializedName("has_more_cards")
        boolean hasMoreCards;

        public List<CardsItem> getCards() {
            return cards;
        }

        /**
         * Reads the same field as getTitle; header title and title are one value.
         */
        public String getHeaderTitle() {
            return title;
        }

        public List<CardsItem> getMoreCards() {
            return moreCards;
        }

        public String getTitle() {
            return title;
        }

        public boolean isHasMoreCards() {
            return hasMoreCards;
        }

        public void setCards(List<CardsItem> cards) {
            this.cards = cards;
        }

        public void setHasMoreCards(boolean hasMoreCards) {
            this.hasMoreCards = hasMoreCards;
        }

        /**
         * Writes the same field as setTitle, so whichever of the two is called last wins.
         */
        public void setHeaderTitle(String title) {
            this.title = title;
        }

        public void setMoreCards(List<CardsItem> moreCards) {
            this.moreCards = moreCards;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A titled group of button cards. The JSON key "cards" maps to buttonOptions, so each element is
     * parsed as a ButtonOption.
     */
    public static class ForNow implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("cards")
        private List<ButtonOption> buttonOptions;

        public List<ButtonOption> getButtonOptions() {
            return buttonOptions;
        }

        public String getTitle() {
            return title;
        }

        public void setButtonOptions(List<ButtonOption> buttonOptions) {
            this.buttonOptions = buttonOptions;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
