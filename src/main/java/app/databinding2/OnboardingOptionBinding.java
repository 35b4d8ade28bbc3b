/*
 * Base binding for one onboarding option. It exposes the root, two images and five text views, and
 * declares three variables: a position, a HomeViewModel item and a selected flag. The constructor
 * receives fourteen views and keeps eight. It drops contentLayout, textLayout, both view
 * indicators, the Lottie icon and viewVideoTitleTemp. Subclasses must implement setters for the
 * position and the item.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class OnboardingOptionBinding extends ViewDataBinding {

    // views
    public final ConstraintLayout rootLayout;
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView buttonText;
    public final TextView footerText;
    public final TextView extraText;
    // variables
    protected Integer optionPosition;
    protected HomeViewModel optionItem;
    /**
     * No abstract setter is declared for selected, so only code that can reach this protected
     * field sets it.
     */
    protected Boolean selected;


    protected OnboardingOptionBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout rootLayout
            , ImageView contentLayout
            , LinearLayout textLayout
            , TextView viewIndicator
            , ImageView viewIndicatorSelected
            , ImageView viewVideo
            , ImageView viewVideoFull
            , LottieAnimationView viewVideoIcon
            , TextView viewVideoText
            , TextView viewVideoTitle
            , TextView viewVideoTitleSmall
            , TextView viewVideoTitleSmallest
            , View viewVideoTitleTemp
            , TextView viewVideoTitleUi
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        // The images come from viewVideo and viewVideoFull. The texts come from viewVideoText,
        // viewVideoTitle, the two smaller title views and viewVideoTitleUi.
        this.leftImage = viewVideo;
        this.rightImage = viewVideoFull;
        this.titleText = viewVideoText;
        this.subtitleText = viewVideoTitle;
        this.buttonText = viewVideoTitleSmall;
        this.footerText = viewVideoTitleSmallest;
        this.extraText = viewVideoTitleUi;
    }

    public abstract void setOptionPosition(Integer OptionPosition);

    public abstract void setOptionItem(HomeViewModel OptionItem);

}
