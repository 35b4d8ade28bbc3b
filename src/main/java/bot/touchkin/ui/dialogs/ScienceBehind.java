/*
 * Shows a full-screen sheet about one tool: a header image, a title and subtitle, a swipeable
 * pager of science pages and a call-to-action button. newInstance packs the question id, task ids,
 * level, the paid and availability flags, the requirement and an optional source into the
 * arguments. onCreateView reads them to set the requirement icon, the button's action and the
 * analytics parameters, and then onViewCreated binds the views and fetches the tool details
 * through Retrofit. When the response arrives, showToolInformation fills the header, builds the
 * pages and fades out the loading indicator. The host activity must implement ToolListener, which
 * receives start and purchase requests.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper.EventData;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ScienceContent;
import bot.touchkin.model.ToolInformationModel;
import bot.touchkin.resetapi.ApiClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ScienceBehind extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private ProgressDialog progressDialog = null;
    private TabLayout pagerIndicator;
    private ViewPager contentPager;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView toolImage;
    /**
     * Set in onAttach from the host context. The button handlers call it without a null check.
     */
    ToolListener toolListener;
    /**
     * Holds the id returned by the commit in showFragment; it is also handed back to the caller.
     */
    private int transactionId;
    private TextView tryNowButton;
    private View loadingIndicator;
    private Bundle toolAnalyticsParams;
    private String taskGroupParams;
    private boolean isToolAvailable;
    private boolean isPaidTool;

    /**
     * The source is stored only when it is non-empty, so onCreateView can use containsKey to
     * decide whether to add it to the analytics bundle.
     */
    public static ScienceBehind newInstance(String questionId, String taskIdParams, String taskGroupParams, int task_level_param, boolean isPaidTool, boolean isAvailable, PlansModel.Requirement requirement, String source) {
        ScienceBehind scienceBehind = new ScienceBehind();
        Bundle bundle = new Bundle();
        bundle.putString("QUESTION_ID", questionId);
        bundle.putString("TASK_ID_PARAMS", taskIdParams);
        bundle.putString("TASK_GROUP_PARAMS", taskGroupParams);
        bundle.putInt("TASK_LEVEL_PARAMS", task_level_param);
        bundle.putBoolean("IS_PAID", isPaidTool);
        bundle.putBoolean("isAvailable", isAvailable);
        bundle.putSerializable("REQUIREMENT", requirement);
        if (!TextUtils.isEmpty(source))
            bundle.putSerializable("SOURCE", source);
        scienceBehind.setArguments(bundle);
        return scienceBehind;
    }

    public ScienceBehind() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be requested before the dialog content is set. The animation
        // style is written into the window attributes so that it applies when the dialog appears
        // and leaves.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Inflated without a parent, so the layout params of the XML root are not applied. onStart
        // sizes the window to the screen instead.
        rootView = inflater.inflate(R.layout.science_behind, null);
        Bundle arguments = getArguments();
        taskGroupParams = arguments.getString("TASK_GROUP_PARAMS");
        arguments.getInt("TASK_LEVEL_PARAMS");
        // Analytics parameters built from the task group. Every event this dialog logs reuses
        // them, including the back-press event logged in onCreateDialog.
        toolAnalyticsParams = EventData.groupBundle(taskGroupParams);

        if (arguments.containsKey("SOURCE"))
            toolAnalyticsParams.putString("SOURCE", arguments.getString("SOURCE"));

        // The activity requirement wins when both it and the headphone requirement are set. A null
        // requirement leaves the icon as the layout defines it.
        if (arguments.containsKey("REQUIREMENT")) {
            PlansModel.Requirement requirement = (PlansModel.Requirement) arguments.getSerializable("REQUIREMENT");
            ImageView toolTypeImageView = rootView.findViewById(R.id.tool_type);
            if (requirement != null) {
                if (requirement.isActivity()) {
                    toolTypeImageView.setImageResource(R.drawable.activity);
                    toolTypeImageView.setVisibility(View.VISIBLE);
                } else if (requirement.isHeadphone()) {
                    toolTypeImageView.setImageResource(R.drawable.headphones);
                    toolTypeImageView.setVisibility(View.VISIBLE);
                } else {
                    toolTypeImageView.setVisibility(View.GONE);

                }
            }
        }
        isToolAvailable = arguments.getBoolean("isAvailable");

        tryNowButton = rootView.findViewById(R.id.try_now_tool_tv);
        tryNowButton.setBackgroundColor(getResources().getColor(R.color.cta_color_day));

        isPaidTool = arguments.getBoolean("IS_PAID");
        // One opening event is logged per view creation, and its name depends on whether the tool
        // is paid.
        String eventName = isPaidTool ? "PREMIUM_TOOL_OPENED" : "TL_CLICKED";
        ChatApplication.logEventDataOrDelay(new EventData(eventName, toolAnalyticsParams), true);

        // The button has three modes. For a free tool, or a paid tool the user already has, a tap
        // dismisses the dialog and starts the tool. For a paid tool that is not available, the
        // button shows the price on a gradient and asks the listener for a purchase without
        // dismissing.
        if (isPaidTool) {
            if (isToolAvailable) {
                tryNowButton.setOnClickListener(v -> {
                    dismiss();
                    ChatApplication.logEventDataOrDelay(new EventData("START_TOOL", toolAnalyticsParams), true);
                    toolListener.onStartTool();
                });
            } else {
                String proPriceLabel = BillingManager.getPriceText();
                tryNowButton.setText(proPriceLabel);
                // A top-to-bottom gradient between two fixed colours replaces the solid
                // call-to-action background set earlier.
                int[] colors = new int[]{Color.parseColor("#C67F00"), Color.parseColor("#984100")};
                Drawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        colors);
                tryNowButton.setBackground(background);
                tryNowButton.setOnClickListener(v ->
                        toolListener.onPurchaseRequested(true, "PREMIUM_TOOL")
                );
            }
            // The premium tag shows for every paid tool, whether or not it is available.
            rootView.findViewById(R.id.premium_tag).setVisibility(View.VISIBLE);
        } else {
            tryNowButton.setOnClickListener(v -> {
                dismiss();
                ChatApplication.logEventDataOrDelay(new EventData("START_TOOL", toolAnalyticsParams), true);
                toolListener.onStartTool();
            });
        }
        rootView.findViewById(R.id.close_action).setOnClickListener(v -> {
            ChatApplication.logEventDataOrDelay(new EventData("TOOL_CLOSED", toolAnalyticsParams), true);
            dismiss();
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // bindViews must run before loadToolInformation, because the request shows
        // loadingIndicator and the callback writes to the bound views.
        bindViews();
        Bundle arguments = getArguments();
        loadToolInformation(arguments.getString("QUESTION_ID"), arguments.getString("TASK_ID_PARAMS"));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A custom Dialog, so that the back key logs TOOL_CLOSED just as the close button does.
        // This event goes straight through logEventData rather than through logEventDataOrDelay.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                ChatApplication.logEventData(new EventData("TOOL_CLOSED", toolAnalyticsParams));
                super.onBackPressed();
            }
        };
    }

    public void onClick(View view) {
    }

    public interface ToolListener {
        void onStartTool();

        void onPurchaseRequested(boolean isPremiumTask, String source);
    }

    /**
     * One pager page: a title, a description and an optional read-more link that opens readmoreUrl
     * in a browser through ACTION_VIEW.
     */
    public static class ScienceFragment extends Fragment {
        private TextView descView;
        private View rootView;
        private TextView titleView;
        public static ScienceFragment newInstance(String title, String desc, int position, String readmoreUrl) {
            ScienceFragment science = new ScienceFragment();

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("desc", desc);
            bundle.putInt("position", position);
            bundle.putString("readmoreUrl", readmoreUrl);

            science.setArguments(bundle);
            return science;
        }

        /**
         * Set by the adapter in getItem. onViewCreated forces it to false when the URL is empty,
         * so the link appears only on the page the adapter picks, and only if there is a URL.
         */
        public boolean hasReadMore;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.tool_science_item, container, false);
            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final Bundle arguments = getArguments();
            titleView = view.findViewById(R.id.title_science);
            descView = view.findViewById(R.id.desc_science);
            // An empty or missing title hides the view instead of leaving blank space.
            if (TextUtils.isEmpty(arguments.getString("title"))) {
                titleView.setVisibility(View.GONE);
            }
            titleView.setText(arguments.getString("title"));
            descView.setText(arguments.getString("desc"));
            TextView readMore = view.findViewById(R.id.sci_readmore);
            if (TextUtils.isEmpty(arguments.getString("readmoreUrl"))) {
                hasReadMore = false;
            }

            readMore.setVisibility(hasReadMore ? View.VISIBLE : View.GONE);
            readMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatApplication.logEventName("SCIENCE_LINK_CLICKED");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(arguments.getString("readmoreUrl")));
                    startActivity(browserIntent);
                }
            });
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Builds pager pages from a ScienceContent list. FragmentStatePagerAdapter asks getItem for
     * each page as it is needed.
     */
    public class ScienceContentAdapter extends FragmentStatePagerAdapter {
        ScienceContent content;

        public ScienceContentAdapter(FragmentManager fragmentManager, ScienceContent content) {
            super(fragmentManager);
            this.content = content;
        }

        @Override
        public int getCount() {
            // There is one page fewer than there are list entries, so the last entry is never
            // shown. With three entries, only positions 0 and 1 appear.
            return content.getContents().size() - 1;
        }

        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        public Fragment getItem(int position) {
            ScienceContent.Content science = content.getContents().get(position);

            ScienceFragment scienceFragment = ScienceFragment.newInstance(science.getTitle(),
                    science.getMessage(), position, content.getUrl());

            // Only the last page shown, at position size - 2, gets the read-more link. With three
            // entries that is position 1.
            scienceFragment.hasReadMore = content.getContents().size() - 2 == position;

            return scienceFragment;
        }
    }

    protected void dismissProgress() {
        // Dismisses and clears the progress dialog only while it is actually showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    void bindViews() {
        loadingIndicator = rootView.findViewById(R.id.loading_indicator);
        toolImage = (ImageView) rootView.findViewById(R.id.tool_image);
        titleView = rootView.findViewById(R.id.tool_title);
        subtitleView = rootView.findViewById(R.id.tool_subtitle);
        contentPager = (ViewPager) rootView.findViewById(R.id.science_viewPager);
        pagerIndicator = (TabLayout) rootView.findViewById(R.id.indicator);
        // Ties the indicator dots to the pager. The true flag makes the dots refresh whenever the
        // pager's adapter changes, which matters because the adapter is only set after the network
        // response.
        pagerIndicator.setupWithViewPager(contentPager, true);
        toolImage.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.banner_night_background));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a ToolListener, so only activities that
        // implement it can show this dialog.
        toolListener = (ToolListener) context;
    }

    void loadToolInformation(String questionId, String taskIdParams) {
        loadingIndicator.setVisibility(View.VISIBLE);
        // Asynchronous call. On failure the indicator is hidden. On any response code other than
        // 200 nothing changes, and the indicator stays visible.
        ApiClient.getInstance().getBotService()
                .getv3ToolInformation(questionId, taskIdParams)
                .enqueue(new Callback<ToolInformationModel>() {
                    @Override
                    public void onFailure(@NonNull Call<ToolInformationModel> call, @NonNull Throwable t) {
                        ScienceBehind.this.dismissProgress();
                        loadingIndicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(@NonNull Call<ToolInformationModel> call, @NonNull Response<ToolInformationModel> response) {
                        if (response.code() == 200)
                            showToolInformation(response.body());
                    }
                });
    }

    void showToolInformation(ToolInformationModel information) {
        // The response can arrive after the dialog has been detached; returning here avoids using
        // views and Glide without an activity.
        if (getActivity() == null) return;

        PlansModel.Item toolInfo = information.getToolsInformation();
        ScienceContent toolBenefits = information.getScienceBehind();
        if (toolInfo == null) return;

        // When the tool has a description, a benefits page goes first, titled with the short
        // description or, if that is empty, the fixed text "Benefits of this Tool". If the server
        // sent no science content, a new list is created and the same page ends up inserted twice.
        // The adapter's count of size - 1 then shows exactly one copy, at position 0.
        if (!TextUtils.isEmpty(toolInfo.getDescription())) {
            ScienceContent.Content benefits = new ScienceContent.Content();
            String shortDescription = toolInfo.getShortDescription();
            benefits.setTitle(TextUtils.isEmpty(shortDescription) ? "Benefits of this Tool" : shortDescription);
            benefits.setMessage(toolInfo.getDescription());

            if (toolBenefits == null) {
                toolBenefits = new ScienceContent();
                toolBenefits.getContents().add(0, benefits);
            }
            toolBenefits.getContents().add(0, benefits);
        }

        String buttonText = information.getButtonText();
        // Server button text replaces the label only when the button starts the tool; an
        // unavailable paid tool keeps its price label.
        if (!TextUtils.isEmpty(buttonText) && (!isPaidTool || isToolAvailable))
            tryNowButton.setText(buttonText);

        titleView.setText(toolInfo.getTitle());
        // Puts any parenthesised part of the subtitle on a new line; for example "Calm (5 min)"
        // becomes "Calm\n(5 min)". A null subtitle leaves the view empty.
        subtitleView.setText(toolInfo.getSubtitle() == null ? null : toolInfo.getSubtitle().replace("(", "\n("));

        // Glide loads the image as an ARGB_8888 bitmap without transformations. It keeps the
        // current drawable as the placeholder and caches the fetched data on disk.
        RequestBuilder<Bitmap> thumbnailRequest = Glide.with(getContext()).asBitmap();
        thumbnailRequest.load(toolInfo.getImageUrl());
        thumbnailRequest.apply(
                new RequestOptions()
                        .dontTransform()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(toolImage.getDrawable())
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .skipMemoryCache(false))
                .into(toolImage);

        // With neither a description nor science content there is no adapter, and the pager stays
        // empty.
        if (toolBenefits != null)
            contentPager.setAdapter(new ScienceContentAdapter(getChildFragmentManager(), toolBenefits));

        Animation animation = new AlphaAnimation(1f, 0f); // Change alpha from fully visible to invisible
        animation.setInterpolator(new AccelerateInterpolator());
        // The fade waits 300 ms and then runs for 300 ms. Fill-after keeps the indicator invisible
        // until the listener sets it to GONE, which stops it taking up layout space.
        animation.setStartOffset(300);
        animation.setDuration(300); // for 300 ms
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        loadingIndicator.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Adds this dialog through the caller's transaction and commits it. The returned id is the
     * back-stack entry id, which is negative unless the caller added the transaction to the back
     * stack.
     */
    public int showFragment(FragmentTransaction fragmentManager, String tag) {
        fragmentManager.add(this, tag);
        transactionId = fragmentManager.commit();
        return transactionId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
