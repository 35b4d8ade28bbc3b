/*
 * Full-screen feedback popup driven by a serialized InAppModel whose option list holds one rating
 * entry per choice, indexed by the shared position field. Arguments are read in onCreateView, and
 * the option style chosen in onViewCreated sets up either five tappable stars or a radio-style
 * list over a background image or Lottie animation. Star taps and the text watcher update position
 * and feedbackText, and the submit button copies that text into the selected rating. It then posts
 * either to the rating's own URI or to the feedback endpoint, and the callbacks close this dialog
 * together with any fragment tagged "rating".
 */
package bot.touchkin.ui.feedback;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import bot.touchkin.adapter.InAppOptionsAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.BaseModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.PulseAnimator;

import app.adapters.LottieUtils;
import app.adapters.ViewUtils;
import app.databinding2.AbstractInAppBinding;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class RatingFullScreenDialog extends DialogFragment {

    /**
     * Assigned in onCreateView, so every method that touches views relies on onCreateView having
     * run first.
     */
    private AbstractInAppBinding binding;
    /**
     * Holds only the latest text typed into any option list, and is not cleared when the user
     * picks a different rating.
     */
    private String feedbackText = "";
    /**
     * Index into feedbackModel's options, and also the index of the chosen star in getStarViews
     * order; defaults to 0 when no POSITION argument is given.
     */
    private int position;
    private InAppModel feedbackModel;
    private String source = "undefined";

    private String title = "undefined", popupName = "undefined";

    /**
     * Every analytics event carries the same three values (source, title, popup name), so events
     * stay comparable across popups.
     */
    private void logEvent(String type) {
        Logger.log("RatingFeedbackDialog", type + " " + source + " " + title);
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", source);
        bundle.putString("TITLE", title);
        bundle.putString("POPUP_NAME", popupName);
        EventHelper.EventData eventData = new EventHelper.EventData(type, bundle);
        ChatApplication.logEventData(eventData);
    }

    /**
     * The view tag holds the star index as a string, and that index becomes the new position.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null) {
                int clickedPosition = Integer.valueOf((String) view.getTag());
                position = clickedPosition;

                List<ImageView> starViews = getStarViews();
                // Clears the selected flags in every rating's sub-options, so a choice made under
                // an earlier rating does not carry over into the new list.
                clearOptionSelections(feedbackModel);

                // Example: tag "2" fills stars 0 and 1, gives star 2 the selected image with a
                // pulse and shows its option list, and leaves stars 3 and 4 unfilled. All three
                // images come from the clicked rating's entry.
                for (int i = 0; i < starViews.size(); i++) {
                    if (i < clickedPosition) {
                        starViews.get(i).setVisibility(View.VISIBLE);
                        // Uses position, not i, so every star shows the image set of the clicked
                        // rating.
                        String imageUrl = feedbackModel.getOptions().get(position).getImages().getFilled();
                        Glide.with(view.getContext()).load(imageUrl).into(starViews.get(i));
                    } else if (i == clickedPosition) {
                        setupOptionList(i);
                        binding.setBadgeCount(i);
                        String imageUrl = feedbackModel.getOptions().get(position).getImages().getSelected();
                        starViews.get(i).setVisibility(View.VISIBLE);
                        Glide.with(view.getContext()).load(imageUrl).into(starViews.get(i));
                        // The pulse scales the star up to 1.3 and back over 500 ms.
                        YoYo.with(new PulseAnimator() {
                            @Override
                            public void prepare(View target) {
                                getAnimatorAgent().playTogether(
                                        ObjectAnimator.ofFloat(target, "scaleY", 1, 1.3F, 1),
                                        ObjectAnimator.ofFloat(target, "scaleX", 1, 1.3F, 1));
                            }
                        }).repeatMode(ValueAnimator.REVERSE).duration(500).interpolate(new DecelerateInterpolator()).playOn(starViews.get(i));
                    } else {
                        starViews.get(i).setVisibility(View.VISIBLE);
                        String imageUrl = feedbackModel.getOptions().get(position).getImages().getUnfilled();
                        Glide.with(view.getContext()).load(imageUrl).into(starViews.get(i));
                    }
                }
            }
        }
    };

    /**
     * Maps a position to the same view that getStarViews returns at that index, so the click
     * replays the stored rating through optionClickListener.
     */
    private void performOptionClick(int position) {
        switch (position) {
            case 0:
                binding.includedBinding.thirdIcon.performClick();
                break;
            case 1:
                binding.includedBinding.fifthIcon.performClick();
                break;
            case 2:
                binding.includedBinding.fourthIcon.performClick();
                break;
            case 3:
                binding.includedBinding.secondIcon.performClick();
                break;
            case 4:
                binding.includedBinding.firstIcon.performClick();
                break;
        }
    }

    /**
     * Used when the chosen rating carries its own URI, which is both the endpoint and the body's
     * source.
     */
    private void submitRating(InAppModel feedbackModel) {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getBotService().postRating(feedbackModel.getOptions().get(position).getUri(), feedbackModel.getOptions().get(position)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Thank you", Toast.LENGTH_SHORT).show();
                    }
                }

               // Both dismissals need the activity's fragment manager, so with no activity
               // attached nothing is dismissed.
               if(getActivity()!=null) {
                   dismissRatingDialog(getActivity().getSupportFragmentManager());
                   dismissAllowingStateLoss();
               }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() != null) {
                    dismissRatingDialog(getActivity().getSupportFragmentManager());
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Used when the chosen rating has no URI; the whole rating entry, including the copied
     * feedback text, is the request body.
     */
    private void submitFeedback(InAppModel feedbackModel) {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        Logger.log("_id", feedbackModel.getOptions().get(position).getElementId());
        ApiClient.getInstance().getBotService().postFeedbackContent(
                feedbackModel.getOptions().get(position)).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                binding.loadingIndicator.setVisibility(View.INVISIBLE);

                // Asks the in-app manager to refresh its triggers after any reply, with an empty
                // callback.
                InAppManager.getInstance().fetchTriggers((response1, model) -> {
                });

                if (getActivity() != null && response.code() == 200 && response.body() != null) {
                    // On a release build the server's reply is handed to the rating welcome
                    // screen, while on other builds the reply message is shown as a toast.
                    if (ChatApplication.isReleaseBuild()) {
                        dismissRatingDialog(getActivity().getSupportFragmentManager());
                        trackFeedbackResult(response.body());
                        dismissAllowingStateLoss();
                    } else if (!TextUtils.isEmpty(response.body().getMessage())) {
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        dismissRatingDialog(getActivity().getSupportFragmentManager());
                        dismissAllowingStateLoss();
                    } else if (getActivity() != null) {
                        dismissRatingDialog(getActivity().getSupportFragmentManager());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                binding.loadingIndicator.setVisibility(View.INVISIBLE);
                if (getActivity() != null) {
                    // On a network failure, every dialog fragment in the activity is closed,
                    // including nested ones.
                    dismissAllDialogs(getActivity().getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * Radio style hides the star row and pins content to the bottom, over the popup's background
     * image.
     */
    private void setupRadioOptions() {
        binding.setBadgeCount(position);
        binding.setVisibleFlag(true);
        binding.animationView.setVisibility(View.VISIBLE);
        ViewUtils.loadImage(binding.animationView, feedbackModel.getBackground().getBackGround().getImageUrl());
        binding.getRoot().findViewById(R.id.stars).setVisibility(View.GONE);
        binding.contentLayout.setGravity(Gravity.BOTTOM);

        // A background URL with a json extension is also played as a Lottie animation in the same
        // view.
        if (LottieUtils.getFileExtension(feedbackModel.getBackground().getBackGround().getImageUrl()).
                equals("json")) {
            binding.animationView.setVisibility(View.VISIBLE);
            LottieUtils.loadLottieAnimation(binding.animationView, feedbackModel.getBackground().getBackGround().getImageUrl());
        }
        setupOptionList(position);
    }

    /**
     * Builds the list only when the rating at this index has sub-options; otherwise any earlier
     * adapter remains.
     */
    private void setupOptionList(int position) {
        if (feedbackModel.getOptions().get(position).getOptions() != null &&
                feedbackModel.getOptions().get(position).getOptions().size() > 0) {
            binding.messageList.setLayoutManager(new LinearLayoutManager(getContext()));
            InAppOptionsAdapter adapter = new InAppOptionsAdapter(feedbackModel.getOptions().get(position).getOptions(), option -> {
                // Only external_uri and open_uri actions do anything here, and both open the
                // option's URI as a deep link.
                switch (option.getAction()) {
                    case "external_uri":
                    case "open_uri":
                        AppUtils.openDeepLink(getActivity(), option.getUri());
                        break;
                }
            });
            binding.messageList.setAdapter(adapter);
            adapter.setTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    feedbackText = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Listeners must be attached before performOptionClick, or the replayed click would do
     * nothing.
     */
    private void setupStars() {
        binding.setVisibleFlag(true);
        setStarClickListeners();
        performOptionClick(position);
    }

    private void clearOptionSelections(InAppModel model) {
        for (InAppModel.RatingModel ratings : model.getOptions()) {
            if (ratings.getOptions() != null) {
                for (InAppModel.Options option : ratings.getOptions()) {
                    option.setSelected(false);
                }
            }
        }
    }

    private void trackFeedbackResult(BaseModel baseModel) {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            AppUtils.showRatingWelcome(getActivity().getSupportFragmentManager(), true, baseModel, source);
        }
    }

    /**
     * Recurses into each fragment's child manager, so dialogs opened from inside other fragments
     * are closed as well.
     */
    private void dismissAllDialogs(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                dialogFragment.dismissAllowingStateLoss();
            }
            // check for nested dialogs
            dismissAllDialogs(fragment.getChildFragmentManager());
        }
    }

    private void dismissRatingDialog(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            Fragment frag = fragmentManager.findFragmentByTag("rating");
            if (frag instanceof DialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) frag;
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * A bundle without FEEDBACK_MODEL requests dismissal, but the rest of the arguments are still
     * read.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null) return;

        if (bundle.containsKey("FEEDBACK_MODEL")) {
            feedbackModel = (InAppModel) bundle.getSerializable("FEEDBACK_MODEL");
            if (feedbackModel != null) {
                title = feedbackModel.getTitle();
                popupName = feedbackModel.getPopupName();
            }
        } else dismissAllowingStateLoss();

        if (bundle.containsKey("POSITION")) position = bundle.getInt("POSITION");

        if (bundle.containsKey("source")) {
            source = bundle.getString("source");
        }
    }

    private List<ImageView> getStarViews() {
        List<ImageView> imageViews = new ArrayList<>();
        // star_one to star_five of the stars layout, in that order.
        imageViews.add(binding.includedBinding.thirdIcon);
        imageViews.add(binding.includedBinding.fifthIcon);
        imageViews.add(binding.includedBinding.fourthIcon);
        imageViews.add(binding.includedBinding.secondIcon);
        imageViews.add(binding.includedBinding.firstIcon);
        return imageViews;
    }

    /**
     * All five stars share one listener; each star is told apart only by its view tag.
     */
    private void setStarClickListeners() {
        binding.includedBinding.firstIcon.setOnClickListener(optionClickListener);
        binding.includedBinding.secondIcon.setOnClickListener(optionClickListener);
        binding.includedBinding.thirdIcon.setOnClickListener(optionClickListener);
        binding.includedBinding.fourthIcon.setOnClickListener(optionClickListener);
        binding.includedBinding.fifthIcon.setOnClickListener(optionClickListener);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before the dialog's content is added, which is why
        // this comes before any view work.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.dismiss_bg);
        getDialog().getWindow().setWindowAnimations(R.style.feedback_window_animation);
        binding = DataBindingUtil.inflate(inflater, R.layout.rating_fullscreen_dialog, container, false);
        // Arguments are read here so that feedbackModel and position are set before onViewCreated
        // uses them.
        if (getArguments() != null) {
            readArguments(getArguments());
        }

        logEvent("FEEDBACK_POPUP_SEEN");
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The full-screen size is applied after super.onStart, once the dialog window is showing.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setInAppModel(feedbackModel);
        // On submit, the typed text is stored on the rating at the current position, and that
        // rating's URI picks the endpoint.
        binding.actionText.setOnClickListener(view1 -> {
            logEvent("FEEDBACK_POPUP_SUBMITTED");
            feedbackModel.getOptions().get(position).setFeedbackText(
                    feedbackText);
            if (feedbackModel.getOptions().get(position).getUri() != null) {
                submitRating(feedbackModel);
            } else {
                submitFeedback(feedbackModel);
            }
        });

        // A missing or unrecognised option style leaves only the submit button wired up.
        if (feedbackModel.getOptionStyle() != null) {
            switch (feedbackModel.getOptionStyle()) {
                case "stars":
                    setupStars();
                    break;
                case "radio_group":
                    setupRadioOptions();
                    break;
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
