package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Suggestion pills shown on the tool search screen (GET /tools/search/suggestions). pills is null
 * when the key is missing.
 */
public class ToolSearchPills implements Serializable {
    @Expose
    @SerializedName("pills")
    private List<Pill> pills;

    /**
     * Null when the key is missing, so callers check before iterating.
     */
    public List<Pill> getPills() {
        return pills;
    }

    public static class Pill implements Serializable {
        @Expose
        @SerializedName("display_name")
        private String displayName;

        /**
         * Null when the pill has no display_name.
         */
        public String getDisplayName() {
            return displayName;
        }
    }
}
