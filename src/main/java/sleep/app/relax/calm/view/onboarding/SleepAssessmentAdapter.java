/*
 * Runs a card-by-card sleep assessment in a RecyclerView. Each CardsItem's type string picks a
 * view type, and binding a card reports its completion percentage to the listener. The bind step
 * then reveals the card's texts and, a second later, the controls for that type: option buttons,
 * an hour picker, a time button, or just the next icon. Answers are written back into the
 * CardsItem models, either as option selected flags or as a response string, and option selection
 * is also kept as a tag on each option view. Tapping the card's image view calls
 * AssessmentListener.onNext with the list, the position and, for multi-select cards, the number of
 * selected options.
 */
package sleep.app.relax.calm.view.onboarding;

import android.animation.ValueAnimator;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CardsItem;
import bot.touchkin.utils.AppUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.adapters.ViewUtils;

import app.databinding2.ContentCardBinding;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.List;

import sleep.app.relax.calm.R;

public class SleepAssessmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list given to the constructor is held as is; the holders write answers into its items.
     */
    List<CardsItem> items;
    public AssessmentListener listener;

    /**
     * Completion percentage of the card bound last, sent as comingFrom on the next bind so the
     * listener gets the old and new values, e.g. binding a 40% card after a 20% one reports
     * (position, 40, 20).
     */
    private int lastPercentage = 0;

    /**
     * Callbacks to the hosting screen: progress and onItemShown on every bind, onItemShown again
     * after a time is picked, and onNext when the next icon is tapped.
     */
    public interface AssessmentListener {
        void onProgressChanged(int position, int percentage, int comingFrom);

        void onNext(List<CardsItem> items1, int position, int selectedCount);

        void onItemShown();
    }

    public SleepAssessmentAdapter(List<CardsItem> cardsItems, AssessmentListener listener) {
        this.items = cardsItems;
        this.listener = listener;
    }

    /**
     * Only the new last position is notified, so cards already shown are not rebound.
     */
    public void addItem(CardsItem cardsItem) {
        items.add(cardsItem);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            switch (items.get(position).getType()) {
                case "multi_select":
                    return 3434;
                case "single_select":
                    return 232;
                case "number_picker":
                    return 3232;
                case "time_picker":
                    return 5757;
                case "info":
                    return 121212;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Progress is reported before lastPercentage is overwritten so the previous card's value
        // reaches the listener as comingFrom.
        listener.onProgressChanged(position, items.get(position).getCompletionPercentage(), lastPercentage);
        lastPercentage = items.get(position).getCompletionPercentage();
        listener.onItemShown();
        // The view type is recomputed from the adapter position because every holder is built from
        // the same layout and does not record its type.
        if (holder instanceof AssessmentViewHolder)
            ((AssessmentViewHolder) holder).bind(items, listener, getItemViewType(holder.getAdapterPosition()), holder.getAdapterPosition());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All view types share the sleep_assessment_item layout; the type-specific controls are
        // added later into headerContainer by bind.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.sleep_assessment_item, parent, false);
        return new AssessmentViewHolder(binding);
    }

    /**
     * Holds one card's binding and runs its staged reveal; bind casts the binding to
     * ContentCardBinding, so the layout must produce that binding class.
     */
    class AssessmentViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;

        AssessmentViewHolder(ViewDataBinding LoginBinding) {
            super(LoginBinding.getRoot());
            binding = LoginBinding;
        }

        /**
         * Passed to AppUtils.fadeIn for each option button and for the time button.
         */
        private int delayMs = 700;

        /**
         * One handler per holder, so clearing it in bind drops only the callbacks queued for this
         * card view.
         */
        private final Handler revealHandler = new Handler();

        /**
         * Hides the card, fills in its texts, schedules the two-step reveal and installs the
         * next-icon click handler. The position argument is used only to read the options list;
         * the other reads use getAdapterPosition at the moment they run.
         */
        public void bind(List<CardsItem> items3, AssessmentListener assessmentListener, int viewType, int position) {
            ContentCardBinding cardBinding = (ContentCardBinding) this.binding;
            // Content starts hidden and is revealed after 1 s; the type-specific controls follow 1
            // s after that. A rebind cancels the callbacks still pending from the earlier bind.
            revealHandler.removeCallbacksAndMessages(null);
            cardBinding.contentLayout.setVisibility(View.INVISIBLE);
            cardBinding.footerLayout.setVisibility(View.INVISIBLE);
            cardBinding.imageView.setVisibility(View.INVISIBLE);
            // The item's title goes into subtitleText and its subtitle into titleText; an empty
            // value leaves whatever text the recycled view already held.
            if (!TextUtils.isEmpty(items3.get(getAdapterPosition()).getTitle())) {
                cardBinding.subtitleText.setText(items3.get(getAdapterPosition()).getTitle());
            }
            if (!TextUtils.isEmpty(items3.get(getAdapterPosition()).getSubtitle())) {
                cardBinding.titleText.setText(items3.get(getAdapterPosition()).getSubtitle());
            }

            revealHandler.postDelayed(() -> {
                cardBinding.contentLayout.setVisibility(View.VISIBLE);
                cardBinding.footerLayout.setVisibility(View.VISIBLE);
                cardBinding.headerContainer.setVisibility(View.VISIBLE);
                // Clearing the header drops controls left by an earlier bind of this recycled view
                // before the new ones are added.
                cardBinding.headerContainer.removeAllViews();
                AppUtils.fadeIn(cardBinding.subtitleText, 700);
                cardBinding.subtitleText.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(cardBinding.titleText, 700);
                cardBinding.titleText.setVisibility(View.VISIBLE);

                revealHandler.postDelayed(() -> {

                    // The number picker, time and info branches return early, so only option cards
                    // and the default case reach executePendingBindings.
                    if (viewType == 3232) {
                        cardBinding.imageView.setVisibility(View.VISIBLE);
                        showNumberPicker(cardBinding, items3);
                        return;
                    } else if (viewType == 5757) {
                        // The time card hides the next icon here; the time dialog's callback shows
                        // it again once a time is set.
                        showTimeButton(cardBinding, items3);
                        return;
                    } else if (viewType == 121212) {
                        cardBinding.imageView.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(cardBinding.imageView, 700);
                        return;
                    } else if (viewType == 3434 || viewType == 232) {
                        // Option cards leave the next icon hidden; onOptionClicked reveals it on
                        // the first tap.
                        List<CardsItem.SleepSelectionOption> options = items3.get(position).getOption();
                        if (options != null && options.size() != 0) {
                            for (int i = 0; i < options.size(); i++) {
                                final int index = i;
                                CardsItem.SleepSelectionOption option = options.get(i);
                                // Inflated without a parent, so the button takes headerContainer's
                                // default layout params when it is added.
                                View view = LayoutInflater.from(cardBinding.headerContainer.getContext()).inflate(R.layout.sleep_assessment_button, null);
                                TextView assessmentText = view.findViewById(R.id.assessment_tv);
                                ImageView background = view.findViewById(R.id.button_background);
                                ImageView imageView = view.findViewById(R.id.asessment_selected);
                                ViewUtils.setTopBottomGradient(background, option.getBackground().getGradient().getColors());
                                ViewUtils.loadImage(background, option.getBackground().getImageUrl());
                                assessmentText.setText(option.getCta());
                                AppUtils.fadeIn(view, delayMs);
                                cardBinding.headerContainer.addView(view);
                                // The object_key tag holds the selection state as "selected" or
                                // "notSelected"; countSelected and hasSelectedChild read it from
                                // every header child, so each option button must carry it.
                                view.setTag(R.string.object_key, "notSelected");
                                // Buttons are added in option order into a freshly cleared header,
                                // so index is both the child index and the option's index in the
                                // model, which resetSelectionIcons relies on.
                                view.setOnClickListener(new OptionClickListener(this, cardBinding, viewType, items3, imageView, index, option, view));
                            }
                        }
                    } else {
                        cardBinding.imageView.setVisibility(View.VISIBLE);
                    }
                    binding.executePendingBindings();
                }, 1000);
            }, 1000);


            // The card's image view serves as the next control.
            cardBinding.imageView.setOnClickListener(v -> {
                int selectedCount = 0;
                // Only multi-select cards count selections; every other type reports 0.
                if (viewType == 3434) {
                    selectedCount = countSelected(cardBinding);
                }

                // The last card calls onNext at once; any other card fades out its texts, options
                // and icon and calls onNext 500 ms later, reading the adapter position when that
                // delayed call runs.
                if (items3.get(getAdapterPosition()).isLast()) {
                    assessmentListener.onNext(items3, getAdapterPosition(), selectedCount);
                } else {
                    AppUtils.fadeOut(cardBinding.subtitleText, 700);
                    AppUtils.fadeOut(cardBinding.titleText, 700);
                    AppUtils.fadeOut(cardBinding.headerContainer, 700);
                    AppUtils.fadeOut(cardBinding.imageView, 700);
                    int finalSelectedCount = selectedCount;
                    new Handler().postDelayed(() -> assessmentListener.onNext(items3, getAdapterPosition(), finalSelectedCount), 500);
                }
            });
        }

        /**
         * Shows an hour picker with ten entries, "1 hr" to "10 hrs", starting at index 7 ("8
         * hrs"). Only the number is stored, so the response is already "8" if the user never moves
         * the picker; each change stores the new number, e.g. index 4 stores "5".
         */
        private void showNumberPicker(ContentCardBinding cardBinding, List<CardsItem> items3) {
            cardBinding.headerContainer.setVisibility(View.VISIBLE);
            cardBinding.headerContainer.removeAllViews();
            View view = LayoutInflater.from(cardBinding.headerContainer.getContext()).inflate(R.layout.number_picker_layout, null);
            NumberPicker picker = view.findViewById(R.id.number_picker);
            String[] values = {"1 hr", "2 hrs", "3 hrs", "4 hrs", "5 hrs", "6 hrs", "7 hrs", "8 hrs", "9 hrs", "10 hrs"};
            picker.setMaxValue(9);
            picker.setMinValue(0);
            picker.setDisplayedValues(values);
            picker.setValue(7);
            String[] value = values[7].split(" ");
            items3.get(getAdapterPosition()).setResponse(value[0]);
            picker.setWrapSelectorWheel(true);
            cardBinding.headerContainer.addView(view);
            picker.setOnValueChangedListener((numberPicker, i, i1) -> {
                String[] value1 = values[i1].split(" ");
                items3.get(getAdapterPosition()).setResponse(value1[0]);
                ChatApplication.logEventName("ONBOARDING_PICKER_CHANGED");
            });
        }

        /**
         * Logs a selected or deselected event with the option's index and its option id.
         */
        private void trackOptionSelection(int position, CardsItem.SleepSelectionOption response, boolean isSelected) {
            Bundle bundle = new Bundle();
            bundle.putString("INDEX", String.valueOf(position));
            bundle.putString("ITEM", response.getOptionId());
            EventHelper.EventData data;
            if (isSelected) {
                data = new EventHelper.EventData("ONBOARDING_ASSESSMENT_OPTION_SELECTED", bundle);
            } else {
                data = new EventHelper.EventData("ONBOARDING_ASSESSMENT_OPTION_DESELECTED", bundle);
            }
            ChatApplication.logEventData(data);
        }

        /**
         * Logs ONBOARDING_TIME_PICKED with the card index, the given response string as ITEM and
         * the card type; the time dialog passes the question id as that response.
         */
        private void trackTimePicked(int position, String response, String type) {
            Bundle bundle = new Bundle();
            bundle.putString("INDEX", String.valueOf(position));
            bundle.putString("ITEM", response);
            bundle.putString("type", type);
            ChatApplication.logEventData(new EventHelper.EventData("ONBOARDING_TIME_PICKED", bundle));
        }

        /**
         * Opens a 12-hour time dialog. Setting a time formats it with "h:mm a" in lower case
         * (22:00 gives "10:00 pm" in an English locale), shows it on the time button, stores it as
         * the item's response, reveals the next icon and logs the pick.
         */
        private void showTimePicker(View v, TextView timeTextView, List<CardsItem> items3, ImageView imageView) {
            // A one-element array lets the callback lambda assign the formatted time.
            final String[] time = {""};
            TimePickerDialog.OnTimeSetListener time1 = (timePicker, hour, minutes) -> {
                listener.onItemShown();
                imageView.setVisibility(View.VISIBLE);
                time[0] = new SimpleDateFormat("h:mm a").format(new Time(hour, minutes, 0)).toLowerCase();
                timeTextView.setText(time[0]);
                items3.get(getAdapterPosition()).setResponse(time[0]);
                trackTimePicked(getAdapterPosition(), items3.get(getAdapterPosition()).getQuestionId(), items3.get(getAdapterPosition()).getType());
            };
            // defaultTime is read as "hour:minute" split on the colon, e.g. "23:30" opens the
            // dialog at 23 and 30; with no default it opens at 22:00.
            String defaultTime = items3.get(getAdapterPosition()).getDefaultTime();
            int hour = 22;
            int minutes = 0;
            if (!TextUtils.isEmpty(defaultTime)) {
                String[] splitTime = defaultTime.split(":");
                hour = Integer.valueOf(splitTime[0]);
                minutes = Integer.valueOf(splitTime[1]);
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog(v.getContext(), R.style.onBoardingTimePicker, time1, hour, minutes, false);
            // Back presses and taps outside the dialog do not close it.
            timePickerDialog.setCancelable(false);
            timePickerDialog.setOnCancelListener(view -> {

            });
            timePickerDialog.show();
        }

        /**
         * Replaces the header with one button showing the item's cta, background gradient and
         * image plus a right arrow; the next icon stays GONE until a time is picked.
         */
        private void showTimeButton(ContentCardBinding cardBinding, List<CardsItem> items3) {
            cardBinding.headerContainer.setVisibility(View.VISIBLE);
            cardBinding.headerContainer.removeAllViews();
            cardBinding.imageView.setVisibility(View.GONE);
            View view = LayoutInflater.from(cardBinding.headerContainer.getContext()).inflate(R.layout.sleep_assessment_button, null);
            TextView title = view.findViewById(R.id.assessment_tv);
            ImageView imageView = view.findViewById(R.id.right_arrow);
            ImageView background = view.findViewById(R.id.button_background);
            ViewUtils.setTopBottomGradient(background, items3.get(getAdapterPosition()).getBackground().getGradient().getColors());
            ViewUtils.loadImage(background, items3.get(getAdapterPosition()).getBackground().getImageUrl());
            imageView.setVisibility(View.VISIBLE);
            String cta = items3.get(getAdapterPosition()).getCta();
            title.setText(cta);
            AppUtils.fadeIn(view, delayMs);
            cardBinding.headerContainer.addView(view);
            view.setOnClickListener(view1 -> {
                ChatApplication.logEventName("ONBOARDING_TIME_CLICKED");
                showTimePicker(view1, title, items3, cardBinding.imageView);
            });
        }

        /**
         * Counts header children tagged "selected"; used for multi-select cards, whose children
         * all carry the tag set in bind.
         */
        private int countSelected(ContentCardBinding cardBinding) {
            int selectedCount = 0;
            for (int i = 0; i < cardBinding.headerContainer.getChildCount(); i++) {
                if (cardBinding.headerContainer.getChildAt(i).getTag(R.string.object_key).equals("selected"))
                    selectedCount++;
            }
            return selectedCount;
        }

        /**
         * Stops at the first header child tagged "selected".
         */
        private boolean hasSelectedChild(ContentCardBinding cardBinding, int viewType) {
            for (int i = 0; i < cardBinding.headerContainer.getChildCount(); i++) {
                if (cardBinding.headerContainer.getChildAt(i).getTag(R.string.object_key).equals("selected"))
                    return true;
            }
            return false;
        }

        /**
         * Handles a tap on an option button: view is the button, imageView its check icon and v
         * the view the click arrived on. Single-select clears every option in views and model
         * before selecting this one, while multi-select toggles only this one. Afterwards the next
         * icon is shown if any option is selected and hidden otherwise.
         */
        public void onOptionClicked(ContentCardBinding cardBinding, int viewType, List items3, ImageView imageView, int index, CardsItem.SleepSelectionOption option, View view, View v) {
            // The first tap reveals the next icon and starts a bounce on it that repeats without
            // end, each run lasting 3000 ms after a 200 ms delay.
            if (cardBinding.imageView.getVisibility() != View.VISIBLE) {
                cardBinding.imageView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(cardBinding.imageView, 700);
                YoYo.with(Techniques.Bounce).repeat(YoYo.INFINITE).delay(200).interpolate(new AccelerateDecelerateInterpolator()).duration(3000).playOn(cardBinding.imageView);
            }
            YoYo.with(new ScalePulseAnimator(this)).repeatMode(ValueAnimator.REVERSE).duration(500).interpolate(new DecelerateInterpolator()).playOn(v);
            // Icons and model flags are cleared, then the tags, and only then this option is
            // flagged, so one option ends up selected in views and model alike.
            if (viewType == 232) {
                resetSelectionIcons(cardBinding, items3);
                imageView.setVisibility(View.VISIBLE);
                clearSelection(cardBinding);
                ((CardsItem) items3.get(getAdapterPosition())).getOption().get(index).setSelected(true);
                trackOptionSelection(index, option, true);
                view.setTag(R.string.object_key, "selected");
            } else {
                // Multi-select toggles by the button's tag: a "selected" button hides its icon and
                // clears its model flag, any other sets both.
                if (view.getTag(R.string.object_key).equals("selected")) {
                    imageView.setVisibility(View.GONE);
                    view.setTag(R.string.object_key, "notSelected");
                    ((CardsItem) items3.get(getAdapterPosition())).getOption().get(index).setSelected(false);
                    trackOptionSelection(index, option, false);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    view.setTag(R.string.object_key, "selected");
                    ((CardsItem) items3.get(getAdapterPosition())).getOption().get(index).setSelected(true);
                    trackOptionSelection(index, option, true);
                }
            }
            // Single-select always leaves one tag "selected", so only deselecting the last chosen
            // multi-select option hides the icon again.
            if (hasSelectedChild(cardBinding, viewType)) {
                if (cardBinding.imageView.getVisibility() != View.VISIBLE) {
                    cardBinding.imageView.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(cardBinding.imageView, 700);
                }
            } else if (cardBinding.imageView.getVisibility() != View.INVISIBLE) {
                cardBinding.imageView.setVisibility(View.INVISIBLE);
                AppUtils.fadeOut(cardBinding.imageView, 700);
            }
        }

        /**
         * Resets only the tags; check icons and model flags are reset by resetSelectionIcons.
         */
        private void clearSelection(ContentCardBinding cardBinding) {
            for (int i = 0; i < cardBinding.headerContainer.getChildCount(); i++) {
                cardBinding.headerContainer.getChildAt(i).setTag(R.string.object_key, "notSelected");
            }
        }

        /**
         * Hides each button's check icon and clears the matching model flag, pairing child i with
         * option i, so the header must hold exactly the option buttons in option order.
         */
        private void resetSelectionIcons(ContentCardBinding cardBinding, List<CardsItem> items) {
            for (int i = 0; i < cardBinding.headerContainer.getChildCount(); i++) {
                ImageView imageView = cardBinding.headerContainer.getChildAt(i).findViewById(R.id.asessment_selected);
                imageView.setVisibility(View.GONE);
                items.get(getAdapterPosition()).getOption().get(i).setSelected(false);
            }
        }
    }
}
