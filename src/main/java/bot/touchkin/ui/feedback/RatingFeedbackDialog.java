/*
 * Shows a full-screen dialog that presents either a welcome message, which closes itself after a
 * delay, or a feedback prompt that uses radio options or tappable stars. onCreateView reads the
 * arguments into fields through restoreArguments. It then shows the welcome content, renders a
 * feedback model passed in the arguments, or fetches one from the public service, dismissing on
 * any failure. showFeedbackModel binds the model and picks a renderer by its option style.
 * selectedIndex is set by radio checks or star taps and read by both submit handlers, which open a
 * full-screen feedback dialog, post the rating, or post content and then open the chat activity.
 */
package bot.touchkin.ui.feedback;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.adapters.ViewUtils;
import app.databinding.BooleanFlags;
import app.databinding2.InAppBinding;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.PulseAnimator;

import inapp.wysa.InAppModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Expects its configuration in the arguments bundle under WELCOME_SCREEN, SHOW_WELCOME_SCREEN,
 * FEEDBACK_MODEL and source; without SHOW_WELCOME_SCREEN it takes the feedback path.
 */
public class RatingFeedbackDialog extends DialogFragment {


    /**
     * Position in feedbackModel's options list; it starts at 4, so star images drawn before any
     * tap, and a star submit with no tap, read the option at position 4, which needs at least five
     * options.
     */
    private int selectedIndex = 4;
    /**
     * Comes from the FEEDBACK_MODEL argument or from a successful fetch, and stays null until one
     * of them sets it.
     */
    private InAppModel feedbackModel;
    private BaseModel welcomeModel;
    private boolean showWelcomeScreen;
    /**
     * These three keep "undefined" when the arguments do not supply them, and every logged event
     * carries them.
     */
    private String source = "undefined";
    private String title = "undefined";
    private String popupName = "undefined";
    /**
     * Inflated in onCreateView; every show and listener method dereferences it, so they can only
     * run after inflation.
     */
    InAppBinding binding;


    /**
     * Builds one RadioButton per option, tagged with its list position, and keeps the submit view
     * invisible until a choice is made, so a radio submit always has a real selection.
     */
    private void showRadioOptions() {
        binding.optionsGroup.removeAllViews();
        binding.optionText3.setVisibility(View.INVISIBLE);

        List<InAppModel.RatingModel> options = feedbackModel.getOptions();
        for (int i = 0; i < options.size(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setTag(i);
            radioButton.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            radioButton.setTextColor(getResources().getColor(R.color.journey_text_color));
            // Padding values are raw pixels, not dp.
            radioButton.setPadding(10, 40, 10, 40);
            radioButton.setText(options.get(i).getText());
            // Button tinting exists only on API 21 and up; both the disabled and enabled states
            // use the same blue, so the button is blue in either state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioButton.setButtonTintList(new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_enabled}
                        },
                        new int[]{
                                getResources().getColor(R.color.button_blue),
                                getResources().getColor(R.color.button_blue)
                        }
                ));
            }
            binding.optionsGroup.addView(radioButton);
        }
        binding.optionsGroup.setVisibility(View.VISIBLE);
        binding.getRoot().findViewById(R.id.stars).setVisibility(View.GONE);

        // setHeight(0) collapses the text while leaving it in the layout when the model has no
        // default text.
        if (TextUtils.isEmpty(feedbackModel.getDefaultText())) {
            binding.optionText1.setHeight(0);
        }

        // The listener's i is the checked view's id, not its position, so the position is read
        // back from the tag set above.
        binding.optionsGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            View radioButton = radioGroup.findViewById(i);
            binding.optionText3.setVisibility(View.VISIBLE);
            selectedIndex = (int) radioButton.getTag();

        });

        // A non-empty ctaAction overrides each option's own action; for example, with an empty
        // ctaAction and option 2 selected with action "postback", the loading view shows and
        // option 2 is posted; an empty action leaves the dialog open with nothing done.
        binding.optionText3.setOnClickListener(v -> {
            logEvent("FEEDBACK_POPUP_SUBMITTED");
            String action;
            if (!TextUtils.isEmpty(feedbackModel.getCtaAction())) {
                action = feedbackModel.getCtaAction();
            } else {
                action = feedbackModel.getOptions().get(selectedIndex).getAction();
            }
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "feedback":
                        // The full-screen dialog receives the whole model plus the chosen position
                        // and the source.
                        RatingFullScreenDialog feedbackDialog = new RatingFullScreenDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FEEDBACK_MODEL", feedbackModel);
                        bundle.putInt("POSITION", selectedIndex);
                        bundle.putString("source", source);
                        feedbackDialog.setArguments(bundle);
                        feedbackDialog.show(getActivity().getSupportFragmentManager(), "");
                        break;
                    case "postback":
                        binding.loadingView.setVisibility(View.VISIBLE);
                        // Inside the lambda, this is the fragment, so RatingCallback receives the
                        // dialog itself.
                        ApiClient.getInstance().getBotService().postRatingData(feedbackModel.getOptions().get(selectedIndex)).enqueue(new RatingCallback(this));
                        break;
                    case "open_chat":
                        sendFeedbackContent(feedbackModel);
                        break;
                    default:
                        dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Shows the star row with every star set to the unfilled image of the option at selectedIndex,
     * and wires a submit that switches on that option's action.
     */
    private void showStarOptions() {
        binding.getRoot().findViewById(R.id.stars).setVisibility(View.VISIBLE);
        List<ImageView> starViews = getStarViews();
        for (int i = 0; i < starViews.size(); i++) {
            starViews.get(i).setVisibility(View.VISIBLE);
            // The same URI is read for each star, since selectedIndex does not change inside the
            // loop.
            String uri = feedbackModel.getOptions().get(selectedIndex).getImages().getUnfilled();
            Glide.with(getContext())
                    .load(uri)
                    .into(starViews.get(i));
        }
        binding.optionText3.setOnClickListener(v -> {
            logEvent("FEEDBACK_POPUP_SUBMITTED");
            String action = feedbackModel.getOptions().get(selectedIndex).getAction();
            // Unlike the radio submit, the action is not checked for empty here; a null or empty
            // action falls through to dismiss.
            switch (action != null ? action : "") {
                case "feedback":
                    RatingFullScreenDialog feedbackDialog = new RatingFullScreenDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FEEDBACK_MODEL", feedbackModel);
                    bundle.putInt("POSITION", selectedIndex);
                    bundle.putString("source", source);
                    feedbackDialog.setArguments(bundle);
                    feedbackDialog.show(getActivity().getSupportFragmentManager(), "");
                    break;
                case "open_chat":
                    sendFeedbackContent(feedbackModel);
                    break;
                default:
                    dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Writes a log line and an analytics event; the source is stored under the TYPE key.
     */
    private void logEvent(String type) {
        Logger.log("RatingFeedbackDialog", type + " " + source + " " + title);
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", source);
        bundle.putString("TITLE", title);
        bundle.putString("POPUP_NAME", popupName);
        ChatApplication.logEventData(new EventHelper.EventData(type, bundle));
    }

    /**
     * Needs both a title and an image URL and dismisses at once if either is empty; otherwise it
     * hides the stars panel, the submit view, the second text and the options layout, leaving the
     * icon, the message, an optional subtitle and the close icon.
     */
    private void showWelcomeContent() {
        if (TextUtils.isEmpty(welcomeModel.getTitle()) || TextUtils.isEmpty(welcomeModel.getImageUrl())) {
            dismissAllowingStateLoss();
        } else {
            binding.includedBinding.root.setVisibility(View.GONE);
            binding.optionText3.setVisibility(View.GONE);
            ViewUtils.loadImage(binding.iconImage, welcomeModel.getImageUrl());

            binding.messageText.setVisibility(View.VISIBLE);
            binding.messageText.setText(welcomeModel.getTitle());
            binding.optionText2.setVisibility(View.GONE);

            if (welcomeModel.isCrossEnabled()) {
                binding.closeIcon.setVisibility(View.VISIBLE);
            } else {
                binding.closeIcon.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(welcomeModel.getSubTitle())) {
                binding.optionText1.setVisibility(View.GONE);
            } else {
                binding.optionText1.setText(welcomeModel.getSubTitle());
                binding.optionText1.setVisibility(View.VISIBLE);
            }
            binding.optionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the selected option, then opens the chat on both success and failure, so the user
     * reaches the chat whatever the network result.
     */
    private void sendFeedbackContent(InAppModel model) {
        binding.loadingView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getBotService().postFeedbackContent(model.getOptions().get(selectedIndex)).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                openChatWithPayload(model);
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                openChatWithPayload(model);
            }
        });
    }

    /**
     * Binds the model and sets the timer value to -1 before any star is tapped; star click
     * listeners are attached whatever the option style, and setupOptionStyle then picks the
     * renderer.
     */
    private void showFeedbackModel(InAppModel model) {
        binding.loadingView.setVisibility(View.INVISIBLE);
        binding.setInAppModel(model);
        binding.setTimerValue(-1);
        ViewUtils.loadImage(binding.iconImage, model.getBackground().getBackGround().getIconUrl());
        setStarClickListeners();
        setupOptionStyle(model);
    }

    private void fetchFeedbackModel() {
        binding.loadingView.setVisibility(View.VISIBLE);

        // BooleanFlags.TRUE_FLAG selects the "prod" or the "dev" content.
        String type = BooleanFlags.TRUE_FLAG ? "prod" : "dev";
        // Falls back to the dialog's own context when the fragment has no activity.
        Context context = getActivity() != null ? getActivity() : getDialog().getContext();
        // When offline, the dialog dismisses without making a request.
        if (!NetworkUtils.isOnline(context)) {
            dismissAllowingStateLoss();
            return;
        }
        ApiClient.getInstance().getPublicService().getFeedbackContent(type).enqueue(new Callback<InAppModel>() {
            @Override
            public void onResponse(Call<InAppModel> call, Response<InAppModel> response) {
                // Only an HTTP 200 with a body and a non-null title is shown; any other response,
                // and onFailure, dismiss the dialog.
                if (response.code() == 200 && response.body() != null) {
                    feedbackModel = response.body();
                    if (feedbackModel.getTitle() == null) {
                        dismissAllowingStateLoss();
                        return;
                    }
                    showFeedbackModel(response.body());
                } else {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<InAppModel> call, Throwable t) {
                dismissAllowingStateLoss();
                Logger.log("failed", "onFailure: ");
            }
        });
    }

    /**
     * A null or unrecognized option style leaves both the radio group and the stars as the layout
     * defines them, with no renderer run.
     */
    private void setupOptionStyle(InAppModel body) {
        if (body.getOptionStyle() != null) {
            String optionStyle = body.getOptionStyle();
            switch (optionStyle) {
                case "radio_group":
                    showRadioOptions();
                    break;
                case "stars":
                    showStarOptions();
                    break;
            }
        }
    }

    /**
     * Fades the left frame over 700 ms and starts the chat only after the same 700 ms delay, so
     * the launch follows the fade.
     */
    private void openChatWithPayload(InAppModel model) {
        binding.loadingView.setVisibility(View.INVISIBLE);
        AppUtils.fadeOut(binding.leftFrame, 700);
        new Handler().postDelayed(() -> {
            // The chat starts a new chat seeded with the selected option's payload and flagged as
            // coming from feedback.
            Intent chatIntent = new Intent(getActivity(), WysaChatActivity.class);
            CardsItem item = new CardsItem();
            item.setPayload(model.getOptions().get(selectedIndex).getPayload());
            chatIntent.putExtra("cardItem", item);
            chatIntent.putExtra("start-new-chat", true);
            chatIntent.putExtra("FEEDBACK", true);
            // NEW_TASK together with CLEAR_TASK replaces the existing task, so the chat becomes
            // the root activity.
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The fragment may have been detached during the 700 ms delay; in that case it only
            // dismisses.
            if (getActivity() != null) {
                getActivity().startActivityForResult(chatIntent, 432);
                getActivity().overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
            } else {
                dismissAllowingStateLoss();
            }
        }, 700);
    }

    /**
     * FEEDBACK_MODEL is read after WELCOME_SCREEN, so when both are present the feedback model's
     * title and popup name overwrite the welcome ones; absent keys leave the field defaults.
     */
    private void restoreArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("WELCOME_SCREEN")) {
                welcomeModel = (BaseModel) arguments.getSerializable("WELCOME_SCREEN");
                if (welcomeModel != null) {
                    title = welcomeModel.getTitle();
                    popupName = welcomeModel.getPopupName();
                }
            }
            if (arguments.containsKey("SHOW_WELCOME_SCREEN")) {
                showWelcomeScreen = arguments.getBoolean("SHOW_WELCOME_SCREEN");
            }
            if (arguments.containsKey("FEEDBACK_MODEL")) {
                feedbackModel = (InAppModel) arguments.getSerializable("FEEDBACK_MODEL");
                if (feedbackModel != null) {
                    title = feedbackModel.getTitle();
                    popupName = feedbackModel.getPopupName();
                }
            }
            if (arguments.containsKey("source")) {
                source = arguments.getString("source");
            }

        }
    }

    /**
     * Returns a new list on each call; list position, not the view name, decides which stars
     * starClickListener treats as before or after the tapped one.
     */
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

    // Stars before the tapped one are filled, the tapped one is highlighted and pulses, the rest are unfilled
    private View.OnClickListener starClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                // The tag is a String from the layout, parsed as the tapped index; for tag "2",
                // positions 0 and 1 get the filled image, position 2 gets the selected image and
                // pulses, and positions 3 and 4 get the unfilled image, all taken from option 2.
                int index = Integer.valueOf((String) v.getTag());
                selectedIndex = index;
                List<ImageView> imageViews = getStarViews();

                for (int i = 0; i < imageViews.size(); i++) {
                    if (i < index) {
                        String uri = feedbackModel.getOptions().get(selectedIndex).getImages().getFilled();
                        Glide.with(v.getContext()).load(uri).into(imageViews.get(i));
                    } else if (i == index) {
                        // The binding's timer value records the tapped index, replacing the -1 set
                        // in showFeedbackModel.
                        binding.setTimerValue(i);
                        String uri = feedbackModel.getOptions().get(selectedIndex).getImages().getSelected();
                        // The text under the stars shows the tapped option's label.
                        binding.optionText1.setText(feedbackModel.getOptions().get(selectedIndex).getText());

                        Glide.with(v.getContext()).load(uri).into(imageViews.get(i));
                        // The pulse scales the star from 1 to 1.3 and back on both axes over 500
                        // ms with deceleration.
                        YoYo.with(new PulseAnimator() {
                            @Override
                            public void prepare(View target) {
                                getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.3f, 1f),
                                        ObjectAnimator.ofFloat(target, "scaleX", 1, 1.3f, 1f)
                                );
                            }
                        })
                                .repeatMode(ObjectAnimator.REVERSE)
                                .duration(500)
                                .interpolate(new DecelerateInterpolator())
                                .playOn(imageViews.get(i));
                    } else {
                        String uri = feedbackModel.getOptions().get(selectedIndex).getImages().getUnfilled();
                        Glide.with(v.getContext()).load(uri).into(imageViews.get(i));
                    }
                }
            }
        }
    };

    private void setStarClickListeners() {
        binding.includedBinding.firstIcon.setOnClickListener(starClickListener);
        binding.includedBinding.secondIcon.setOnClickListener(starClickListener);
        binding.includedBinding.thirdIcon.setOnClickListener(starClickListener);
        binding.includedBinding.fourthIcon.setOnClickListener(starClickListener);
        binding.includedBinding.fifthIcon.setOnClickListener(starClickListener);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is added, so it comes first here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        restoreArguments(getArguments());

        if (showWelcomeScreen) {
            // The custom window animation applies only to the welcome screen.
            getDialog().getWindow().setWindowAnimations(R.style.feedback_window_animation);
        }
        getDialog().getWindow().setBackgroundDrawableResource(R.color.dismiss_bg);
        binding = DataBindingUtil.inflate(inflater, R.layout.rating_feedback_dialog, container, false);

        // The close icon, the overlay and the right frame are three separate dismiss paths, and
        // each logs a dismissed event first.
        binding.closeIcon.setOnClickListener(v -> {
            logEvent("FEEDBACK_POPUP_DISMISSED");
            dismissAllowingStateLoss();
        });

        binding.overlayView.setOnClickListener(v -> {
            logEvent("FEEDBACK_POPUP_DISMISSED");

            dismissAllowingStateLoss();
        });

        binding.rightFrame.setOnClickListener(v -> {
            logEvent("FEEDBACK_POPUP_DISMISSED");
            dismissAllowingStateLoss();
        });

        if (showWelcomeScreen) {
            if (welcomeModel != null) {
                showWelcomeContent();
                // Close the welcome screen once its configured delay has passed
                new Handler().postDelayed(() -> {
                    // The delay comes from welcomeModel; isAdded skips the dismiss when the
                    // fragment has already been removed by the user.
                    if (isAdded()) {
                        dismissAllowingStateLoss();
                    }
                }, welcomeModel.getDelay());
            } else {
                dismissAllowingStateLoss();
            }
        } else {
            // A model passed in the arguments is shown at once; otherwise a fetch runs and the
            // loading view stays up until it completes.
            if (feedbackModel != null) {
                showFeedbackModel(feedbackModel);
            } else {
                fetchFeedbackModel();
            }
        }

        if (!showWelcomeScreen) {
            // On the feedback path, the seen event is logged right away, before any fetch
            // finishes.
            logEvent("FEEDBACK_POPUP_SEEN");
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is stretched to fill the screen here, after super.onStart, so the overlay and
        // frames cover the whole display.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
