/*
 * Base binding for a layout with a single rating bar, and it declares the setter for the Reviews
 * model that a concrete binding uses to drive that bar.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractRatingBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.RatingBar ratingBar;
    protected bot.touchkin.model.PlanDetailsModel.Reviews reviews;

    protected AbstractRatingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RatingBar ratingBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ratingBar = ratingBar;
    }
    public abstract void setReviews(bot.touchkin.model.PlanDetailsModel.Reviews reviews);
}
