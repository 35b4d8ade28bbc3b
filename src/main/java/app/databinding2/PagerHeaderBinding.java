/*
 * Abstract base for a pager header binding that exposes eight views of its layout as public final
 * fields: title and subtitle text, the page strip, two Lottie animations, the constraint root and
 * two images. It only holds references, and subclasses supply the binding logic through
 * ViewDataBinding's abstract methods.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.IrregularShape;
import bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PagerHeaderBinding extends ViewDataBinding {

    public final TextView titleView;

    public final HorizontalPageStrip pageStrip;

    public final LottieAnimationView lottieView;

    public final ConstraintLayout rootLayout;

    public final ImageView imageView;

    public final ImageView iconView;

    public final LottieAnimationView secondLottieView;

    public final TextView subtitleView;

    protected PagerHeaderBinding(
            Object binding,
            View root,
            int localFieldCount,
            LinearLayout backLayout,
            TextView titleView,
            Guideline guideline,
            HorizontalPageStrip pageStrip,
            IrregularShape backgroundShape,
            LinearLayout textLayout,
            LottieAnimationView lottieView,
            ConstraintLayout rootLayout,
            ImageView imageView,
            ImageView iconView,
            LottieAnimationView secondLottieView,
            TextView subtitleView) {

        // localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields
        // from it; each view is then assigned once, so the references never change after
        // construction.
        super(binding, root, localFieldCount);
        this.titleView = titleView;
        this.pageStrip = pageStrip;
        this.lottieView = lottieView;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.iconView = iconView;
        this.secondLottieView = secondLottieView;
        this.subtitleView = subtitleView;
    }
}
