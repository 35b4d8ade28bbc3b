/*
 * Blurs the hosting activity's whole decor view, with radius 8 and sampling 4, once the dialog
 * starts. The blur is removed both on dismiss and when the dialog's view is destroyed.
 */
package bot.touchkin.utils.blur;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import visual.effects.blur.BlurEffect;

/**
 * Dialog fragment that blurs the activity behind it while it is shown.
 */
public class SupportBlurDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        View decor = activityDecor();
        if (decor != null) {
            BlurEffect.from(requireContext()).radius(8).sampling(4).applyTo((ViewGroup) decor);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The blur is removed here and again in onDestroyView, so it goes whichever of the two
        // runs.
        BlurEffect.remove(activityDecor());
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        BlurEffect.remove(activityDecor());
        super.onDestroyView();
    }

    private View activityDecor() {
        return getActivity() != null ? getActivity().getWindow().getDecorView() : null;
    }
}
