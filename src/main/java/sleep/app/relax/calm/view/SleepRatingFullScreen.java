/*
 * Shows a full-screen dialog for rating sleep content, built from a SleepFeedbackModel passed in
 * the arguments. The user picks one of five stars, sets that star's options and types text, and
 * then the chosen star's RatingModel is posted to the bot service. The field selectedPosition
 * holds the star index. It starts from the arguments, the shared star click listener updates it,
 * and at submit time it picks which RatingModel is filled in and sent. The star views use the same
 * order (thirdIcon, fifthIcon, fourthIcon, secondIcon, firstIcon) in clickStarAt, getStarViews and
 * the click handler, so index 0 is thirdIcon in all three. When the request finishes, which
 * dialogs get dismissed depends on how it ended.
 */
package sleep.app.relax.calm.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.databinding2.SleepFeedbackBinding3;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.SleepFeedbackModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ValueCallback;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.PulseAnimator;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;
import sleep.app.relax.calm.view.onboarding.SleepFeedbackAdapter;

public class SleepRatingFullScreen extends DialogFragment {
  SleepFeedbackBinding3 binding;
  /**
   * Set only from the FEEDBACK_MODEL argument; while it is null, onViewCreated wires up nothing.
   */
  private SleepFeedbackModel feedbackModel;
  /**
   * Index into feedbackModel's stars and into getStarViews; it stays 0 when no POSITION argument
   * is given.
   */
  private int selectedPosition;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawableResource(R.color.dismiss_bg);
    getDialog().getWindow().setWindowAnimations(R.style.feedback_window_animation);

    binding = DataBindingUtil.inflate(inflater,
        R.layout.sleep_rating_fullscreen, container, false);

    if (getArguments() != null) {
      Bundle args = getArguments();
      // Without a model the dialog dismisses itself, and onViewCreated later returns early because
      // feedbackModel is still null.
      if (args.containsKey("FEEDBACK_MODEL")) feedbackModel = (SleepFeedbackModel) args.getSerializable("FEEDBACK_MODEL");
      else dismissAllowingStateLoss();
      if (args.containsKey("POSITION")) selectedPosition = args.getInt("POSITION");
    }

    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    // Stores the current time as Joda's ISO text under RATE_TIME_OPEN whenever the fragment is
    // destroyed, whether or not feedback was sent.
    ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.RATE_TIME_OPEN, new DateTime().toString());
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    if (window != null) {
      // Makes the dialog window fill the screen in both directions.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  /**
   * Simulates a tap on the star at this index so the first selection goes through
   * starClickListener; the switch follows getStarViews' order, and an index outside 0 to 4 clicks
   * nothing.
   */
  private void clickStarAt(int position) {
    switch (position) {
      case 0:
        binding.bottomBar.thirdIcon.performClick();
        break;
      case 1:
        binding.bottomBar.fifthIcon.performClick();
        break;
      case 2:
        binding.bottomBar.fourthIcon.performClick();
        break;
      case 3:
        binding.bottomBar.secondIcon.performClick();
        break;
      case 4:
        binding.bottomBar.firstIcon.performClick();
        break;
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (feedbackModel == null) return;

    binding.setFeedback(feedbackModel);
    binding.setChecked(true);
    // A tap on the input and gaining focus both scroll so the input's bottom edge comes into view.
    binding.inputView.setOnClickListener(v -> binding.scrollView.smoothScrollTo(0, binding.inputView.getBottom()));
    binding.inputView.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) binding.scrollView.smoothScrollTo(0, binding.inputView.getBottom());
    });
    // Listeners must be bound before clickStarAt; otherwise the simulated click does nothing and
    // no star or options are shown.
    bindStarClicks();
    clickStarAt(selectedPosition);
    binding.counterView.setOnClickListener(v -> {
      ChatApplication.logEventName("FEEDBACK_POPUP_SUBMITTED");
      // Only the selected star's RatingModel receives the typed text, and only that model is
      // submitted.
      feedbackModel.getStars().get(selectedPosition).setFeedbackText(binding.inputView.getText().toString());
      submitFeedback(feedbackModel);
    });
  }

  private View.OnClickListener starClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getTag() == null) return;
      // The view tag must be a decimal string such as "2"; it is the star index for both the model
      // list and the view list.
      final int finalPosition = Integer.valueOf((String) v.getTag());
      selectedPosition = finalPosition;

      List<ImageView> imageViews = getStarViews();
      // Clears the selected flag on every option of every star, so choices made under an earlier
      // star do not carry over.
      clearSelectedOptions(feedbackModel);
      // For index 2, views 0 and 1 get star_filled, view 2 gets star_three and pulses, and views 3
      // and 4 get star_unselected.
      for (int j = 0; j < imageViews.size(); j++) {
        if (j < finalPosition) {
          imageViews.get(j).setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.star_filled));
        } else if (j == finalPosition) {
          final int finalJ = j;
          // The adapter reports the edited option list, which replaces the options of the selected
          // star.
          binding.setPresenter(new SleepFeedbackAdapter(feedbackModel.getStars().get(finalJ).getOptions(), new ValueCallback<List<SleepFeedbackModel.Options>>() {
            @Override
            public void onValue(List<SleepFeedbackModel.Options> values) {
              feedbackModel.getStars().get(finalJ).setOptions(values);
            }
          }));
          binding.setRating(finalJ);
          imageViews.get(finalJ).setImageResource(getStarDrawable(finalPosition));

          // Scales the chosen star from 1.0 to 1.3 and back on both axes over 500 ms.
          YoYo.with(new PulseAnimator() {
            @Override
            public void prepare(View target) {
              getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.3f, 1.0f),
                  ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.3f, 1.0f));
            }
          })
              .repeatMode(ValueAnimator.REVERSE)
              .duration(500)
              .interpolate(new DecelerateInterpolator())
              .playOn(imageViews.get(finalJ));
        } else {
          imageViews.get(j).setImageResource(R.drawable.star_unselected);
        }
      }
    }
  };

  /**
   * Indexes 0 to 3 map to star_one through star_four; any other value, negatives included, gives
   * star_five.
   */
  private int getStarDrawable(int position) {
    switch (position) {
      case 0: {
        return R.drawable.star_one;
      }
      case 1: {
        return R.drawable.star_two;
      }
      case 2: {
        return R.drawable.star_three;
      }
      case 3: {
        return R.drawable.star_four;
      }
      default: {
        return R.drawable.star_five;
      }
    }
  }

  private void submitFeedback(SleepFeedbackModel feedbackModel) {
    // The loading view stays visible until one of the two callbacks hides it.
    binding.loadingView.setVisibility(View.VISIBLE);
    Logger.log("_id", feedbackModel.getStars().get(selectedPosition).getElementId());
    ApiClient.getInstance().getBotService().postFeedbackContent(feedbackModel.getStars().get(selectedPosition)).enqueue(new Callback<BaseModel>() {
      @Override
      public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
        binding.loadingView.setVisibility(View.INVISIBLE);
        // On any HTTP response the dialog tagged "rating" is dismissed first, then this one; only
        // a 200 with a body is reported to the activity.
        if (getActivity() != null)
          dismissRatingDialog(getActivity().getSupportFragmentManager());
        if (response.code() == 200) {
          if (response.body() != null) {
            onFeedbackSubmitted(response.body());
            dismissAllowingStateLoss();
          } else {
            dismissAllowingStateLoss();
          }
        } else {
          dismissAllowingStateLoss();
        }
      }

      @Override
      public void onFailure(Call<BaseModel> call, Throwable t) {
        // On a network failure every dialog in the activity, nested ones and this one included, is
        // dismissed, and nothing is reported.
        binding.loadingView.setVisibility(View.INVISIBLE);
        if (getActivity() != null)
          dismissDialogs(getActivity().getSupportFragmentManager());
      }
    });
  }

  private void clearSelectedOptions(SleepFeedbackModel feedbackModel) {
    for (SleepFeedbackModel.RatingModel model : feedbackModel.getStars()) {
      for (SleepFeedbackModel.Options options : model.getOptions()) {
        options.setSelected(false);
      }
    }
  }

  private void onFeedbackSubmitted(BaseModel baseModel) {
    // The result is passed back only when the host is a NavigationActivity, as true plus the
    // server's body.
    if (getActivity() != null && getActivity().getSupportFragmentManager() != null && getActivity() instanceof NavigationActivity) {
      NavigationActivity activity = (NavigationActivity) getActivity();
      activity.onDialogResult(activity.getSupportFragmentManager(), true, baseModel);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Walks the fragment tree depth first: each DialogFragment is dismissed, and every fragment's
   * child manager is visited the same way.
   */
  private void dismissDialogs(FragmentManager manager) {
    List<Fragment> fragments = manager.getFragments();

    if (fragments == null)
      return;

    for (Fragment fragment : fragments) {
      if (fragment instanceof DialogFragment)
        ((DialogFragment) fragment).dismissAllowingStateLoss();

      dismissDialogs(fragment.getChildFragmentManager());
    }
  }

  /**
   * Dismisses the fragment added under tag "rating" when it is a DialogFragment; a missing tag or
   * another type is ignored.
   */
  private void dismissRatingDialog(FragmentManager manager) {
    if (manager == null) return;
    Fragment fragment = manager.findFragmentByTag("rating");
    if (fragment instanceof DialogFragment) {
      ((DialogFragment) fragment).dismissAllowingStateLoss();
    }
  }

  /**
   * Builds a new list on each call, in the index order shared with clickStarAt.
   */
  private List<ImageView> getStarViews() {
    List<ImageView> imageViews = new ArrayList<>();
    imageViews.add(binding.bottomBar.thirdIcon);
    imageViews.add(binding.bottomBar.fifthIcon);
    imageViews.add(binding.bottomBar.fourthIcon);
    imageViews.add(binding.bottomBar.secondIcon);
    imageViews.add(binding.bottomBar.firstIcon);
    return imageViews;
  }

  /**
   * All five stars share one listener, which tells them apart by view tag.
   */
  private void bindStarClicks() {
    binding.bottomBar.thirdIcon.setOnClickListener(starClickListener);
    binding.bottomBar.fifthIcon.setOnClickListener(starClickListener);
    binding.bottomBar.fourthIcon.setOnClickListener(starClickListener);
    binding.bottomBar.secondIcon.setOnClickListener(starClickListener);
    binding.bottomBar.firstIcon.setOnClickListener(starClickListener);
  }

}
