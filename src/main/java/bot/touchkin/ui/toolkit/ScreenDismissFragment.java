/*
 * A full-screen dialog that offers the plan's dismiss content, an image plus bound text, when the
 * user tries to leave a plan screen. The button closes the dialog and passes the plan's first
 * purchase option to the listener's onPlanSelected. The text closes it and calls onRetry instead.
 * The plan and listener arrive only through the package-private constructor, so an instance
 * rebuilt by the framework with the empty constructor closes itself in onViewCreated. Showing and
 * dismissing are each logged as an analytics event.
 */
package bot.touchkin.ui.toolkit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.adapters.ViewUtils;
import app.databinding2.AbstractDismissBinding;

import bot.touchkin.adapter.PlanDetailsAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;

import sleep.app.relax.calm.R;

public class ScreenDismissFragment extends DialogFragment {
    private PlanDetailsModel planModel;
    private int dismissResult;
    private PlanDetailsModel.DismissModel dismissModel;
    private PlanDetailsAdapter.PlanActionListener callback;
    private AbstractDismissBinding binding;

    /**
     * Caches the plan's dismiss model next to the plan, since onViewCreated binds the first and
     * reads purchase options from the second.
     */
    ScreenDismissFragment(PlanDetailsModel plan, PlanDetailsAdapter.PlanActionListener listener) {
        this.dismissModel = plan.getScreenDismiss();
        planModel = plan;
        this.callback = listener;
    }

    /**
     * Used by the framework to make the dialog again after a rotation or a restore; it has no
     * plan nor listener then, so it closes.
     */
    public ScreenDismissFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, which
        // DialogFragment does after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.dismiss_bg);
        binding = DataBindingUtil.inflate(inflater, R.layout.dismiss_card_layout, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Stretches the dialog window to cover the whole screen; getWindow may return null,
            // hence the check.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (planModel == null) {
            dismissAllowingStateLoss();
            return;
        }
        ChatApplication.logEventName("DIALOG_SEEN");
        ViewUtils.loadImageWithScale(binding.dismissIcon, dismissModel.getImage(), "CENTRE_INSIDE");
        binding.setDismissModel(dismissModel);
        binding.dismissButton.setOnClickListener(view11 -> {
            dismiss();
            // Dismisses before calling back, so the listener starts the purchase with the dialog
            // gone; element 0 of the purchase options is cast to CoachPack.
            callback.onPlanSelected(((BootCampModel.CoachPack) planModel.getPurchaseOptions().get(0)));
        });
        binding.dismissText.setOnClickListener(view12 -> {
            dismiss();
            callback.onRetry();
        });

    }

    /**
     * Adds the dialog to the caller's transaction and commits it, keeping and returning the commit
     * identifier.
     */
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        dismissResult = transaction.commit();
        return dismissResult;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Logged before the superclass handles the dismissal, for button taps, text taps and a
        // system back alike.
        ChatApplication.logEventName("DIALOG_DISMISSED");
        super.onDismiss(dialog);
    }


}
