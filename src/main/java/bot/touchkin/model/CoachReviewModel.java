/*
 * Holds one review as Gson parses it from JSON; the fields have getters only, so a review cannot
 * be changed in code once parsed.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One user review of a coach plan. Zero stars means the review carries no rating.
 */
public class CoachReviewModel implements Serializable {
    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * A missing "stars" key leaves this primitive at 0, the same value that means no rating.
     */
    @Expose
    @SerializedName("stars")
    private float stars;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("date")
    private String date;

    public String getUsername() {
        return username;
    }

    public String getText() {
        return text;
    }

    public float getStars() {
        return stars;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }
}
