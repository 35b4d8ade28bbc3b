/*
 * The arguments choose one of two modes. In welcome mode the dialog shows the passed model with
 * the star footer hidden, or closes at once when the model has no title. Otherwise it checks the
 * connection, fetches the sleep feedback content, binds it with rating -1, and wires each star to
 * open the full-screen rating. If any of these steps fails, the dialog closes.
 */
package sleep.app.relax.calm.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.adapters.ViewUtils;
import app.databinding.BooleanFlags;
import app.databinding2.SleepFeedbackBinding;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.SleepFeedbackModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.feedback.RatingFeedbackDialog;
import bot.touchkin.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Sleep variant of the rating popup: shows the sleep rating card with five stars, and a tap on a
 * star opens SleepRatingFullScreen at that star. Shown again with SHOW_WELCOME_SCREEN after a
 * submit, it shows the returned welcome model and closes itself after its delay.
 */
public class SleepRatingFeedback extends RatingFeedbackDialog {
    private SleepFeedbackBinding binding;
    private SleepFeedbackModel feedbackModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the window gets its content, so it comes before the view
        // is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.dismiss_bg);
        binding = DataBindingUtil.inflate(inflater, R.layout.sleep_rating_feedback, container, false);
        // iconView is the feedback_close button of the layout.
        binding.iconView.setOnClickListener(v -> {
            ChatApplication.logEventName("FEEDBACK_POPUP_DISMISSED");
            // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once the
            // activity's state has been saved.
            dismissAllowingStateLoss();
        });
        Bundle args = getArguments();
        // This is null when there are no arguments or no WELCOME_SCREEN entry.
        BaseModel welcomeModel = args != null ? (BaseModel) args.getSerializable("WELCOME_SCREEN") : null;
        if (args != null && args.getBoolean("SHOW_WELCOME_SCREEN")) {
            getDialog().getWindow().setWindowAnimations(R.style.feedback_window_animation);
            if (welcomeModel == null || TextUtils.isEmpty(welcomeModel.getTitle())) {
                dismissAllowingStateLoss();
            } else {
                showWelcome(welcomeModel);
                // Handler() binds to the current thread's looper, which is the main thread here,
                // and getDelay is used as milliseconds.
                new Handler().postDelayed(() -> {
                    // isAdded is false when the dialog was already closed, e.g. by the close
                    // button, so it is not dismissed twice.
                    if (isAdded()) dismissAllowingStateLoss();
                }, welcomeModel.getDelay());
            }
        } else {
            fetchFeedbackModel();
            ChatApplication.logEventName("FEEDBACK_POPUP_SEEN");
        }
        return binding.getRoot();
    }

    private void showWelcome(BaseModel welcomeModel) {
        // The footer holds the star icons, which are hidden on the welcome card.
        binding.mFooterBinding.getRoot().setVisibility(View.GONE);
        binding.titleText.setText(welcomeModel.getTitle());
        binding.dateText.setText(welcomeModel.getSubTitle());
        // closeIcon is the lottie_image view of the layout.
        ViewUtils.loadImage(binding.closeIcon, welcomeModel.getImageUrl());
        // The model decides whether the close button shows.
        binding.iconView.setVisibility(welcomeModel.isCrossEnabled() ? View.VISIBLE : View.GONE);
    }

    private void fetchFeedbackModel() {
        // Offline, the popup closes at once instead of showing an empty card.
        if (!NetworkUtils.isOnline(binding.getRoot().getContext())) {
            dismissAllowingStateLoss();
            return;
        }
        binding.loader.setVisibility(View.VISIBLE);
        String type = BooleanFlags.TRUE_FLAG ? "prod" : "dev";
        ApiClient.getInstance().getPublicService().getSleepFeedbackContent(type).enqueue(new Callback<SleepFeedbackModel>() {
            @Override
            public void onResponse(Call<SleepFeedbackModel> call, Response<SleepFeedbackModel> response) {
                // INVISIBLE, unlike GONE, keeps the loader's space in the layout.
                binding.loader.setVisibility(View.INVISIBLE);
                // A missing stars list closes the dialog, because openFullScreen reads its size.
                if (response.code() != 200 || response.body() == null || response.body().getStars() == null) {
                    dismissAllowingStateLoss();
                    return;
                }
                feedbackModel = response.body();
                binding.setFeedback(feedbackModel);
                // -1 means no star is marked yet; a tap sets the chosen index.
                binding.setRating(-1);
                bindStars();
            }

            @Override
            public void onFailure(Call<SleepFeedbackModel> call, Throwable t) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void bindStars() {
        // star_one to star_five of the stars layout, in that order.
        ImageView[] stars = {binding.mFooterBinding.thirdIcon, binding.mFooterBinding.fifthIcon,
                binding.mFooterBinding.fourthIcon, binding.mFooterBinding.secondIcon, binding.mFooterBinding.firstIcon};
        // Each listener captures its array index, so the third entry opens the full screen at
        // position 2.
        for (int i = 0; i < stars.length; i++) {
            final int position = i;
            stars[i].setOnClickListener(v -> openFullScreen(position));
        }
    }

    /**
     * This popup stays under the full-screen rating; SleepRatingFullScreen closes it (tag "rating")
     * once the rating is posted.
     */
    private void openFullScreen(int position) {
        // Taps are ignored once the dialog has left its activity, or when the index is past the
        // server's list; e.g. with four stars, index 4 does nothing.
        if (getActivity() == null || position >= feedbackModel.getStars().size()) return;
        binding.setRating(position);
        ChatApplication.logEventName("FEEDBACK_POPUP_STAR_CLICKED");
        SleepRatingFullScreen fullScreen = new SleepRatingFullScreen();
        Bundle bundle = new Bundle();
        // The fetched model is passed on whole, so the full screen needs no second request.
        bundle.putSerializable("FEEDBACK_MODEL", feedbackModel);
        bundle.putInt("POSITION", position);
        fullScreen.setArguments(bundle);
        fullScreen.show(getActivity().getSupportFragmentManager(), "");
    }
}
