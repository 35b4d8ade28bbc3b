/*
 * Shows the settings layout as a full-screen dialog with a transparent window. On Android 5.0 and
 * up the view stays invisible until its first layout, then grows into view with a circular reveal
 * anchored at the back button. A new SettingsScreen presenter is bound to the inflated view and
 * the host activity, which must be a BillingBaseActivity because of the cast.
 */
package bot.touchkin.ui.settings;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.ViewUtils;

import sleep.app.relax.calm.R;

public class MoreFragment extends DialogFragment {


    private SettingsScreen presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.more_fragment, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Check if we're running on Android 5.0 or higher
            view.setVisibility(View.INVISIBLE);
            // Width and height are zero before layout, so the reveal waits for the first layout
            // pass; the listener removes itself so later layout changes do not replay it.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    revealView(view);
                }
            });
        }
        view.findViewById(R.id.back_more).setOnClickListener(v -> dismiss());
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Stretching the window to MATCH_PARENT both ways makes the dialog cover the whole
            // screen, with the black no-title theme set in onCreate.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.tintViewTree(view, ContextCompat.getColor(getContext(), R.color.text_color_white_black));
        presenter = new SettingsScreen();
        presenter.bind(view, (BillingBaseActivity) getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    private void revealView(View view) {
        int cx = view.findViewById(R.id.back_more).getLeft();
        int cy = view.findViewById(R.id.back_more).getTop();
        // The circle starts at radius 100 px from the back button's top-left corner and grows to
        // the larger view side, e.g. 1920 for a 1080 by 1920 view.
        int radius = Math.max(view.getWidth(), view.getHeight());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, cx, cy, 100, radius);
            view.setVisibility(View.VISIBLE);
            circularReveal.start();
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
