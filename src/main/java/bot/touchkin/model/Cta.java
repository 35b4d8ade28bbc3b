package bot.touchkin.model;

import com.google.gson.r.a;
import com.google.gson.r.c_2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Call-to-action description with its title, action, target and payload. Every getter except
 * getPayload may return null.
 */
public class Cta implements Serializable {
    @a
    @c_2("title")
    private String title;

    @a
    @c_2("subtitle")
    private String subtitle;

    @a
    @c_2("action")
    private String action;

    @a
    @c_2("consentVersion")
    private String consentVersion;

    @a
    @c_2("value")
    private String value;

    @a
    @c_2("style")
    private String style;

    @a
    @c_2("fullName")
    private String fullName;

    @a
    @c_2("uri")
    private String uri;

    @a
    @c_2("ctaId")
    private String ctaId;

    public void setCtaId(String ctaId) {
        this.ctaId = ctaId;
    }


    @a
    @c_2("webview_url")
    private String webviewUrl;

    @a
    @c_2("token_type")
    private String tokenType;


    @a
    @c_2("signatureBase64")
    private String signatureBase64;

    @a
    @c_2("fullNameHash")
    private String fullNameHash;

    @a
    @c_2("actionType")
    private String actionType;

    @a
    @c_2("payload")
    private Map<String, String> payload;

    @a
    @c_2("host_type")
    private String host;

    @a
    @c_2("payment_gatway")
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
     * Never returns null. A missing payload becomes an empty map that is kept on the object, so
     * entries added by callers stay with this Cta.
     */
    public Map<String, String> getPayload() {
        if (payload == null) {
            payload = new HashMap<>();
        }
        return payload;
    }
}
