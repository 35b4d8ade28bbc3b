/*
 * Lays out a list of coach cards from a CoachCardsViewModel. Each card's type string maps to a
 * numeric view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it in. One adapter is kept in a static field: getInstance reuses it by
 * swapping in new data and cancelling any running countdown, and clearInstance cancels the
 * countdown and drops the adapter. The countdown row reads an "expiry" time from the card payload
 * and drives one CountDownTimer owned by the adapter, whose ticks write into whichever countdown
 * holder was bound last. Taps go to CardActionListener, and therapy-shield cards hand off to a
 * nested TherapyShieldAdapter together with the refresh callback.
 */
package bot.touchkin.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.cards.ButtonViewHolder;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.coach.CoachCardsViewModel;
import bot.touchkin.utils.Logger;

import app.databinding2.FeedToolbarBinding;
import app.databinding2.TextPairBinding;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import sleep.app.relax.calm.R;

public class CoachCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared adapter held until clearInstance. Because listener is final and set only in the
     * constructor, later getInstance calls keep the first listener and ignore the one passed in.
     */
    private static CoachCardsAdapter instance;
    private CoachCardsViewModel coachData;
    private CountDownTimer countDownTimer;
    /**
     * Countdown holder bound most recently. The running timer reads this field on every tick, not
     * the holder it started with.
     */
    private CountdownHolder timerHolder;
    /**
     * Epoch millis at which the countdown ends. It is null until a countdown card with an "expiry"
     * key is bound, and onFinish sets it to 0. Because 0 is always in the past, a later bind
     * without a new expiry hides the timer instead of restarting it.
     */
    private Long expiryMillis = null;
    private AnimationSet animationSet;
    private final CardActionListener listener;
    private HomeFeedAdapter.CardActionListener refreshCallback;

    /**
     * Cancels the timer before the instance is dropped, so no tick or onFinish runs against a
     * holder from the discarded adapter.
     */
    public static void clearInstance() {
        if (instance != null && instance.countDownTimer != null) {
            instance.countDownTimer.cancel();
            instance.countDownTimer = null;
        }
        instance = null;
    }

    /**
     * The first call constructs the adapter. Later calls replace the data, request a rebind and
     * cancel the timer, so the next countdown bind starts a fresh timer from the current expiry.
     * expiryMillis is not reset here, so a card without "expiry" reuses the last parsed value.
     */
    public static CoachCardsAdapter getInstance(CoachCardsViewModel coachData, CardActionListener listener) {
        Logger.log("TIMER", "getInstance called");
        if (instance == null) {
            instance = new CoachCardsAdapter(coachData, listener);
        } else {
            instance.coachData = coachData;
            // Requests a full rebind of all rows against the new coachData.
            instance.notifyDataSetChanged();
            if (instance.countDownTimer != null) {
                instance.countDownTimer.cancel();
                instance.countDownTimer = null;
            }
        }
        return instance;
    }

    private CoachCardsAdapter(CoachCardsViewModel coachData, CardActionListener listener) {
        this.coachData = coachData;
        this.listener = listener;
        initAnimations();
        // The preference is set only when a new adapter is built, not when getInstance reuses one.
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.CAN_ANIMATE_TEXT, true);
    }

    /**
     * Builds a pulsing effect that repeats forever and reverses each time. Scale goes from 99% to
     * 100% around the view's centre, and alpha goes from 0.9 to 1.1. The set's 1500 ms duration
     * applies to both child animations.
     */
    private void initAnimations() {
        ScaleAnimation scale = new
                ScaleAnimation(0.99f, 1.00f, 0.99f, 1.00f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 1.1f);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scale);
        animationSet.setDuration(1500);
    }

    public void setRefreshCallback(HomeFeedAdapter.CardActionListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public int getItemCount() {
        // coachData.getCards() must be non-null, because there is no guard here.
        return coachData.getCards().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned codes must match the ones tested in onCreateViewHolder and
        // onBindViewHolder. "flat_large" and any unknown type both give 3312, so both get the
        // CoachLandHolder from onCreateViewHolder's else branch.
        switch (coachData.getCard(position).getCardType()) {
            case "raised_small":
                return 2323;
            case "raised_large":
                return 3313;
            case "flat_large":
                return 3312;
            case "countdown":
                return 6134;
            case "raised_small_icon":
                return 5423;
            case "therapy_shield":
                return 7675;
            case "plain":
                return 5452;
            default:
                return 3312;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The first four branches choose by view type. The last two fall back to the holder's
        // class, which covers 2323, 3313 and 5452.
        int viewType = getItemViewType(position);
        if (viewType == 3312) {
            CoachLandHolder coachLandHolder = (CoachLandHolder) holder;
            CardsItem item = coachData.getCards().get(position);
            // Holders are recycled, so buttons added for the previous card must be removed first,
            // or they would pile up.
            coachLandHolder.buttonContainer.removeAllViews();
            if (ChatApplication.isReleaseBuild()) {
                TextView subtitle = coachLandHolder.itemView.findViewById(R.id.subtitle_view);
                subtitle.setTextColor(ContextCompat.getColor(coachLandHolder.itemView.getContext(), R.color.coach_card_text));
            }
            if (item.getButtons() != null && item.getButtons().size() > 0) {
                // Counts the buttons so the first one stands out. For three buttons, the first
                // gets the org_selector background and bold text, the other two get a transparent
                // background and normal weight, and each has 10 px above and below.
                int s = 0;
                for (CardsItem.Buttons buttons : item.getButtons()) {
                    TextView buttonView = new TextView(holder.itemView.getContext());
                    buttonView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.org));
                    if (s == 0) {
                        buttonView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.org_selector));
                        buttonView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                    } else {
                        buttonView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                        buttonView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.transparent));
                    }
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (item.getButtons().size() == 1) {
                        // A lone button gets 20 px above and 50 px below. setMargins and
                        // setPadding take raw pixels, not dp.
                        layoutParams.setMargins(0, 20, 0, 50);
                    } else {
                        layoutParams.setMargins(0, 10, 0, 10);
                    }
                    buttonView.setLayoutParams(layoutParams);
                    buttonView.setText(buttons.getTitle());
                    buttonView.setPadding(40, 50, 40, 50);
                    // Text size and centring sit inside the API 21 check together with letter
                    // spacing, so older devices keep the TextView defaults for all three.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        buttonView.setLetterSpacing(0.1f);
                        buttonView.setTextSize(14);
                        buttonView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    }
                    coachLandHolder.buttonContainer.addView(buttonView);
                    // Each listener captures this bind's card and its own button, so the tap
                    // reports the exact button pressed.
                    buttonView.setOnClickListener(v -> listener.onButtonClick(item, buttons));
                    s++;
                }
            }
            // Binding runs after the buttons are built. The tag then lets click handlers read the
            // card from the view.
            coachLandHolder.bind(coachData, position);
            coachLandHolder.itemView.setTag(coachData.getCards().get(position));
            ImageView imageView = coachLandHolder.itemView.findViewById(R.id.upcoming_coach_badge);
            Drawable dr = androidx.appcompat.content.res.AppCompatResources.getDrawable(holder.itemView.getContext(), R.drawable.upcoming_coach_badge);
            // Cards with an empty title get the badge tinted with ongoing_session, and all others
            // get org. The drawable is wrapped so DrawableCompat can tint it.
            if (dr != null) {
                if (TextUtils.isEmpty(coachData.getCards().get(position).getTitle())) {
                    Drawable dr2 = DrawableCompat.wrap(dr);
                    DrawableCompat.setTint(dr2, ContextCompat.getColor(holder.itemView.getContext(), R.color.ongoing_session));
                    imageView.setBackground(dr2);
                } else {
                    Drawable dr2 = DrawableCompat.wrap(dr);
                    DrawableCompat.setTint(dr2, ContextCompat.getColor(holder.itemView.getContext(), R.color.org));
                    imageView.setBackground(dr2);
                }
            }
        } else if (viewType == 6134) {
            CardsItem item = coachData.getCards().get(position);
            CountdownHolder countdownHolder = (CountdownHolder) holder;
            List<CardsItem.Buttons> buttons = item.getButtons();
            // Only the first button becomes the call to action. Any further buttons are not shown.
            if (buttons != null && buttons.size() > 0) {
                countdownHolder.coachCta.setVisibility(View.VISIBLE);
                countdownHolder.coachCta.setText(buttons.get(0).getTitle());
                countdownHolder.coachCta.setOnClickListener(v -> listener.onButtonClick(item, buttons.get(0)));
            } else {
                countdownHolder.coachCta.setVisibility(View.GONE);
            }
            // The expiry must be a String in ISO-8601 form. Joda's DateTime(Object) parses it and
            // throws IllegalArgumentException if it is malformed, and the cast throws if the
            // payload holds another type.
            if (item.getPayload() != null && item.getPayload().containsKey("expiry")) {
                String expiryDate = (String) item.getPayload().get("expiry");
                DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
                expiryMillis = new DateTime(expiryDate).getMillis();
                Logger.log("TIMER", "  " + expiryMillis);
            }
            // Set before any timer is created or kept, so both a new timer and an already running
            // one write into this holder.
            timerHolder = countdownHolder;
            // A running timer is left running, but writes into this holder from now on
            if (countDownTimer == null) {
                // A timer starts only when the expiry is still in the future, with the remaining
                // time as its length. If the expiry has passed or is unknown, the countdown views
                // are hidden.
                if (expiryMillis != null && expiryMillis > System.currentTimeMillis()) {
                    countdownHolder.countdownPrefix.setVisibility(View.VISIBLE);
                    countdownHolder.countdownText.setVisibility(View.VISIBLE);
                    countdownHolder.countdownPrefix.setText(item.getSubtitle());
                    // Ticks once a second; the timer writes into the holder most recently bound
                    // for the countdown row.
                    countDownTimer = new CountDownTimer(expiryMillis - System.currentTimeMillis(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Example: millisUntilFinished = 125400 gives 125 seconds, then 2
                            // minutes and 5 seconds, shown as "2 min 5 sec". Minutes are not
                            // capped, so two hours shows "120 min 0 sec".
                            long seconds = millisUntilFinished / 1000;
                            long minutes = seconds / 60;
                            seconds = seconds % 60;
                            String timerValue = String.format("%d min %d sec", minutes, seconds);
                            timerHolder.countdownText.setText(timerValue);
                        }

                        @Override
                        public void onFinish() {
                            // Clearing the field lets the next countdown bind take the not-running
                            // path. The 0 expiry then makes that path hide the timer.
                            countDownTimer = null;
                            expiryMillis = 0l;
                            timerHolder.countdownPrefix.setVisibility(View.GONE);
                            timerHolder.countdownText.setVisibility(View.GONE);
                            listener.onTimerFinished();
                            Logger.log("DEBUG!", "onfinish");
                        }
                    }.start();
                } else {
                    countdownHolder.countdownPrefix.setVisibility(View.GONE);
                    countdownHolder.countdownText.setVisibility(View.GONE);
                }
            } else {
                // A timer is already running. The prefix and text are shown again, and the text is
                // refreshed by the next tick, up to a second later.
                countdownHolder.countdownPrefix.setVisibility(View.VISIBLE);
                countdownHolder.countdownText.setVisibility(View.VISIBLE);
                countdownHolder.countdownPrefix.setText(item.getSubtitle());
            }
        } else if (viewType == 5423) {
            // Upgrade-plan cards are clickable as a whole. The click reads the card back from the
            // view tag, so it reports the card bound to that view at the moment of the tap.
            CardHolder cardHolder = (CardHolder) holder;
            cardHolder.bind(coachData, position);
            cardHolder.itemView.setTag(coachData.getCards().get(position));
            cardHolder.itemView.setOnClickListener(v -> {
                CardsItem i = (CardsItem) v.getTag();
                listener.onCardClick(i);
            });
        } else if (viewType == 7675) {
            // Binds only if the holder really is a StressShieldHolder, which onCreateViewHolder
            // creates for 7675.
            if (holder instanceof StressShieldHolder) {
                StressShieldHolder stressShieldHolder = (StressShieldHolder) holder;
                CardsItem i = coachData.getCards().get(position);
                stressShieldHolder.bind(listener, refreshCallback, i);
            }
        } else if (holder instanceof CardHolder) {
            CardHolder cardHolder = (CardHolder) holder;
            cardHolder.bind(coachData, position);
            cardHolder.itemView.setTag(coachData.getCards().get(position));
            // Enabled cards get white title and subtitle colours and a click handler.
            if (!coachData.getCards().get(position).isDisabled()) {
                TextView subtitle = cardHolder.itemView.findViewById(R.id.subtitle);
                if (subtitle != null) {
                    subtitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                }
                TextView title = cardHolder.itemView.findViewById(R.id.title);
                if (subtitle != null) {
                    title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                }
                cardHolder.itemView.setOnClickListener(v -> {
                    CardsItem i = (CardsItem) v.getTag();
                    listener.onCardClick(i);
                });
            } else {
                // Disabled large cards (3313) keep their normal look. Other disabled cards get the
                // card_disabled background, text_disabled colours and zero elevation.
                if (getItemViewType(position) != 3313) {
                    cardHolder.itemView.findViewById(R.id.card_view_home).setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.card_disabled));
                    TextView subtitle = cardHolder.itemView.findViewById(R.id.subtitle);
                    subtitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_disabled));
                    TextView title = cardHolder.itemView.findViewById(R.id.title);
                    title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_disabled));
                    CardView cardView = cardHolder.itemView.findViewById(R.id.card_view);
                    cardView.setCardElevation(0);
                }
            }
        } else if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
            CardsItem item = coachData.getCards().get(position);
            // When a card has no icon URL, an empty string is passed as the icon.
            buttonHolder.bindButton(item.getIconUrl() != null ? item.getIconUrl().getIcon() : "", item.getTitle(), item.getCtaType());
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(v ->
            {
                CardsItem i = (CardsItem) v.getTag();
                listener.onCardClick(i);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each branch inflates the layout for one view type code from getItemViewType. Any code
        // not listed, including 3312, builds a CoachLandHolder with a button container.
        if (viewType == 2323) {
            ViewDataBinding binding = DataBindingUtil
                    .inflate(inflater, R.layout.coach_land_small_card, parent, false);
            return new CardHolder(binding);
        } else if (viewType == 3313) {
            ViewDataBinding binding = DataBindingUtil
                    .inflate(inflater, R.layout.default_large_card, parent, false);
            return new CardHolder(binding);
        } else if (viewType == 6134) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coach_countdown_card, parent, false);
            return new CountdownHolder(view);
        } else if (viewType == 5423) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.upgrade_plan_card, parent, false);
            return new CardHolder(binding);
        } else if (viewType == 5452) {
            TextPairBinding binding = DataBindingUtil.inflate(inflater, R.layout.support_card,
                    parent, false);
            return new ButtonViewHolder(binding);
        } else if (viewType == 7675) {
            FeedToolbarBinding binding = DataBindingUtil.inflate(inflater, R.layout.feed_stress_shield, parent, false);
            return new StressShieldHolder(binding);
        } else {
            ViewDataBinding binding = DataBindingUtil
                    .inflate(inflater, R.layout.coach_land_card, parent, false);
            return new CoachLandHolder(binding);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation on the row when it leaves the screen, so nothing keeps running on a
        // recycled view.
        holder.itemView.clearAnimation();
    }

    public interface CardActionListener {
        void onCardClick(CardsItem cardsItem);

        void onTimerFinished();

        void onItemOpen(PlansModel.Item item);

        void onButtonClick(CardsItem card, CardsItem.Buttons button);
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;

        CardHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Writes three binding variables by their generated ids and applies them at once, so the
         * row shows this card before the next layout pass. The third value is true when the card's
         * tag text is empty.
         */
        public void bind(CoachCardsViewModel coachData, int position) {
            binding.setVariable(75, coachData);
            binding.setVariable(52, position);
            binding.setVariable(25, TextUtils.isEmpty(coachData.getCards().get(position).getTag()));
            binding.executePendingBindings();
        }
    }

    public static class CoachLandHolder extends CardHolder {

        LinearLayout buttonContainer;

        CoachLandHolder(ViewDataBinding binding) {
            super(binding);
            // Container that onBindViewHolder fills with one TextView per card button.
            buttonContainer = binding.getRoot().findViewById(R.id.button_cloud);
        }
    }

    public static class CountdownHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the holder is created and reused on every bind.
         */
        TextView coachCta, countdownText, countdownPrefix;

        CountdownHolder(View view) {
            super(view);
            coachCta = view.findViewById(R.id.coach_card_cta);
            countdownPrefix = view.findViewById(R.id.countdown_timer_prefix);
            countdownText = view.findViewById(R.id.countdown_timer_text);
        }
    }

    public static class StressShieldHolder extends RecyclerView.ViewHolder {
        FeedToolbarBinding binding;
        /**
         * Holds the adapter obtained for the latest bind, replacing the previous one.
         */
        TherapyShieldAdapter nestedAdapter;

        public StressShieldHolder(FeedToolbarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * A new nested adapter is created and attached on every bind, so the recycler shows the
         * card bound last; the layout manager is set only the first time.
         */
        public void bind(CardActionListener cardActionListener,
                         HomeFeedAdapter.CardActionListener refreshCallback, CardsItem item) {
            // The toolbar header text is always hidden when this layout is used as a shield card.
            binding.headerText.setVisibility(View.GONE);
            nestedAdapter = TherapyShieldAdapter.obtain(item, refreshCallback, cardActionListener);
            if (!(binding.toolRecycler.getAdapter() instanceof TherapyShieldAdapter)) {
                binding.toolRecycler.setLayoutManager(new LinearLayoutManager(binding.toolRecycler.getContext(), RecyclerView.HORIZONTAL, false));
            }
            binding.toolRecycler.setAdapter(nestedAdapter);
        }
    }
}
