/*
 * Shows onboarding screens one per row. Screens styled "grid" get a two-column card grid, and
 * every other style gets a set of inflated option buttons. Each bind reports the screen's
 * completion percentage together with that of the screen bound just before it, and both holder
 * types reveal their content in timed stages 700 ms apart. Option choices are written back into
 * the screen's CardsItem objects. Confirming a choice calls OnboardingListener.onOptionChosen,
 * whose Boolean callback decides whether the row fades out. Screens can be appended with addScreen
 * while the list is shown.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ValueCallback;

import app.adapters.ViewUtils;

import app.databinding2.AbstractSleepAssessBinding;
import app.databinding2.NestedListBinding;

import java.util.List;

import sleep.app.relax.calm.R;

public class OnboardingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes taken from itemStyle: "grid" gives CARDS_ITEM and "horizontal_bars" gives
     * SELECTION_ITEM. onCreateViewHolder checks only CARDS_ITEM, so SELECTION_ITEM and the default
     * type both get a ClinicalViewHolder.
     */
    private final static int SELECTION_ITEM = 232;
    private final static int CARDS_ITEM = 4353;

    /**
     * Shared with the caller; addScreen appends to it directly.
     */
    private List<UserModel.OnboardingScreen> screens;
    public OnboardingListener listener;

    /**
     * Completion percentage of the most recently bound screen. It is passed to onProgressChanged
     * as the previous value on the next bind.
     */
    private int lastPercentage = 0;

    public OnboardingAdapter(List<UserModel.OnboardingScreen> list, OnboardingListener onboardingClickListener) {
        this.screens = list;
        this.listener = onboardingClickListener;
    }

    /**
     * Appends a screen, notifies an insert at the last index and returns the new count. For
     * example, 3 screens become 4, the insert is at index 3, and 4 is returned.
     */
    public int addScreen(UserModel.OnboardingScreen screen) {
        screens.add(screen);
        notifyItemInserted(screens.size() - 1);
        return screens.size();
    }

    @Override
    public int getItemCount() {
        return screens.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A missing or unknown itemStyle falls back to the base type 0, which gets the clinical
        // layout.
        List<UserModel.OnboardingScreen> screens = this.screens;
        if (null != screens) {
            String itemStyle = screens.get(position).getItemStyle();
            if (!TextUtils.isEmpty(itemStyle)) {
                switch (itemStyle) {
                    case "grid":
                        return CARDS_ITEM;
                    case "horizontal_bars":
                        return SELECTION_ITEM;
                }
            }
        }

        return super.getItemViewType(position);
    }

    public interface OnboardingListener {
        /**
         * selectionCount is 0 from the grid footer and from non-multi confirmations of the button
         * list, the number selected for multi confirmations, and 1 for card taps on non-multi grid
         * screens. A true answer through the callback can start the holder's exit fade.
         */
        void onOptionChosen(UserModel.OnboardingScreen screen, int position, int selectionCount, ValueCallback<Boolean> callback);

        void onProgressChanged(int position, int currentPercentage, int lastPercentage);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Progress is reported before the percentage is stored, so the listener gets this screen's
        // value and the value of the one bound just before it. With binds of 20 then 40, the
        // second call is (position, 40, 20). This follows bind order, which RecyclerView may run
        // out of position order.
        listener.onProgressChanged(position, screens.get(position).getCompletionPercentage(), lastPercentage);
        lastPercentage = screens.get(position).getCompletionPercentage();
        // Dispatch by holder class, matching what onCreateViewHolder built for the view type.
        if (viewHolder instanceof ClinicalViewHolder) {
            ((ClinicalViewHolder) viewHolder).bind(screens.get(position), listener);
        } else if (viewHolder instanceof ScreenViewHolder) {
            ((ScreenViewHolder) viewHolder).bind(screens.get(position), listener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding;

        // The grid layout is inflated through data binding and cast to NestedListBinding for
        // ScreenViewHolder.
        if (viewType == CARDS_ITEM) {
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_build_space, parent, false);
            return new ScreenViewHolder((NestedListBinding) binding);
        }

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.clinical_assessment_item, parent, false);
        return new ClinicalViewHolder(binding);
    }

    /**
     * Shows a title, a subtitle and a two-column grid of cards driven by CardsAdapter, with a
     * footer button whose look and enabled state follow the card choices.
     */
    static class ScreenViewHolder extends RecyclerView.ViewHolder {

        NestedListBinding binding;
        CardsAdapter optionsAdapter;
        UserModel.OnboardingScreen screen;
        private GridLayoutManager layoutManager;
        private OnboardingListener listener;
        private int animationDuration = 700;

        /**
         * Counts selected options and returns as soon as the count reaches alteast. With alteast 2
         * and [selected, not, selected], it returns true on the third item. With no selected
         * options it returns false, even for alteast 0.
         */
        final boolean hasAtLeastSelected(List<CardsItem> options, int alteast) {
            int i = 0;
            for (CardsItem option : options) {
                if (option.isSelected() && ++i >= alteast) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Timeline from bind: the subtitle view fades in at once, the title view and the grid
         * setup follow 700 ms later, and the grid and content layout appear at 1400 ms. getTitle
         * fills subtitleText and getSubtitle fills titleText.
         */
        private void bind(UserModel.OnboardingScreen screen, OnboardingListener clickListener) {
            this.listener = clickListener;
            Context context = binding.getRoot().getContext();
            // Replaced by a new two-column manager when the grid is set up 700 ms later.
            layoutManager = new GridLayoutManager(context, 2);
            this.screen = screen;

            // setTextSize with one argument uses sp, while the padding values passed in this
            // method are raw pixels.
            binding.subtitleText.setTextSize(24);
            binding.subtitleText.setPadding(20, 30, 20, 20);
            binding.subtitleText.setLineSpacing(11, 1);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                binding.subtitleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                binding.titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }

            binding.titleText.setPadding(25, 100, 20, 0);

            binding.titleText.setTextColor(context.getResources().getColor(R.color.coach_card_text));

            binding.subtitleText.setText(screen.getTitle());
            binding.subtitleText.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.subtitleText, animationDuration);

            binding.titleText.setText(screen.getSubtitle());
            itemView.postDelayed(() -> {
                binding.titleText.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.titleText, animationDuration);
            }, animationDuration);
            itemView.postDelayed(() -> {
                layoutManager = new GridLayoutManager(binding.getRoot().getContext(), 2);
                binding.recyclerView.setLayoutManager(layoutManager);
                // The footer starts with the gray, button_disabled look until onItemToggled
                // restyles it.
                binding.footerText.setBackgroundResource(R.drawable.light_gray_round_circle);
                binding.footerText.setTextColor(ContextCompat.getColor(context, R.color.button_disabled));
                binding.footerText.setTypeface(Typeface.DEFAULT_BOLD);
                binding.footerText.setText(screen.getCta().getTitle());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    binding.footerText.setElevation(0);
                }
                optionsAdapter = new CardsAdapter(screen.getOptions(), new CardsAdapter.CardsListener() {
                    @Override
                    public void onItemToggled(CardsItem card) {

                        // For multi selection the loop stops at the first selected card, so count
                        // ends as 0 or 1: 1 gives the orange, enabled footer and 0 the gray,
                        // disabled one. Any other selection type always enables it.
                        if (screen.getSelectionType().equals("multi")) {
                            int count = 0;
                            for (CardsItem item : screen.getOptions()) {
                                if (item.isSelected() && ++count >= 1) {
                                    AppUtils.fadeIn(binding.footerText, animationDuration);
                                    binding.footerText.setBackgroundResource(R.drawable.rounded_button_orange_bg);
                                    binding.footerText.setTextColor(ContextCompat.getColor(context, R.color.white));
                                    binding.footerText.setTypeface(Typeface.DEFAULT_BOLD);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        binding.footerText.setElevation(5);

                                    }

                                    binding.footerText.setEnabled(true);
                                    break;
                                }
                            }

                            if (count == 0) {
                                AppUtils.fadeIn(binding.footerText, animationDuration);
                                binding.footerText.setBackgroundResource(R.drawable.light_gray_round_circle);
                                binding.footerText.setTextColor(ContextCompat.getColor(context, R.color.button_disabled));
                                binding.footerText.setTypeface(Typeface.DEFAULT_BOLD);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    binding.footerText.setElevation(0);
                                }

                                binding.footerText.setEnabled(false);
                            }
                        } else {
                            AppUtils.fadeIn(binding.footerText, animationDuration);
                            binding.footerText.setBackgroundResource(R.drawable.rounded_button_orange_bg);
                            binding.footerText.setTextColor(ContextCompat.getColor(context, R.color.white));
                            binding.footerText.setTypeface(Typeface.DEFAULT_BOLD);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                binding.footerText.setElevation(5);
                            }

                            binding.footerText.setEnabled(true);
                        }
                    }

                    @Override
                    public void scrollToItem(int position, int count, int bottom) {
                        // Only non-multi screens pass a card tap straight to the listener, with
                        // the 1-based card position, a count of 1 and a callback that does
                        // nothing.
                        if (!screen.getSelectionType().equals("multi")) {
                            listener.onOptionChosen(screen, 1 + position, 1, new ValueCallback<Boolean>() {
                                @Override
                                public void onValue(Boolean value) {
                                }
                            });
                        }
                    }
                });
                // The first flag is true only for selection type "single". getSelectionType must
                // be non-null, because equals is called on it here and in the handlers above.
                optionsAdapter.configure(screen.getSelectionType().equals("single"), true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    binding.titleText.setNestedScrollingEnabled(false);
                }
                binding.recyclerView.setItemAnimator(null);
                binding.recyclerView.setAdapter(optionsAdapter);
                itemView.postDelayed(() -> {
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(binding.recyclerView, animationDuration);
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    // API 26 and up get the gradient background, and older versions a transparent
                    // one. The content then fades in over 1400 ms.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        binding.contentLayout.setBackground(ContextCompat.getDrawable(binding.contentLayout.getContext(), R.drawable.gradient_white_trans));
                    } else {
                        binding.contentLayout.setBackgroundColor(ContextCompat.getColor(binding.contentLayout.getContext(), android.R.color.transparent));
                    }
                    AppUtils.fadeIn(binding.contentLayout, animationDuration * 2);
                }, animationDuration);
            }, animationDuration);

            // The screen is also kept as a tag, so the click handler reads the screen bound to
            // this view.
            binding.footerText.setTag(screen);
            binding.footerText.setOnClickListener(view -> {
                // Taps do nothing unless the screen reports isEnabled. The listener gets this
                // holder's adapter position and a count of 0.
                if (this.screen.isEnabled()) {
                    UserModel.OnboardingScreen screen1 = (UserModel.OnboardingScreen) view.getTag();
                    listener.onOptionChosen(screen1, getAdapterPosition(), 0, new ValueCallback<Boolean>() {
                        @Override
                        public void onValue(Boolean value) {
                            // Only a true answer on a "single" screen fades out the cards, content
                            // and title and makes the grid invisible.
                            if (value.booleanValue()) {
                                if (screen1.getSelectionType().equals("single")) {
                                    AppUtils.fadeOut(binding.recyclerView, animationDuration);
                                    AppUtils.fadeOut(binding.contentLayout, animationDuration);
                                    AppUtils.fadeOut(binding.titleText, animationDuration);
                                    AppUtils.fadeOut(binding.titleText, animationDuration);
                                    binding.recyclerView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });
                }
            });
        }

        public ScreenViewHolder(NestedListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Builds one button per option inside buttonLayout. Each button's state is kept as a tag under
     * R.string.object_key, "selected" or "notSelected", and mirrored into CardsItem.setSelected.
     */
    static class ClinicalViewHolder extends RecyclerView.ViewHolder {

        ViewDataBinding binding;
        private int animationDuration = 700;

        ClinicalViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Reads only the view tags, not the CardsItem flags. Every child must carry a tag under
         * R.string.object_key, which bind sets right after adding each button.
         */
        private boolean hasSelection(AbstractSleepAssessBinding binding) {
            for (int i = 0; i < binding.buttonLayout.getChildCount(); i++) {
                if (binding.buttonLayout.getChildAt(i).getTag(R.string.object_key).equals("selected"))
                    return true;
            }
            return false;
        }

        /**
         * Same tag test as hasSelection, but counting matches. For example, three buttons with two
         * tagged "selected" give 2.
         */
        private int countSelected(AbstractSleepAssessBinding binding) {
            int count = 0;
            for (int i = 0; i < binding.buttonLayout.getChildCount(); i++) {
                if (binding.buttonLayout.getChildAt(i).getTag(R.string.object_key).equals("selected"))
                    count++;
            }
            return count;
        }

        /**
         * Resets the tags only; deselectAll handles the check images and the CardsItem flags.
         */
        private void clearSelection(AbstractSleepAssessBinding binding) {
            for (int i = 0; i < binding.buttonLayout.getChildCount(); i++) {
                binding.buttonLayout.getChildAt(i).setTag(R.string.object_key, "notSelected");
            }
        }

        /**
         * Child i is matched to option i, which holds because bind clears buttonLayout and then
         * adds one button per option in list order.
         */
        private void deselectAll(AbstractSleepAssessBinding binding, UserModel.OnboardingScreen screen) {
            for (int i = 0; i < binding.buttonLayout.getChildCount(); i++) {
                ImageView optionButton = binding.buttonLayout.getChildAt(i).findViewById(R.id.asessment_selected);
                optionButton.setVisibility(View.GONE);
                screen.getOptions().get(i).setSelected(false);
            }
        }

        /**
         * Timeline: everything is hidden at once. At 700 ms the layouts show, old buttons are
         * removed, and the title and subtitle fade in. At 1400 ms the option buttons are built,
         * and at 2100 ms the CTA labels appear. Each new Handler() binds to the calling thread's
         * looper, so bind must run on a looper thread such as the main one.
         */
        public void bind(UserModel.OnboardingScreen screen, OnboardingListener listener) {
            AbstractSleepAssessBinding binding = (AbstractSleepAssessBinding) this.binding;
            binding.rootLayout.setVisibility(View.INVISIBLE);
            binding.sleepAssessLayout.setVisibility(View.INVISIBLE);
            binding.floatingLayout.setVisibility(View.INVISIBLE);

            new Handler().postDelayed(() -> {
                binding.rootLayout.setVisibility(View.VISIBLE);
                binding.sleepAssessLayout.setVisibility(View.VISIBLE);
                binding.buttonLayout.setVisibility(View.VISIBLE);
                binding.buttonLayout.removeAllViews();
                if (!TextUtils.isEmpty(screen.getTitle())) {
                    // The trimmed title is written back to the screen model.
                    screen.setTitle(screen.getTitle().trim());
                    binding.titleView.setText(screen.getTitle());
                    AppUtils.fadeIn(binding.titleView, animationDuration);
                    binding.titleView.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(screen.getSubtitle())) {
                    binding.subtitleView.setText(screen.getSubtitle());
                    AppUtils.fadeIn(binding.subtitleView, animationDuration);
                    binding.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    binding.subtitleView.setVisibility(View.GONE);
                }

                new Handler().postDelayed(() -> {

                    List<CardsItem> options = screen.getOptions();
                    // Null or empty options leave the button area empty.
                    if (options != null && options.size() != 0) {
                        for (int i = 0; i < options.size(); i++) {
                            CardsItem item = options.get(i);
                            final int finalI = i;
                            View view = LayoutInflater.from(binding.buttonLayout.getContext()).inflate(R.layout.clinical_assessment_button, null);
                            TextView assTv = view.findViewById(R.id.assessment_tv);
                            ImageView buttonBg = view.findViewById(R.id.button_background);
                            ImageView selectedImage = view.findViewById(R.id.asessment_selected);
                            // A null item still gets a button, just with no text or background.
                            if (null != item) {
                                if (null != item.getBackground()) {
                                    // When a background is present, its gradient is read without a
                                    // check, so it must carry one.
                                    ViewUtils.setTopBottomGradient(buttonBg, item.getBackground().getGradient().getColors());
                                    ViewUtils.loadImage(buttonBg, item.getBackground().getImageUrl());
                                }

                                assTv.setText(item.getTitle());
                            }
                            AppUtils.fadeIn(view, animationDuration);
                            binding.buttonLayout.addView(view);
                            // The tag is set right after the view is added, before any tap can
                            // read it.
                            view.setTag(R.string.object_key, "notSelected");
                            view.setOnClickListener(view1 -> {
                                // Any tap gives the CTA button its orange, raised look, even a tap
                                // that leaves nothing selected.
                                binding.ctaButton.setBackgroundResource(R.drawable.rounded_button_orange_bg);
                                binding.ctaButton.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                                binding.ctaButton.setTypeface(Typeface.DEFAULT_BOLD);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    binding.ctaButton.setElevation(5);
                                }

                                // Single selection hides every check and clears every flag, then
                                // marks only this button as shown, tagged and flagged. Multi
                                // selection flips this button between the two states.
                                if (screen.getSelectionType().equals("single")) {
                                    deselectAll(binding, screen);
                                    selectedImage.setVisibility(View.VISIBLE);
                                    clearSelection(binding);
                                    screen.getOptions().get(finalI).setSelected(true);
                                    view.setTag(R.string.object_key, "selected");

                                } else {
                                    if (view.getTag(R.string.object_key).equals("selected")) {
                                        selectedImage.setVisibility(View.GONE);
                                        view.setTag(R.string.object_key, "notSelected");
                                        screen.getOptions().get(finalI).setSelected(false);
                                    } else {
                                        selectedImage.setVisibility(View.VISIBLE);
                                        view.setTag(R.string.object_key, "selected");
                                        screen.getOptions().get(finalI).setSelected(true);
                                    }
                                }

                                // The floating layout follows whether any button is selected. The
                                // visibility checks stop a fade from replaying when that state has
                                // not changed.
                                if (hasSelection(binding)) {
                                    if (binding.floatingLayout.getVisibility() != View.VISIBLE) {
                                        binding.floatingLayout.setVisibility(View.VISIBLE);
                                        AppUtils.fadeIn(binding.floatingLayout, animationDuration);
                                    }
                                } else {
                                    if (binding.floatingLayout.getVisibility() != View.INVISIBLE) {
                                        binding.floatingLayout.setVisibility(View.INVISIBLE);
                                        AppUtils.fadeOut(binding.floatingLayout, animationDuration);
                                    }
                                }
                            });

                        }
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getCta and getAccessoryCta must be non-null. An empty title hides
                            // its button.
                            if (!TextUtils.isEmpty(screen.getCta().getTitle())) {
                                binding.ctaButton.setText(screen.getCta().getTitle());
                                AppUtils.fadeIn(binding.ctaButton, animationDuration);
                                binding.ctaButton.setVisibility(View.VISIBLE);
                            } else {
                                binding.ctaButton.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(screen.getAccessoryCta().getTitle())) {
                                binding.ctaButtonSecondary.setText(screen.getAccessoryCta().getTitle());
                                AppUtils.fadeIn(binding.ctaButtonSecondary, animationDuration);
                                binding.ctaButtonSecondary.setVisibility(View.VISIBLE);
                            } else {
                                binding.ctaButtonSecondary.setVisibility(View.GONE);
                            }
                        }
                    }, animationDuration);

                    // Flushes pending data-binding updates after the views above were changed.
                    binding.executePendingBindings();
                }, animationDuration);
            }, animationDuration);

            // Confirmation goes to the listener only when some button is tagged selected. count is
            // the number selected for "multi" and 0 otherwise, and "multi".equals tolerates a null
            // selection type here.
            binding.floatingLayout.setOnClickListener(view -> {
                int count = 0;
                if ("multi".equals(screen.getSelectionType())) {
                    count = countSelected(binding);
                }
                if (hasSelection(binding)) {
                    listener.onOptionChosen(screen, getAdapterPosition(), count, new ValueCallback<Boolean>() {
                        @Override
                        public void onValue(Boolean value) {
                            if (value.booleanValue()) {
                                // The object_clicked tag marks that the exit has run, so later
                                // true answers on this holder skip it. The layouts are hidden 700
                                // ms after the fades start.
                                if (binding.ctaButton.getTag(R.string.object_clicked) == null) {
                                    AppUtils.fadeOut(binding.contentLayout, 2 * animationDuration);
                                    AppUtils.fadeOut(binding.floatingLayout, animationDuration);
                                    AppUtils.fadeOut(binding.ctaButton, animationDuration);
                                    AppUtils.fadeOut(binding.ctaButtonSecondary, animationDuration);
                                    AppUtils.fadeOut(binding.floatingLayout, animationDuration);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            binding.rootLayout.setVisibility(View.INVISIBLE);
                                            binding.sleepAssessLayout.setVisibility(View.INVISIBLE);
                                            binding.floatingLayout.setVisibility(View.INVISIBLE);
                                        }
                                    }, animationDuration);
                                    binding.ctaButton.setTag(R.string.object_clicked, true);
                                }
                            }
                        }
                    });
                }

            });

        }
    }

}
