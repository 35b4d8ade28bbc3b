/*
 * Binds a review's text as HTML-styled text and its rating onto a text view and a rating bar.
 * setReviews raises dirty bit 0x1 and invalidateAll raises 0x2; executeBindings clears them under
 * the lock and rewrites both views when either was set.
 */
package app.databinding2;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.PlanDetailsModel;

public class ReviewBinding extends AbstractRatingBinding {

    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Both tables are null: the three slots are the root, the rating bar and the review text view,
     * none found by id.
     */
    private static final  SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private final TextView reviewTextView;
    private long mDirtyFlags = -1L;

    public ReviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ReviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the rating bar, slot 1, goes to the superclass; slots 0 and 2 are kept in private
        // fields.
        super(bindingComponent, root, 0
            , (RatingBar) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.reviewTextView = (TextView) bindings[2];
        this.reviewTextView.setTag(null);
        this.ratingBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces any pending bits and, with the setter's 0x1, forms the 0x3 mask
                // tested in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 54 is accepted; other ids return false.
        if (54 == variableId) {
            setReviews((PlanDetailsModel.Reviews) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReviews(PlanDetailsModel.Reviews reviews) {
        // Stored before the bit is raised, so the next pass reads this model.
        this.reviews = reviews;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits together lets a setter call during this pass schedule
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults apply to a null model: rating 0 clears the bar's stars and the text view gets
        // null.
        float reviewsRating = 0;
        java.lang.String reviewsReview = null;
        PlanDetailsModel.Reviews reviews = this.reviews;
        CharSequence reviewsReviewSpan = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (reviews != null) {
                    // read reviews.review
                    reviewsReview = reviews.getReview();
                    // read reviews.rating
                    reviewsRating = reviews.getRating();
                }

                // Parsed only when review text is present; otherwise the span stays null.
                if (reviewsReview != null) {
                    reviewsReviewSpan = Html.fromHtml(reviewsReview);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.reviewTextView, reviewsReviewSpan);
            // For example, a rating of 4.5 is passed unchanged to the bar, which draws it
            // according to its own star count and step size.
            RatingBarBindingAdapter.setRating(this.ratingBar, reviewsRating);
        }
    }
}
