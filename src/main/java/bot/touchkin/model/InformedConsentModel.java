/*
 * Models a consent screen parsed from JSON: the consent text, its version, a title, a banner and a
 * footer. The footer holds a text input, a list of ctas, a disclaimer and a signature string. The
 * getters for the banner, the footer and the footer's text input return a fresh empty object when
 * the field is null, so calls can be chained without null checks.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InformedConsentModel implements Serializable {
    @Expose
    @SerializedName("consentText")
    String consentText;

    /**
     * This field is private while its neighbours are package-private, but Gson reads fields by
     * reflection, so it maps the same way.
     */
    @Expose
    @SerializedName("consentVersion")
    private String consentVersion;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("banner")
    ConsentBanner consentBanner;

    @Expose
    @SerializedName("consentFooter")
    ConsentFooter consentFooter;

    /**
     * The fallback object is not stored back, so each call on a null field returns a new instance.
     * Edits made to it are lost unless passed to setConsentBanner.
     */
    public ConsentBanner getConsentBanner() {
        return consentBanner == null ? new ConsentBanner() : consentBanner;
    }

    /**
     * Uses the same unstored fallback as getConsentBanner; keep an edited footer by calling
     * setConsentFooter.
     */
    public ConsentFooter getConsentFooter() {
        return consentFooter == null ? new ConsentFooter() : consentFooter;
    }

    public String getConsentText() {
        return consentText;
    }

    public String getConsentVersion() {
        return consentVersion;
    }

    public String getTitle() {
        return title;
    }

    public void setConsentBanner(ConsentBanner consentBanner) {
        this.consentBanner = consentBanner;
    }

    public void setConsentFooter(ConsentFooter consentFooter) {
        this.consentFooter = consentFooter;
    }

    public void setConsentText(String consentText) {
        this.consentText = consentText;
    }

    public void setConsentVersion(String consentVersion) {
        this.consentVersion = consentVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ConsentBanner implements Serializable {

        @Expose
        @SerializedName("text")
        String text;

        @Expose
        @SerializedName("iconUrl")
        String iconUrl;

        @Expose
        @SerializedName("cta")
        Cta cta;

        public Cta getCta() {
            return cta;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getText() {
            return text;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class ConsentFooter implements Serializable {
        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("textInput")
        TextInput textInput;

        /**
         * Here the JSON key "cta" holds an array, while ConsentBanner maps the same key to a
         * single Cta.
         */
        @Expose
        @SerializedName("cta")
        List<Cta> ctaList;

        @Expose
        @SerializedName("disclaimer")
        String disclaimer;

        /**
         * There is no setter, so this is filled only by Gson or by code in the same package.
         */
        @Expose
        @SerializedName("signatureBase64")
        String signatureBase64;


        public List<Cta> getCtaList() {
            return ctaList;
        }

        public String getDisclaimer() {
            return disclaimer;
        }

        public String getSignatureBase64() {
            return signatureBase64;
        }

        /**
         * Returns a new empty TextInput on each call while the field is null; use setTextInput to
         * keep changes.
         */
        public TextInput getTextInput() {
            return textInput == null ? new TextInput() : textInput;
        }

        public String getTitle() {
            return title;
        }

        public void setCtaList(List<Cta> ctaList) {
            this.ctaList = ctaList;
        }

        public void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }

        public void setTextInput(TextInput textInput) {
            this.textInput = textInput;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class TextInput implements Serializable {
        @Expose
        @SerializedName("title")
        String title;
        @Expose
        @SerializedName("placeholder")
        String placeHolder;
        @Expose
        @SerializedName("errorText")
        String errorText;
        /**
         * Like errorText, this has only a getter, so its value comes from the JSON.
         */
        @Expose
        @SerializedName("regex")
        String regex;

        public String getErrorText() {
            return errorText;
        }

        public String getPlaceHolder() {
            return placeHolder;
        }

        public String getRegex() {
            return regex;
        }

        public String getTitle() {
            return title;
        }

        public void setPlaceHolder(String placeHolder) {
            this.placeHolder = placeHolder;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
