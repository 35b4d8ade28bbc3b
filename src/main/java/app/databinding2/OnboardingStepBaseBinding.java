/*
 * Abstract binding for one onboarding step laid out in a ConstraintLayout. It keeps five of the
 * eight views its constructor receives. It also holds a HomeViewModel and a position for
 * subclasses, which must implement setters for enabled, viewModel and position.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingStepBaseBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final ImageView logoImage;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView nextImage;

    protected HomeViewModel viewModel;
    /**
     * A boxed Integer, so it may be null until setPosition runs.
     */
    protected Integer position;

    protected OnboardingStepBaseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout headerLayout
            , ConstraintLayout rootLayout
            , ImageView logoImage
            , LinearLayout footerLayout
            , TextView titleView
            , TextView subtitleView
            , View divider
            , ImageView nextImage
    ) {
        // The header layout, footer layout and divider are accepted but not stored in fields of
        // this class.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.logoImage = logoImage;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.nextImage = nextImage;
    }

    public abstract void setEnabled(java.lang.Boolean Enabled);

    public abstract void setViewModel(HomeViewModel viewModel);

    public abstract void setPosition(java.lang.Integer position);
}
