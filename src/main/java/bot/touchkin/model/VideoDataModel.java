/*
 * Gson-mapped description of a video to play: its video and subtitle URLs, an action with a
 * payload to run on dismissal, a next screen type and option cards. Every accessor is a plain
 * read, and no field has @Expose, so an expose-only Gson would skip them all.
 */
package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VideoDataModel implements Serializable {

    @SerializedName("videoUrl")
    String videoUrl;
    @SerializedName("subtitleUrl")
    String subTitleUrl;
    @SerializedName("onDismiss")
    OnDismiss onDismiss;
    @SerializedName("next_screen_type")
    private String nextScreen;
    @SerializedName("options")
    List<CardsItem> options;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSubTitleUrl() {
        return subTitleUrl;
    }

    public OnDismiss getOnDismiss() {
        return onDismiss;
    }

    public String getNextScreen() {
        return nextScreen;
    }

    public List<CardsItem> getOptions() {
        return options;
    }

    public static class OnDismiss implements Serializable {
        @SerializedName("action")
        String action;
        /**
         * Values are typed as Object, so Gson yields maps for nested objects and Doubles for
         * numbers.
         */
        @SerializedName("payload")
        Map<String, Object> payload;

        public String getAction() {
            return action;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }
    }
}
