/*
 * Shows a full-screen transparent guide overlay over a toolkit layout. It hides the switch,
 * navigation and bookmark views, and after one second starts a pulsing animation on the profile
 * image. Any tap on the root view calls the host's GuideCloseListener and then dismisses. The host
 * activity must implement GuideCloseListener, which onAttach enforces with a cast.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.fragment.app.DialogFragment;

import sleep.app.relax.calm.R;

public class ToolkitGuide extends DialogFragment implements View.OnClickListener {
  private View rootView;
  GuideCloseListener listener;
  private AnimationSet guideAnimation;

  public ToolkitGuide() {
  }

  /**
   * The image scales from 1 to 1.18 around its centre while alpha goes from 0.7 to 1. Both
   * animations reverse and repeat forever. The set's 1500 ms duration is applied to each child, so
   * one grow-and-shrink cycle takes 3000 ms. The true argument makes the children share the set's
   * interpolator.
   */
  private void initAnimations() {
    ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1.18f, 1f, 1.18f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    scaleAnim.setRepeatCount(Animation.INFINITE);
    scaleAnim.setRepeatMode(Animation.REVERSE);
    AlphaAnimation alphaAnim = new AlphaAnimation(0.7f, 1);
    alphaAnim.setRepeatCount(Animation.INFINITE);
    alphaAnim.setRepeatMode(Animation.REVERSE);
    guideAnimation = new AnimationSet(true);
    guideAnimation.addAnimation(alphaAnim);
    guideAnimation.addAnimation(scaleAnim);
    guideAnimation.setDuration(1500);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(
        new ColorDrawable(Color.TRANSPARENT)
    );

    rootView = inflater.inflate(R.layout.tookit_guide, container, false);

    rootView.findViewById(R.id.switch_button).setVisibility(View.GONE);
    rootView.findViewById(R.id.navigation_button).setVisibility(View.GONE);
    rootView.findViewById(R.id.book_mark).setVisibility(View.GONE);
    initAnimations();
    // A Handler built without arguments uses the current thread's looper, here the main thread.
    // The pulse therefore starts 1000 ms after the view is created.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        rootView.findViewById(R.id.chat_profile_image).startAnimation(guideAnimation);
      }
    }, 1000);

    // This fragment handles the tap itself through onClick.
    rootView.setOnClickListener(this);
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    if (window != null) {
      // Set the width and height for the layout parameters
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    // A touch outside cancels the dialog without going through onClick, so onGuideClosed is not
    // called on that path.
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }


  @Override
  public void onClick(View view) {
    // The listener is notified before dismiss runs.
    listener.onGuideClosed();
    dismiss();
  }

  /**
   * The host activity implements this to learn when the guide is closed by a tap.
   */
  public interface GuideCloseListener {
    public void onGuideClosed();
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      listener = (GuideCloseListener) context;
    } catch (ClassCastException castException) {
      // The cast failure is rethrown with the context's name in the message.
      throw new ClassCastException(context.toString() + " must implement GetData");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
