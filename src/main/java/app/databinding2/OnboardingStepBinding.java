/*
 * Base binding for an onboarding step card. It exposes the icon, title, body, action, next, skip
 * and counter views, and stores the enabled flag, the progress and total counts, and a
 * HomeViewModel as protected variables. The five abstract setters all take nullable values, so an
 * implementation has to handle a missing count or view model.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingStepBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView actionText;
    @NonNull
    public final android.widget.TextView bodyText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView counterText;
    @NonNull
    public final android.widget.ImageView mIcon;
    @NonNull
    public final android.widget.TextView nextText;
    @NonNull
    public final android.widget.TextView skipText;
    @NonNull
    public final android.widget.TextView titleText;
    // variables
    protected Boolean mEnabled;
    /**
     * Boxed types let progress and total be null, which is distinct from 0.
     */
    protected Integer mProgress;
    protected Integer mTotal;
    protected HomeViewModel mViewModel;

    protected OnboardingStepBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView icon,
        android.widget.TextView titleText,
        android.widget.TextView bodyText,
        android.widget.TextView actionText,
        androidx.constraintlayout.widget.Guideline guideline3,
        android.widget.TextView skipText,
        android.widget.LinearLayout textLayout,
        android.widget.TextView nextText,
        View viewB,
        androidx.appcompat.widget.AppCompatTextView counterText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.bodyText = bodyText;
        this.counterText = counterText;
        // The icon argument is kept under the name mIcon.
        this.mIcon = icon;
        this.nextText = nextText;
        this.skipText = skipText;
        this.titleText = titleText;
    }
    public abstract void setEnabled(@Nullable Boolean enabled);
    public abstract void setVisible(@Nullable Boolean visible);
    public abstract void setProgress(@Nullable Integer progress);
    public abstract void setTotal(@Nullable Integer total);
    public abstract void setViewModel(@Nullable HomeViewModel viewModel);
}
