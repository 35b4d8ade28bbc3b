/*
 * Abstract base for the plan payment screen. It keeps a PlanViewModel variable for subclasses and
 * exposes one TextView, titleText, which PlanPaymentBinding fills with the plan disclaimer.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.viewmodel.PlanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class PaymentBinding extends ViewDataBinding {

    public final TextView titleText;

    protected PlanViewModel viewModel;

    protected PaymentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout askPaymentBtn
        , TextView buttonSubtitle
        , ImageView CloseActivity
        , TextView descriptionText
        , AVLoadingIndicatorView loader
        , LottieAnimationView lottieView
        , LinearLayout radioButtonContainer
        , ScrollView scrollView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Only the descriptionText argument is kept, as titleText. PlanPaymentBinding passes the
        // view at binding slot 2 here.
        this.titleText = descriptionText;
    }
}
