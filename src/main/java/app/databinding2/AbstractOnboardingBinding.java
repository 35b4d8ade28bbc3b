/*
 * Base binding for an onboarding screen. It holds the title and subtitle texts, a button
 * container, a scroll view and a time picker, and declares the setter through which a concrete
 * binding receives the OnboardingScreen whose title and subtitle it displays.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractOnboardingBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;
    public final android.widget.LinearLayout buttonContainer;
    public final android.widget.ScrollView scrollView;
    public final android.widget.TimePicker timePicker;
    /**
     * The screen model the concrete binding reads its title and subtitle from during
     * executeBindings.
     */
    protected bot.touchkin.model.UserModel.OnboardingScreen onboardingScreen;

    /**
     * The first-half layout and the local council button are accepted in the parameter list but
     * are not kept as fields here.
     */
    protected AbstractOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView subtitleText
        , android.widget.TextView titleText
        , android.widget.LinearLayout buttonContainer
        , android.widget.LinearLayout firstHalf
        , android.widget.TextView localCouncilBtn
        , android.widget.ScrollView scrollView
        , android.widget.TimePicker timePicker
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.buttonContainer = buttonContainer;
        this.scrollView = scrollView;
        this.timePicker = timePicker;
    }
    public abstract void setOnboardingScreen(bot.touchkin.model.UserModel.OnboardingScreen onboardingScreen);
}
