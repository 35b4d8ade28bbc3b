/*
 * Abstract binding for a plan-info layout with a nullable PlanInfoModel variable. Of the many
 * views passed to the constructor, only the TextView argument named textView is kept, as
 * titleView. Any binding logic belongs to subclasses.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.PlanInfoModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PlanInfoBinding extends ViewDataBinding {

    public final TextView titleView;
    @Nullable
    protected PlanInfoModel plan;

    protected PlanInfoBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout planInfoMonthsLayout, TextView textView111, TextView textView112, ImageView imageView,
            LinearLayout planInfoMonthsLayout2, LottieAnimationView lottieAnimationView, TextView textView,
            LinearLayout planInfoMonthsLayout3) {
        super(bindingComponent, root, localFieldCount);

        this.titleView = textView;
    }
}
