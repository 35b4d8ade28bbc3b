/*
 * Base binding for one onboarding screen: it exposes the title, subtitle, first-half text, button
 * container and scroll view, and keeps the UserModel.OnboardingScreen being shown in
 * mOnboardingScreen. OnboardingScreenBindingImpl fills these views from that model in
 * executeBindings.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.UserModel;

public abstract class OnboardingScreenBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView firstHalfText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.LinearLayout buttonContainer;
    @NonNull
    public final android.widget.ScrollView scrollView;
    // variables
    protected UserModel.OnboardingScreen mOnboardingScreen;

    protected OnboardingScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView firstHalfText,
        android.widget.TextView subtitleText,
        android.widget.TextView titleText,
        android.widget.LinearLayout buttonContainer,
        android.widget.LinearLayout firstHalf,
        android.widget.ScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstHalfText = firstHalfText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.buttonContainer = buttonContainer;
        // In the implementation the scroll view is the layout root and arrives from slot 0.
        this.scrollView = scrollView;
    }
    /**
     * Null is allowed; the implementation then sets the texts to null, hides the first-half text
     * and removes the subtitle view from layout.
     */
    public abstract void setOnboardingScreen(@Nullable UserModel.OnboardingScreen onboardingScreen);
}
