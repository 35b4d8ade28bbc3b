/*
 * Builds a plan-details list from one PlanDetailsModel: purchase options come first, then the
 * buttons unless hideButtons is set. Each purchase option's view-type string picks its row: a
 * purchase card with an optional expiry countdown, bullet text, a spacer or try-later row, or a
 * single-plan image. Taps on a purchase card go to onPlanSelected. A button with the
 * "initiate_payment" action calls onInitiatePayment when it is bound, and other buttons render as
 * linkified text that reports to the ValueCallback. singlePlanBound turns true once a single-plan
 * row is bound, and it dims bullets bound afterwards when buttons are hidden.
 */
package bot.touchkin.adapter;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ViewUtils;
import app.databinding2.BootCampBinding;
import app.databinding2.TextItemBinding;

import bot.touchkin.model.BootCampModel.CoachPack;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ValueCallback;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import sleep.app.relax.calm.R;

public class PlanDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ids only need to differ. Try-later, button and single-plan rows all use the same
     * linear-layout ButtonHolder.
     */
    private static final int VIEW_TYPE_PLAN_BULLET = 123;
    private static final int VIEW_TYPE_PLAN_PURCHASE_OPTION = 124;
    private static final int VIEW_TYPE_PLAN_TRY_LATER = 125;
    private static final int VIEW_TYPE_PLAN_BUTTONS = 126;
    private static final int VIEW_TYPE_PLAN_SINGLE_PLANS = 543;

    private PlanDetailsModel planDetails;
    private PlanActionListener listener;
    private ValueCallback<CardsItem.Buttons> buttonClickListener;
    /**
     * Also read by getItemCount: when true, no button rows are counted, so no button position ever
     * exists.
     */
    private boolean hideButtons;
    /**
     * Starts false and is only ever set to true, when a single-plan row is bound.
     */
    private boolean singlePlanBound;

    public PlanDetailsAdapter(PlanDetailsModel planDetails, PlanActionListener listener, boolean hideButtons) {
        this.planDetails = planDetails;
        this.listener = listener;
        this.hideButtons = hideButtons;
    }

    public void setButtonClickListener(ValueCallback<CardsItem.Buttons> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 purchase options and 2 buttons give 5 rows, with positions 0-2 for options
        // and 3-4 for buttons. A null button list or hideButtons gives 3 rows.
        int buttonCount = (planDetails.getButtons() != null && !hideButtons) ? planDetails.getButtons().size() : 0;
        return planDetails.getPurchaseOptions().size() + buttonCount;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CoachPack> purchaseOptions = planDetails.getPurchaseOptions();
        // Every position past the purchase options is a button row.
        if (position < purchaseOptions.size()) {
            if (purchaseOptions.get(position).getViewType() != null) {
                int type = -1;
                // The string first maps to a small code. "bullet" (1), any unknown string (-1) and
                // a null view type all end up as bullet rows. "space" and "try_later" share one
                // layout.
                switch (purchaseOptions.get(position).getViewType()) {
                    case "purchase_option":
                        type = 0;
                        break;
                    case "bullet":
                        type = 1;
                        break;
                    case "space":
                        type = 2;
                        break;
                    case "try_later":
                        type = 3;
                        break;
                    case "single_plan":
                        type = 4;
                        break;
                }

                if (type == 0) {
                    return VIEW_TYPE_PLAN_PURCHASE_OPTION;
                } else if (type == 2 || type == 3) {
                    return VIEW_TYPE_PLAN_TRY_LATER;
                } else if (type == 4) {
                    return VIEW_TYPE_PLAN_SINGLE_PLANS;
                }
            }
            return VIEW_TYPE_PLAN_BULLET;


        } else return VIEW_TYPE_PLAN_BUTTONS;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position so each case can cast the holder to the class
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_PLAN_BULLET:
                ((PlanDetailsAdapter.BulletHolder) holder).bind(planDetails.getPurchaseOptions().get(position), hideButtons, singlePlanBound);
                break;
            case VIEW_TYPE_PLAN_PURCHASE_OPTION:
                PlanDetailsAdapter.PurchaseOptionHolder purchaseHolder = (PlanDetailsAdapter.PurchaseOptionHolder) holder;
                String expiry = planDetails.getPurchaseOptions().get(position).getExpiry();
                // A reused holder may still run the timer from its earlier row. That timer is
                // cancelled before a new one starts or the title is hidden.
                if (purchaseHolder.countDownTimer != null) {
                    purchaseHolder.countDownTimer.cancel();
                }
                if (!TextUtils.isEmpty(expiry)) {
                    purchaseHolder.binding.titleView.setVisibility(View.VISIBLE);
                    // Joda parses the expiry string into an instant. The timer runs from now until
                    // then and ticks once a second.
                    DateTime dateTime = new DateTime(expiry);
                    long endTimeStamp = dateTime.getMillis();
                    purchaseHolder.binding.titleView.setTag(position);
                    purchaseHolder.countDownTimer = new CountDownTimer(endTimeStamp - System.currentTimeMillis(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The position is read back from the tag on every tick, so the text
                            // comes from the option the title view was last bound to.
                            int position = (int) purchaseHolder.binding.titleView.getTag();
                            // Each tick formats hours, minutes and seconds as two-digit fields and
                            // puts them in place of {expiry_time} in the option's expiry text,
                            // which is then parsed as HTML. Example: 3,725,000 ms left gives
                            // 01:02:05.
                            final String time = String.format(Locale.getDefault(), "<b>%02d:%02d:%02d<b>",
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                            purchaseHolder.binding.titleView.setText(Html.fromHtml(planDetails.getPurchaseOptions().get(position).getExpiryText().replace("{expiry_time}", time)));
                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();
                } else {
                    purchaseHolder.binding.titleView.setVisibility(View.GONE);
                }

                purchaseHolder.bind(planDetails.getPurchaseOptions().get(position));

                purchaseHolder.binding.subtitleView.setTag(planDetails.getPurchaseOptions().get(position));
                // Only the subtitle view is clickable. The plan comes from its tag, so a recycled
                // card reports the plan it currently shows.
                purchaseHolder.binding.subtitleView.setOnClickListener(view -> {
                    CoachPack plan = (CoachPack) view.getTag();
                    listener.onPlanSelected(plan);
                });
                break;
            case VIEW_TYPE_PLAN_BUTTONS:
                PlanDetailsAdapter.ButtonHolder buttonHolder = (PlanDetailsAdapter.ButtonHolder) holder;
                int indexNumber;
                CardsItem.Buttons buttons;
                // With a single button, the index is the purchase-option count minus the position.
                // For example, 3 options put the button at position 3, which gives index 0.
                if (planDetails.getButtons().size() == 1) {
                    indexNumber = planDetails.getPurchaseOptions().size() - position;
                    buttons = planDetails.getButtons().get(indexNumber);
                } else {
                    indexNumber = planDetails.getPurchaseOptions().size() - (getItemCount() - position + 2);
                    buttons = planDetails.getButtons().get(indexNumber);
                }

                 // A payment button is never drawn. Binding it calls onInitiatePayment with the
                 // model and the button index, so this repeats whenever the row is rebound.
                 if (!TextUtils.isEmpty(buttons.getButtonAction()) && buttons.getButtonAction().equals("initiate_payment")) {
                    listener.onInitiatePayment(planDetails, indexNumber);
                } else {
                    // The button is stored in the row's tag because the link callback in
                    // bindButton reads it back from there.
                    buttonHolder.itemView.setTag(buttons);
                        buttonHolder.bindButton(buttons, buttonClickListener);

                }

                break;
            case VIEW_TYPE_PLAN_SINGLE_PLANS:
                // This always shows the first purchase option's image, whatever the position.
                // Setting the flag here only affects bullet rows bound afterwards.
                singlePlanBound = true;
                ((PlanDetailsAdapter.ButtonHolder) holder).bindImage(planDetails.getPurchaseOptions().get(0));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A bullet binding is inflated up front as the fallback for a view type that matches no
        // case.
        TextItemBinding bulletBulletItemBinding = (TextItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.bullet_points, parent, false);
        View view;
        switch (viewType) {
            case VIEW_TYPE_PLAN_BULLET:
                TextItemBinding binding = (TextItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.bullet_points, parent, false);
                return new PlanDetailsAdapter.BulletHolder(binding);
            case VIEW_TYPE_PLAN_PURCHASE_OPTION:
                BootCampBinding bootCampBinding = (BootCampBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.plans_item, parent, false);
                return new PlanDetailsAdapter.PurchaseOptionHolder(bootCampBinding);
            case VIEW_TYPE_PLAN_TRY_LATER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linear_layout, parent, false);
                return new PlanDetailsAdapter.ButtonHolder(view);
            case VIEW_TYPE_PLAN_BUTTONS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linear_layout, parent, false);
                return new PlanDetailsAdapter.ButtonHolder(view);
            case VIEW_TYPE_PLAN_SINGLE_PLANS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linear_layout, parent, false);
                return new PlanDetailsAdapter.ButtonHolder(view);
        }
        return new PlanDetailsAdapter.BulletHolder(bulletBulletItemBinding);
    }

    public interface PlanActionListener {
        void onPlanSelected(CoachPack selectedPlans);

        void onInitiatePayment(PlanDetailsModel model,int selectedCardNumber);

        void onRetry();
    }

    static class BulletHolder extends RecyclerView.ViewHolder {
        TextItemBinding binding;

        BulletHolder(TextItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(CoachPack planItem, boolean hideButtons, boolean singlePlanBound) {
            binding.setText(planItem.getText());
            // Bullets dim to 70% only when buttons are hidden and a single-plan row has already
            // been bound. Otherwise opacity is reset to full, since holders are reused.
            if (hideButtons && singlePlanBound) {
                binding.textView.setAlpha(0.7f);
            } else {
                binding.textView.setAlpha(1f);            }
        }
    }

    static class PurchaseOptionHolder extends RecyclerView.ViewHolder {
        BootCampBinding binding;
        /**
         * Kept on the holder so the next bind of this holder can cancel it.
         */
        CountDownTimer countDownTimer;

        PurchaseOptionHolder(BootCampBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(CoachPack planItem) {
            binding.setCoachPack(planItem);
        }
    }

    static class ButtonHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ButtonHolder(View view) {
            super(view);
        }

        public void bindButton(CardsItem.Buttons button, ValueCallback<CardsItem.Buttons> callback) {
            // Clears the container so a rebound holder shows only this button's text.
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            linearLayout.removeAllViews();
            textView = new TextView(itemView.getContext());
            String buttonTitle = button.getTitle();
            // The callback receives a text. If it is "action", empty or lacks "http", a tap on the
            // view sends the tagged button to the callback. Otherwise the tagged button is
            // rewritten to open a secure web view at that text as its URI and is sent to the
            // callback inside that same call.
            AppUtils.setLinkifiedText(textView, buttonTitle, text -> {
                CardsItem.Buttons buttons = (CardsItem.Buttons) itemView.getTag();
                 if (text.equals("action") || TextUtils.isEmpty(text) || !text.contains("http")) {
                    textView.setOnClickListener(view -> {
                        if (callback != null) {
                            callback.onValue(buttons);
                        }
                    });
                } else {
                    if (buttons != null) {
                        buttons.setNextScreenAction("open_secure_webview");
                        buttons.setUri(text);
                        callback.onValue(buttons);
                    }
                }
            });
            textView.setPadding(10, 100, 10, 50);
            textView.setTextSize(16f);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.coach_card_text));
            // The text starts invisible, becomes visible after 5000 ms and then fades in through
            // AppUtils.fadeIn.
            textView.setVisibility(View.INVISIBLE);
            textView.postDelayed(() -> {
                textView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(textView, 1000);
            }, 5000);

            linearLayout.addView(textView);
        }

        public void bindImage(CoachPack coachPack){
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            linearLayout.removeAllViews();
            ImageView imageView = new ImageView(itemView.getContext());
            // The image gets a fixed 450-pixel height and an 80-pixel bottom margin, and it is
            // loaded with the "CENTRE_INSIDE" scale argument.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 450);
            layoutParams.setMargins(0, 0, 0, 80);
            imageView.setLayoutParams(layoutParams);
            ViewUtils.loadImageWithScale(imageView, coachPack.getImage(), "CENTRE_INSIDE");
            linearLayout.addView(imageView);
        }
    }

}
