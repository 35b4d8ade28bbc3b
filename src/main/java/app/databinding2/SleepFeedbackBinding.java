/*
 * Base binding for a sleep-feedback card. It exposes the card's texts (title, date, time,
 * duration, note), icons, dividers, a loader inside a progress layout and an included footer-row
 * binding. The rating and a SleepFeedbackModel are held as variables, and subclasses receive them
 * through setRating and setFeedback. The constructor registers the footer binding as contained, so
 * the footer is bound together with this card.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class SleepFeedbackBinding extends ViewDataBinding {
    // views
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final View topDivider;
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.ImageView closeIcon;
    @NonNull
    public final android.widget.FrameLayout progressLayout;
    @NonNull
    public final android.widget.TextView durationText;
    @NonNull
    public final android.widget.TextView noteText;
    // variables
    protected Integer mRating;
    protected bot.touchkin.model.SleepFeedbackModel mFeedback;
    // include
    @Nullable
    public final IconRowBinding mFooterBinding;
    @NonNull
    public final com.wang.avi.AVLoadingIndicatorView loader;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView timeText;

    protected SleepFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView mainLayout,
        View bottomDivider,
        View topDivider,
        android.widget.ImageView iconView,
        android.widget.TextView titleText,
        com.wang.avi.AVLoadingIndicatorView loader,
        android.widget.ImageView closeIcon,
        android.widget.RelativeLayout contentLayout,
        android.widget.FrameLayout footerLayout,
        android.widget.FrameLayout progressLayout,
        IconRowBinding footerBinding,
        android.widget.TextView dateText,
        android.widget.TextView timeText,
        android.widget.TextView durationText,
        android.widget.TextView noteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomDivider = bottomDivider;
        this.topDivider = topDivider;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.closeIcon = closeIcon;
        this.progressLayout = progressLayout;
        this.mFooterBinding = footerBinding;
        // setContainedBinding links the footer to this binding, so a rebind the footer requests is
        // forwarded to this binding's scheduling instead of running separately.
        setContainedBinding(this.mFooterBinding);
        this.durationText = durationText;
        this.noteText = noteText;
        this.loader = loader;
        this.titleText = titleText;
        this.dateText = dateText;
        this.timeText = timeText;
    }
    public abstract void setRating(@Nullable Integer rating);
    public abstract void setFeedback(@Nullable bot.touchkin.model.SleepFeedbackModel feedback);
}
