/*
 * Stores a LinearLayout container, a description TextView and a LottieAnimationView as public
 * fields for a subclass binding. The constructor passes only the root and field count upward.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class TbLottieBaseBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final TextView descriptionView;
    public final LottieAnimationView lottieView;

    protected TbLottieBaseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout container
            , TextView descriptionView
            , LottieAnimationView lottieView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.descriptionView = descriptionView;
        this.lottieView = lottieView;
    }
}
