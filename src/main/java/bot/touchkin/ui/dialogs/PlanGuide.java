/*
 * Shows a full-screen, untitled dialog that lifts one plan's icon from its spot on screen and
 * slides it to the middle. onCreateView reads the plans model and the selected index from the
 * arguments and loads that plan's icon. It then places the icon's container at the screen position
 * of the static anchorView, raised by 25 density-scaled units. After layout, animateIntoPlace
 * moves the icon to the screen centre over one second and leaves it there. Callers must set
 * anchorView and pass "data" and "position" before showing the dialog.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import bot.touchkin.model.PlansModel;
import bot.touchkin.utils.AppUtils;

import sleep.app.relax.calm.R;

public class PlanGuide extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares it. It must point at a laid-out view before onCreateView,
     * because its screen position is where the icon starts.
     */
    static View anchorView;
    private View rootView;
    EditText inputField;
    /**
     * Index into plansModel.getSelected(). A value outside that list throws when the icon is
     * loaded.
     */
    private int selectedIndex;
    private PlansModel plansModel;


    private void hideKeyboard() {
        if (inputField != null) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the input's window token. Nothing happens while the
            // input is null.
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle bundle = getArguments();
        plansModel = (PlansModel) bundle.getSerializable("data");
        bundle.getBoolean("isLongpress");
        selectedIndex = bundle.getInt("position");
        rootView = inflater.inflate(R.layout.plan_guide, container, false);
        rootView.setOnClickListener(this);
        ImageView item = rootView.findViewById(R.id.imageView_nested);
        item.setBackgroundResource(R.drawable.available);
        // The container gets the "available" background, and the selected plan's icon is loaded
        // into it.
        AppUtils.loadImageAuto(item, plansModel.getSelected().get(selectedIndex).getIcon(), false);
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        View view = rootView.findViewById(R.id.item);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Screen coordinates are reused as positions inside rootView. They match because onStart
        // makes the window fill the screen.
        view.setX(location[0]);
        view.setY(location[1] - AppUtils.scaleByDensity(25, getContext()));
        final View target = item;
        // Posting waits for the first layout pass, so that animateIntoPlace reads real measured
        // sizes and screen locations.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                animateIntoPlace(target);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden 100 ms after resume, once the dialog window is showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        }, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside the dialog's content cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    void animateIntoPlace(View view) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().
                getDefaultDisplay().
                getMetrics(displayMetrics);

        // The measured sizes are taken once the views have been laid out and attached.
        // Example: on a 1920 px screen, if rootView measures 1920 the offset is 0, and a
        // 200 px icon targets y = 960 - 100 - 0 = 860.
        int offsetHeight = displayMetrics.heightPixels - rootView.getMeasuredHeight();
        int[] coordinates = new int[2];
        view.getLocationOnScreen(coordinates);
        int offsetX = displayMetrics.widthPixels / 2 - view.getMeasuredWidth() / 2;
        // Subtracting offsetHeight moves the target up by the part of the screen that rootView
        // does not cover.
        int offsetY = (displayMetrics.heightPixels / 2) - view.getMeasuredHeight() / 2 - offsetHeight;
        // Each delta is the target minus the current screen position. For example, an icon at
        // (100, 1500) aimed at (440, 860) moves by (340, -640).
        TranslateAnimation animation = new TranslateAnimation(0, offsetX - coordinates[0], 0, offsetY - coordinates[1]);
        animation.setDuration(1000);
        // fillAfter keeps the icon drawn at its end point, although the view's layout position
        // does not change.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
