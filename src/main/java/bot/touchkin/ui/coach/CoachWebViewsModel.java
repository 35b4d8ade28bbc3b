package bot.touchkin.ui.coach;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of GET /api/v2/coach/info/webviews: a titled link with an icon, opened in a web view
 * with the token named by tokenType.
 */
public class CoachWebViewsModel implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("icon")
    private String icon;

    @SerializedName("url")
    private String url;

    /**
     * Gson maps the JSON key token_type here. Like the other three fields, it stays null when its
     * key is missing from the response.
     */
    @SerializedName("token_type")
    private String tokenType;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getTokenType() {
        return tokenType;
    }
}
