/*
 * Models an SOS screen decoded from JSON: a header block, a list of helplines, a list of resources
 * and a type string. HeaderTitle holds the header texts. SosContent describes one actionable entry
 * in either list, and an entry may hold further SosContent entries in multipleActions, so the
 * structure nests as deep as the JSON goes. No field has an initializer, so absent keys leave the
 * lists and the header null.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class SosModel implements Serializable {
    @Expose
    @SerializedName("header")
    HeaderTitle header;
    /**
     * Filled from the singular "helpline" key; null when absent.
     */
    @Expose
    @SerializedName("helpline")
    ArrayList<SosContent> helpLines;
    @Expose
    @SerializedName("resources")
    ArrayList<SosContent> resources;
    @Expose
    @SerializedName("type")
    String type;

    public HeaderTitle getHeader() {
        return header;
    }

    /**
     * Returns the list itself, so changes made by the caller alter this model.
     */
    public ArrayList<SosContent> getHelpLines() {
        return helpLines;
    }

    public ArrayList<SosContent> getResources() {
        return resources;
    }

    public String getType() {
        return type;
    }

    public void setHeader(HeaderTitle header) {
        this.header = header;
    }

    /**
     * Same effect as setHeader; both assign the header field.
     */
    public void setHeaderTitle(HeaderTitle header) {
        this.header = header;
    }

    public void setHelpLines(ArrayList<SosContent> helpLines) {
        this.helpLines = helpLines;
    }

    public void setResources(ArrayList<SosContent> resources) {
        this.resources = resources;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The header texts: a description plus the main and sub titles from "header_title" and
     * "header_subtitle".
     */
    public static class HeaderTitle implements Serializable {

        @Expose
        @SerializedName("description")
        String description;

        @Expose
        @SerializedName("header_title")
        String headerMainTitle;

        @Expose
        @SerializedName("header_subtitle")
        String headerSubTitle;

        public String getDescription() {
            return description;
        }

        public String getHeaderMainTitle() {
            return headerMainTitle;
        }

        public String getHeaderSubTitle() {
            return headerSubTitle;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHeaderMainTitle(String headerMainTitle) {
            this.headerMainTitle = headerMainTitle;
        }

        public void setHeaderSubTitle(String headerSubTitle) {
            this.headerSubTitle = headerSubTitle;
        }
    }

    /**
     * One entry of the helpline or resource list. It holds display texts, an action and its target
     * fields (value, uri, body, target URL, host and token type), a payload, a cross-button flag
     * and optional nested entries.
     */
    public static class SosContent implements Serializable {
        @Expose
        @SerializedName("action")
        String action;

        @Expose
        @SerializedName("content")
        String content;

        @Expose
        @SerializedName("text")
        String text;

        @Expose
        @SerializedName("cta")
        String cta;
        @Expose
        @SerializedName("body")
        String body;
        @Expose
        @SerializedName("value")
        String value;
        @Expose
        @SerializedName("uri")
        String uri;
        /**
         * Holds entries of this same type, so each nested entry can again have its own list; null
         * when absent.
         */
        @Expose
        @SerializedName("multiple_actions")
        private ArrayList<SosContent> multipleActions;
        /**
         * Read through gethost. Like tokenType and targetUrl, it has no setter, so it only comes
         * from decoded JSON.
         */
        @Expose
        @SerializedName("host_type")
        private String hostType;
        @Expose
        @SerializedName("token_type")
        private String tokenType;
        @Expose
        @SerializedName("target_url")
        private String targetUrl;
        @SerializedName("payload")
        Map<String, String> payload;
        /**
         * False when the key is absent.
         */
        @Expose
        @SerializedName("cross_btn")
        boolean crossButton;

        public String getAction() {
            return action;
        }

        public String getBody() {
            return body;
        }

        public String getContent() {
            return content;
        }

        public String getCta() {
            return cta;
        }

        public ArrayList<SosContent> getMultipleActions() {
            return multipleActions;
        }

        public Map<String, String> getPayload() {
            return payload;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getText() {
            return text;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getUri() {
            return uri;
        }

        public String getValue() {
            return value;
        }

        public boolean isCrossButton() {
            return crossButton;
        }

        public String gethost() {
            return hostType;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCrossButton(boolean crossButton) {
            this.crossButton = crossButton;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }

        public void setMultipleActions(ArrayList<SosContent> multipleActions) {
            this.multipleActions = multipleActions;
        }

        public void setPayload(Map<String, String> payload) {
            this.payload = payload;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
