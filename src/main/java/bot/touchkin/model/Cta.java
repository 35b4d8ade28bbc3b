/*
 * Carries one call-to-action's data as read from JSON by Gson: display text, an action and its
 * type, a target uri or web view URL, consent and signing strings, and a string payload. Several
 * values, such as uri, webviewUrl, actionType, tokenType and host, have no setter, so only
 * deserialization or reflection fills them. getPayload is the only accessor with logic.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Cta implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("consentVersion")
    private String consentVersion;

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("style")
    private String style;

    @Expose
    @SerializedName("fullName")
    private String fullName;

    @Expose
    @SerializedName("uri")
    private String uri;

    @Expose
    @SerializedName("ctaId")
    private String ctaId;

    public void setCtaId(String ctaId) {
        this.ctaId = ctaId;
    }


    @Expose
    @SerializedName("webview_url")
    private String webviewUrl;

    @Expose
    @SerializedName("token_type")
    private String tokenType;


    /**
     * Stored and returned as plain strings; this class neither encodes nor checks them.
     */
    @Expose
    @SerializedName("signatureBase64")
    private String signatureBase64;

    @Expose
    @SerializedName("fullNameHash")
    private String fullNameHash;

    @Expose
    @SerializedName("actionType")
    private String actionType;

    /**
     * May be null after deserialization when the key is absent. Read it through getPayload to get
     * an empty map instead.
     */
    @Expose
    @SerializedName("payload")
    private Map<String, String> payload;

    /**
     * Filled from the host_type key and read through gethost, spelled with a lower-case h.
     */
    @Expose
    @SerializedName("host_type")
    private String host;

    @Expose
    @SerializedName("payment_gatway")
    private String paymentGateWay;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    public String getStyle() {
        return style;
    }


    public String getWebviewUrl() {
        return webviewUrl;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFullNameHash() {
        return fullNameHash;
    }

    public String getSignatureBase64() {
        return signatureBase64;
    }

    public String getActionType() {
        return actionType;
    }

    public String getUri() {
        return uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public void setValue(String value) {
        this.value = value;
    }

    public String getConsentVersion() {
        return consentVersion;
    }

    public void setConsentVersion(String consentVersion) {
        this.consentVersion = consentVersion;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setFullNameHash(String fullNameHash) {
        this.fullNameHash = fullNameHash;
    }

    public void setSignatureBase64(String signatureBase64) {
        this.signatureBase64 = signatureBase64;
    }

    public String gethost() {
        return host;
    }

    public String getPaymentGateWay() {
        return paymentGateWay;
    }


    public String getCtaId() {
        return ctaId;
    }

    /**
     * Never returns null. A missing payload is replaced by an empty HashMap stored in the field,
     * so entries a caller puts into the returned map stay on this Cta and are serialized with it.
     */
    public Map<String, String> getPayload() {
        if (payload == null) {
            payload = new HashMap<>();
        }
        return payload;
    }
}
