/*
 * Holds text for a page: a title, a subtitle, a link with its display text, a Cta object and a
 * list of Faq entries. Gson fills all of them from the keys in the annotations, and callers read
 * them back through getters.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The simple name Cta refers to a top-level type in this package, not to ReferralModel.Cta,
 * because that nested class is neither imported nor inherited here.
 */
public class PrivacyTermsModel implements Serializable {

    @Expose
    @com.google.gson.annotations.SerializedName("title")
    String title;
    @Expose
    @com.google.gson.annotations.SerializedName("subtitle")
    String subtitle;
    @Expose
    @com.google.gson.annotations.SerializedName("link")
    String link;
    @Expose
    @com.google.gson.annotations.SerializedName("cta")
    Cta cta;
    /**
     * Null when the key is absent, since no default list is set.
     */
    @Expose
    @com.google.gson.annotations.SerializedName("faq")
    List<Faq> faq;
    @Expose
    @com.google.gson.annotations.SerializedName("link_text")
    String linkText;

    public Cta getCta() {
        return cta;
    }

    public List<Faq> getFaq() {
        return faq;
    }

    public String getLink() {
        return link;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCta(Cta cta) {
        this.cta = cta;
    }

    public void setFaq(List<Faq> faq) {
        this.faq = faq;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One FAQ row. Gson fills questionTitle from the key "title".
     */
    public static class Faq implements Serializable {

        @Expose
        @com.google.gson.annotations.SerializedName("title")
        String questionTitle;
        @Expose
        @com.google.gson.annotations.SerializedName("text")
        String text;
        /**
         * Typed as String, so Gson turns a JSON boolean here into the text "true" or "false".
         * Callers must compare strings, not test a flag.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("collapsable")
        String collapsable;

        public String getCollapsable() {
            return collapsable;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public String getText() {
            return text;
        }

        public void setCollapsable(String collapsable) {
            this.collapsable = collapsable;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
