/*
 * Binds a sleep feedback card to a SleepFeedbackModel and an integer rating, and includes a stars
 * layout as a nested binding. Setting the rating sets bit 0x2 and setting the feedback sets 0x4;
 * 0x10 is the full refresh and 0x1 marks a change reported by the nested stars binding.
 * executeBindings derives 0x40 for a missing rating or 0x20 for a chosen one, and uses it to pick
 * between the model's default text and the chosen star entry's text. Pending checks, full
 * invalidation and every binding pass are also forwarded to mFooterBinding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.SleepFeedbackModel;
import app.adapters.ViewUtils;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import sleep.app.relax.calm.R;

public class SleepFeedbackBinding2 extends SleepFeedbackBinding {

    /**
     * The includes table is sized 17 to match the slot count; the stars layout is included under
     * the view in slot 3, and its binding lands in slot 6.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(17);
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES.setIncludes(3
                , new String []{"stars",}
                , new int []{6,}
                , new int []{R.layout.stars,}
        );
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.parent_layout, 7);
        VIEWS_WITH_IDS.put(R.id.empty_space_top, 8);
        VIEWS_WITH_IDS.put(R.id.cardview, 9);
        VIEWS_WITH_IDS.put(R.id.rating_layout, 10);
        VIEWS_WITH_IDS.put(R.id.lottie_image, 11);
        VIEWS_WITH_IDS.put(R.id.header, 12);
        VIEWS_WITH_IDS.put(R.id.toast_text, 13);
        VIEWS_WITH_IDS.put(R.id.feedback_close, 14);
        VIEWS_WITH_IDS.put(R.id.empty_space_bottom, 15);
        VIEWS_WITH_IDS.put(R.id.loading_indicator, 16);
    }

    private final LinearLayout rootLayout;
    private final ImageView iconImage;
    private long dirtyFlags = -1L;

    public SleepFeedbackBinding2(DataBindingComponent bindingComponent,
                                 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17,
                INCLUDES, VIEWS_WITH_IDS));
    }

    private SleepFeedbackBinding2(DataBindingComponent bindingComponent,
                                  View root, Object[] bindings) {
        // The 1 tells the base class that this binding tracks one local field, which onFieldChange
        // receives as localFieldId 0.
        super(bindingComponent, root, 1
                , (CardView) bindings[9]
                , (View) bindings[15]
                , (View) bindings[8]
                , (ImageView) bindings[14]
                , (TextView) bindings[12]
                , (AVLoadingIndicatorView) bindings[16]
                , (ImageView) bindings[11]
                , (RelativeLayout) bindings[7]
                , (FrameLayout) bindings[10]
                , (FrameLayout) bindings[0]
                , (IconRowBinding) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[13]
        );
        // The view in slot 1 is held here as iconImage and receives the feedback background image
        // URL.
        this.iconImage = (ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[3];
        this.rootLayout.setTag(null);
        this.progressLayout.setTag(null);
        this.dateText.setTag(null);
        this.timeText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Even with none of its own bits set, the binding counts as pending while mFooterBinding
        // still has work.
        if (mFooterBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        // A full invalidation also resets mFooterBinding, so both refresh on the next pass.
        mFooterBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 52, 57 and 56 are accepted; any other id returns false.
        if (52 == variableId) {
            setRating(
                    (java.lang.Integer) variable);
        } else if (57 == variableId) {
            setFeedback(
                    (SleepFeedbackModel) variable);
        } else if (56 == variableId) {
            setFeedbackVisible(
                    (java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRating(java.lang.Integer Rating) {
        this.mRating = Rating;
        synchronized (this) {
            // Rating bit 0x2 is only in mask 0x16, so a new rating recomputes the chosen text
            // without reloading the image or the title texts.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public void setFeedbackVisible(java.lang.Boolean FeedbackVisible) {
    }

    @Override
    public void setFeedback(SleepFeedbackModel feedback) {
        this.mFeedback = feedback;
        synchronized (this) {
            // Feedback bit 0x4 is in both 0x14 and 0x16, since the model feeds the fixed texts as
            // well as the rating text.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onStarsChanged((IconRowBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0x1 and returns true so the base class schedules a rebind; no mask in
     * executeBindings tests 0x1, so the pass's effect is the final executeBindingsOn call.
     */
    private boolean onStarsChanged(IconRowBinding Stars, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer Rating = this.mRating;
        SleepFeedbackModel feedback = this.mFeedback;
        int ratingValue = 0;
        boolean ratingMissing = false;
        // safeUnbox turns a null rating into 0, which counts as a chosen rating and selects the
        // first star entry rather than the default text.
        if ((dirtyFlags & 0x16L) != 0) {
            ratingValue = ViewDataBinding.safeUnbox(Rating);
            // a rating of -1 means nothing has been picked yet
            ratingMissing = ratingValue == -1;
            if ((dirtyFlags & 0x16L) != 0) {
                if (ratingMissing) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        java.lang.String feedbackCtaTitle = null;
        CardsItem.Background feedbackDefaultTextImageUrl = null;
        java.lang.String feedbackBackground = null;
        java.lang.String feedbackTitle = null;
        if ((dirtyFlags & 0x14L) != 0) {
            if (feedback != null) {
                feedbackCtaTitle = feedback.getCtaTitle();
                feedbackDefaultTextImageUrl = feedback.getBackground();
                feedbackTitle = feedback.getTitle();
            }
            // Without feedback or without a background object the image URL stays null, and
            // loadImage receives null.
            feedbackBackground = ((feedbackDefaultTextImageUrl != null) ? feedbackDefaultTextImageUrl.getImageUrl() : (null));
        }
        java.lang.String feedbackDefaultText = null;
        java.lang.String feedbackRatingOfIntModelRatingText = null;
        if ((dirtyFlags & 0x60L) != 0) {
            // Only one of the two branches runs per pass, because the block above sets either 0x40
            // or 0x20, never both.
            if ((dirtyFlags & 0x40L) != 0) {
                if (feedback != null) {
                    feedbackDefaultText = feedback.getDefaultText();
                }
            }
            if ((dirtyFlags & 0x20L) != 0) {
                List<SleepFeedbackModel.RatingModel> feedbackStars = null;
                SleepFeedbackModel.RatingModel FeedbackStarsRating = null;
                if (feedback != null) {
                    feedbackStars = feedback.getStars();
                }
                if (feedbackStars != null) {
                    // The rating is used directly as a zero-based list index: rating 2 reads the
                    // third entry of the stars list.
                    FeedbackStarsRating = feedbackStars.get(ratingValue);
                }
                if (FeedbackStarsRating != null) {
                    feedbackRatingOfIntModelRatingText = FeedbackStarsRating.getText();
                }
            }
        }
        java.lang.String dynamicValue = null;
        if ((dirtyFlags & 0x16L) != 0) {
            // Example: rating -1 shows getDefaultText, and rating 0 shows the first star's text.
            dynamicValue = ((ratingMissing) ? feedbackDefaultText : feedbackRatingOfIntModelRatingText);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            ViewUtils.loadImage(this.iconImage, feedbackBackground);
            TextViewBindingAdapter.setText(this.timeText, feedbackCtaTitle);
            TextViewBindingAdapter.setText(this.titleText, feedbackTitle);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, dynamicValue);
        }
        // Runs on every pass whatever the dirty bits, so the nested binding applies its own
        // pending changes right after this one.
        ViewDataBinding.executeBindingsOn(this.mFooterBinding);
    }
}
