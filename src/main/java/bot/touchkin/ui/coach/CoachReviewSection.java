/*
 * Gson-mapped section of coach reviews: a title and its list of review models, read back through
 * two getters.
 */
package bot.touchkin.ui.coach;

import bot.touchkin.model.CoachReviewModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachReviewSection {

    @SerializedName("title")
    @Expose
    String title;

    @SerializedName("reviews")
    @Expose
    List<CoachReviewModel> reviews;

    public String getTitle() {
        return title;
    }

    public List<CoachReviewModel> getReviews() {
        return reviews;
    }
}
