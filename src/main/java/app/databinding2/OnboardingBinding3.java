/*
 * Abstract binding for an onboarding screen with a title, a text input, next and skip buttons, and
 * two container layouts. A UserModel.OnboardingScreen variable arrives through setOnboardingScreen
 * for subclasses to bind.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.UserModel;

public abstract class OnboardingBinding3 extends ViewDataBinding {

    public final TextView titleText;

    public final EditText inputField;

    public final TextView nextButton;

    public final TextView skipButton;

    public final LinearLayout firstContainer;

    public final LinearLayout secondContainer;

    protected UserModel.OnboardingScreen onboardingScreen;

    protected OnboardingBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , TextView descriptionText
        , EditText editText
        , TextView nextButton
        , TextView skipButton
        , LinearLayout linearCurrentPlan
        , LinearLayout linearLayout
        , LinearLayout linearLayout_2
        , CardView root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = descriptionText;
        this.inputField = editText;
        this.nextButton = nextButton;
        this.skipButton = skipButton;
        // Of the LinearLayout arguments, linearCurrentPlan becomes firstContainer and
        // linearLayout_2 becomes secondContainer, so argument order decides which layout each
        // field names.
        this.firstContainer = linearCurrentPlan;
        this.secondContainer = linearLayout_2;
    }

    public abstract void setOnboardingScreen(UserModel.OnboardingScreen OnboardingScreen);
}
