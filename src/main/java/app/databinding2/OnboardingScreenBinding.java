/*
 * Base binding for the onboarding page. It exposes ten views as public fields and one variable,
 * the UserModel.OnboardingScreen being shown, whose setter a subclass must implement. The
 * constructor receives eleven views and stores ten. buttonDeny is accepted but dropped. Several
 * views are stored under names that differ from their parameters, such as iconView from iconButton
 * and tagText from relaxNotificationBottomText.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.UserModel;

public abstract class OnboardingScreenBinding extends ViewDataBinding {

    // views
    public final TextView subtitleText;
    public final ImageView iconView;
    public final TextView titleText;
    public final LinearLayout buttonContainer;
    public final LinearLayout checkBoxContainer;
    public final TextView headerText;
    public final RelativeLayout rootLayout;
    public final FrameLayout optionsContainer;
    public final RecyclerView recyclerView;
    public final TextView tagText;
    // variables
    protected UserModel.OnboardingScreen screen;


    protected OnboardingScreenBinding(Object bindingComponent, View root, int localFieldCount
            , TextView subtitleText
            , ImageView iconButton
            , TextView titleText
            , LinearLayout allowNotification
            , LinearLayout buttonBottomNotification
            , LinearLayout buttonDeny
            , TextView decorCache
            , RelativeLayout defaultDecorView
            , FrameLayout easyRippleView
            , RecyclerView recycleView
            , TextView relaxNotificationBottomText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.subtitleText = subtitleText;
        this.iconView = iconButton;
        this.titleText = titleText;
        // The two button containers come from allowNotification and buttonBottomNotification.
        this.buttonContainer = allowNotification;
        this.checkBoxContainer = buttonBottomNotification;
        this.headerText = decorCache;
        // rootLayout receives defaultDecorView. OnboardingPageBinding fills it from slot 0 and
        // loads the background image into it.
        this.rootLayout = defaultDecorView;
        this.optionsContainer = easyRippleView;
        this.recyclerView = recycleView;
        this.tagText = relaxNotificationBottomText;
    }

    public abstract void setScreen(UserModel.OnboardingScreen Screen);

}
