/*
 * Renders the home feed as a RecyclerView list driven by the card list in HomeViewModel.
 * getItemViewType turns each card's type string into one of the int view types, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder first reports cards not yet seen
 * and then hands the card to its holder. Clicks leave the adapter through CardActionListener, the
 * tool listener, the plan callbacks and the plan selector. The holders share several fields:
 * selectedTab, which the coach and session cards read and their icon clicks reset;
 * shownElementIds, which stops repeat reports; and the CAN_ANIMATE_TEXT preference, which the
 * constructor sets and the social proof counter clears. getItemViewType and onCreateViewHolder
 * must stay in step, since both branch on the same constants.
 */
package bot.touchkin.adapter;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.adapter.sections.CardViewHolder;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.coach.CoachCardsViewModel;
import bot.touchkin.ui.onboarding.HomeFragment;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.chips.ChipCloud;
import bot.touchkin.utils.chips.ChipListener;
import bot.touchkin.utils.ValueCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.databinding2.AbstractTitleListBinding;
import app.databinding2.CardBaseBinding;
import app.databinding2.ChipCloudBinding2;
import app.databinding2.FeedToolbarBinding;
import app.databinding2.IconContainerBinding;
import app.databinding2.OnboardingBinding6;
import app.databinding2.OnboardingOptionBinding;
import app.databinding2.OnboardingStepBaseBinding;
import app.databinding2.OnboardingStepBinding;
import app.databinding2.OnboardingStepBinding2;
import app.databinding2.RecyclerTextBinding;
import app.databinding2.SocialProofBinding;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import sleep.app.relax.calm.R;

public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type values matter only in that they differ from one another. getItemViewType
     * returns them and onCreateViewHolder branches on them, so any new card type needs a constant
     * and a branch in both methods.
     */
    private static final int PILL_TYPE = 122323;
    private static final int CARD_TYPE = 3312;
    private static final int SOCIAL_PROOF_TYPE = 23232323;
    private static final int TOOL_SLIDER_TYPE = 43234;
    private static final int TOOL_PACK_TYPE = 7327;
    private static final int LOAD_MORE_TYPE = 8787;
    private static final int COACH_LAND_TYPE = 3472;
    private static final int MINI_SLIDER_TYPE = 2332;
    private static final int SUPPORT_TYPE = 8847;
    private static final int RIGHT_ICON_TYPE = 9847;
    private static final int COACH_CARD_TYPE = 432;
    private static final int UPCOMING_SESSION_TYPE = 1972;
    private static final int STRESS_SHIELD_TYPE = 2342;
    private static final int WYSA_CARD_TYPE = 2467;
    private static final int CARD_TYPE_ZERO = 3431;
    private static final int CHECK_IN_TYPE = 3454;
    /**
     * Read in onViewAttachedToWindow. While true, every row plays the slide-in-from-bottom
     * animation each time it is attached, including when it scrolls back into view.
     */
    private boolean animateItems = true;
    private CardActionListener cardActionListener;
    private ElementShownListener elementShownListener;
    /**
     * Element ids already passed to elementShownListener. Nothing in this class removes entries,
     * so each id is reported at most once for the life of the adapter, however often its row is
     * rebound.
     */
    private Set<String> shownElementIds = new HashSet<>();
    /**
     * Changed through setSelectedTab or reset to 0 by the coach icon clicks. It is passed to
     * CoachCardHolder.bind and to the session card's setTotalSteps, which is why setSelectedTab
     * refreshes only those two card types.
     */
    private int selectedTab = 0;
    /**
     * One pulse animation set, built by initAnimations and reused by startPulseAnimation for
     * whichever view sits at position 0. startPulseAnimation rebuilds it if it is null.
     */
    private AnimationSet animationSet;
    private HomeViewModel feedData;
    /**
     * Only startPulseAnimation touches this flag, and it only ever sets it to false.
     */
    boolean hasStartedAnimation;
    /**
     * Passed to CardViewHolder.bindCardItem for plain, compat, right-icon and support cards, so
     * changing it affects those rows only on their next bind.
     */
    private boolean premiumVisible = false;
    private PlanCallbacks settingsController;
    private final ToolListAdapter.ToolActionListener toolClickListener;
    private final ValueCallback<PlansModel.Item> plansSelector;

    /**
     * May be null. Both icon click handlers check it before resetting the unread count.
     */
    CoachCardsViewModel coachChatController;

    public void setAnimateItems(boolean animateItems) {
        this.animateItems = animateItems;
    }

    public void setPremiumVisible(boolean premiumVisible) {
        this.premiumVisible = premiumVisible;
    }

    /**
     * Builds the pulse animation up front and sets CAN_ANIMATE_TEXT to true, so the first social
     * proof bind after this adapter is created plays its counter animation.
     */
    public HomeFeedAdapter(HomeFragment ctx, HomeViewModel viewModel,
                           CardActionListener cardActionListener,
                           ElementShownListener elementShownListener,
                           PlanCallbacks settingsController,
                           CoachCardsViewModel coachChatController,
                           ToolListAdapter.ToolActionListener toolClickListener,
                           ValueCallback<PlansModel.Item> plansSelector) {
        this.feedData = viewModel;
        this.cardActionListener = cardActionListener;
        this.elementShownListener = elementShownListener;
        this.settingsController = settingsController;
        this.toolClickListener = toolClickListener;
        this.plansSelector = plansSelector;
        initAnimations();
        // SocialProofHolder.startCounterAnimation sets this back to false on its first run.
        // Without this reset, a later adapter would show the counter without animating it.
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.CAN_ANIMATE_TEXT, true);
        this.coachChatController = coachChatController;
    }

    /**
     * Resets and cancels any animation already on the view before starting the shared set. This
     * makes the pulse restart from the beginning on a rebound view rather than keep the old
     * animation's state. onBindViewHolder calls it only for the card at position 0.
     */
    private void startPulseAnimation(View cardView) {
        if (animationSet == null) {
            initAnimations();
        }
        if (cardView.getAnimation() != null) {
            cardView.getAnimation().reset();
            cardView.getAnimation().cancel();
        }
        cardView.clearAnimation();
        cardView.startAnimation(animationSet);
        if (this.hasStartedAnimation) {
            this.hasStartedAnimation = false;
        }
    }

    /**
     * Both animations repeat forever in REVERSE mode, and setDuration on the set applies 1500 ms
     * to each child. Each leg therefore runs 1.5 s forward and 1.5 s back: scale goes from 99% to
     * 100% around the view's centre, and alpha from 0.9 to 1.1. AnimationSet(true) makes both
     * children share the set's interpolator.
     */
    private void initAnimations() {
        ScaleAnimation scaleAnim = new ScaleAnimation(0.99f, 1.0f, 0.99f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        scaleAnim.setRepeatMode(Animation.REVERSE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 1.1f);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnim);
        animationSet.setDuration(1500L);
    }

    /**
     * Does nothing when the tab is unchanged. Otherwise it notifies only "therapy" and
     * "session_reminder" rows, the two types whose binding reads selectedTab. For example, with
     * cards [pill, therapy, pill, session_reminder] and a change from 0 to 2, positions 1 and 3
     * are rebound.
     */
    public void setSelectedTab(int pos) {
        if (selectedTab != pos) {
            selectedTab = pos;
            for (int i = 0; i < feedData.getCards().size(); i++) {
                if (feedData.getCards().get(i).getCardType().equals("therapy")) {
                    notifyItemChanged(i);
                } else if (feedData.getCards().get(i).getCardType().equals("session_reminder")) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Reads the live list from the view model each time. This is how cards added by
     * appendMoreCards become visible once an insert is notified.
     */
    @Override
    public int getItemCount() {
        return feedData.getCards().size();
    }

    /**
     * A null or empty type falls back to the default card, and so does any string not listed
     * below. Go by the mapping and not the names: "spotlight" maps to CHECK_IN_TYPE, "flat_large"
     * to COACH_LAND_TYPE and "wysa_card_compat" to CARD_TYPE_ZERO.
     */
    @Override
    public int getItemViewType(int position) {
        final String type = feedData.getCards().get(position).getCardType();
        if(TextUtils.isEmpty(type))
            return CARD_TYPE;
        switch (type) {
            case "pill":
                return PILL_TYPE;
            case "social_proof":
                return SOCIAL_PROOF_TYPE;
            case "tool_pack":
                return TOOL_PACK_TYPE;
            case "spotlight":
                return CHECK_IN_TYPE;
            case "load_more":
                return LOAD_MORE_TYPE;
            case "tool_card":
                return TOOL_SLIDER_TYPE;
            case "mini_slider":
                return MINI_SLIDER_TYPE;
            case "customer_support":
                return SUPPORT_TYPE;
            case "right_icon_small":
                return RIGHT_ICON_TYPE;
            case "therapy":
                return COACH_CARD_TYPE;
            case "wysa_card":
                return WYSA_CARD_TYPE;
            case "session_reminder":
                return UPCOMING_SESSION_TYPE;
            case "wysa_card_compat":
                return CARD_TYPE_ZERO;
            case "shield":
                return STRESS_SHIELD_TYPE;
            case "flat_large":
                return COACH_LAND_TYPE;
        }
        return CARD_TYPE;
    }

    /**
     * Works in two phases: a one-time "shown" report for the card, then type-specific binding. The
     * whole body sits inside one try block. Any exception is logged with the card's element id,
     * and the row keeps whatever had been bound before the failure.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        try {
            int type = getItemViewType(position);
            // Shield cards and cards with no element id are never reported. FEED_END_REACHED is
            // logged only inside this first-report branch, so it fires only when the last card has
            // an id and is being shown for the first time.
            if (type != STRESS_SHIELD_TYPE && !TextUtils.isEmpty(feedData.getCards().get(position).getElementId())) {
                if (!shownElementIds.contains(feedData.getCards().get(position).getElementId())) {
                    CardsItem mCard = feedData.getCards().get(position);
                    // The id is recorded before the listener is called, so a rebind triggered from
                    // inside the listener cannot report the same card twice.
                    shownElementIds.add(mCard.getElementId());
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(mCard.getElementId())) {
                        bundle.putString("ELEMENT",
                                mCard.getElementId());
                    }
                    if (!TextUtils.isEmpty(mCard.getTitle())) {
                        bundle.putString("TITLE", mCard.getTitle());
                    }
                    // INDEX is an int in this bundle but a string in the click bundles below.
                    // ISPREMIUM here is the card's crown flag, whereas the click events use the
                    // subscription preference.
                    bundle.putInt("INDEX", position);
                    bundle.putString("ISPREMIUM", String.valueOf(mCard.isCrown()));
                    elementShownListener.onElementShown(bundle);
                    if((feedData.getCards().size() - 1) == position)
                        ChatApplication.logEventName("FEED_END_REACHED");
                }
            }
            // Plain, compat and right-icon cards share CardViewHolder and the same click rules.
            // The instanceof check leaves any other holder type unbound.
            if (type == CARD_TYPE || type == CARD_TYPE_ZERO || type == RIGHT_ICON_TYPE) {
                if (holder instanceof CardViewHolder) {
                    CardViewHolder cardViewHolder = (CardViewHolder) holder;
                    // The CardsItem is stored as the view's tag so the click handler passes on the
                    // item that was bound, not the item read again by position.
                    cardViewHolder.itemView.setTag(feedData.getCards().get(position));
                    cardViewHolder.itemView.setContentDescription(feedData.getCards().get(position).getTitle());
                    cardViewHolder.bindCardItem(feedData, position, premiumVisible);
                    // Only the top card pulses. A holder recycled away from position 0 keeps the
                    // pulse until it is detached, because onViewDetachedFromWindow clears it.
                    if (position == 0) {
                        startPulseAnimation(cardViewHolder.itemView);
                    }
                    ((CardViewHolder) holder).itemView.setOnClickListener(v -> {
                        String isPremium = ContentPreference.getInstance().
                                getString(ContentPreference.PreferenceKey.SUBSCRIPTION_FOR_FOR_NOW);
                        Bundle bundle = new Bundle();
                        bundle.putString("ELEMENT", feedData.getCard(position).getElementId());
                        bundle.putString("TITLE", feedData.getCard(position).getTitle());
                        bundle.putString("INDEX", String.valueOf(position));
                        bundle.putString("ISPREMIUM", isPremium);
                        bundle.putString("ACTION", feedData.getCard(position).getAction());
                        ChatApplication.logEventDataOrDelay(
                                new EventHelper.EventData("FEED_CARD_CLICKED", bundle), true);
                        if (feedData.getCards().get(position).isCrown()) {
                            // Boolean.parseBoolean ignores case. A stored "TRUE" opens the card,
                            // while a null, "false" or "yes" leads to the upgrade request.
                            if (isPremium != null && Boolean.parseBoolean(isPremium)) {
                                cardActionListener.onCardClick((CardsItem) v.getTag());
                            } else {
                                cardActionListener.onUpgradeRequested(null);
                            }
                        } else {
                            cardActionListener.onCardClick((CardsItem) v.getTag());
                        }
                    });
                }
            } else if (type == SOCIAL_PROOF_TYPE) {
                ((SocialProofHolder) holder).startCounterAnimation();
            } else if (type == PILL_TYPE) {
                ((PillHolder) holder).bind();
            } else if (type == TOOL_SLIDER_TYPE) {
                ((ToolSliderHolder) holder).bind(feedData, toolClickListener);
            } else if (type == TOOL_PACK_TYPE) {
                ((ToolPackHolder) holder).bind(toolClickListener, feedData, position, settingsController);
            } else if (type == LOAD_MORE_TYPE) {
                ((LoadMoreHolder) holder).bind();
            } else if (type == STRESS_SHIELD_TYPE) {
                StressShieldHolder shieldHolder = (StressShieldHolder) holder;
                // The holder's own binding is passed as the first argument, so the item and
                // binding references inside bind point to the same object.
                shieldHolder.bind(shieldHolder.binding, feedData, position, cardActionListener,plansSelector);
            } else if (type == COACH_CARD_TYPE) {
                CoachCardHolder cardHolder = (CoachCardHolder) holder;
                // The runnable rebinds this position when the card's countdown ends. Because the
                // expiry is then in the past, the next bind starts no new timer.
                cardHolder.bind(feedData, selectedTab, () -> notifyItemChanged(position));
                cardHolder.binding.bodyText.setOnClickListener(v -> cardActionListener.onCardClick(feedData.getCard(position)));
                // A subscribed user gets a synthetic "open_coach_chat" item. If a tab other than 0
                // was selected, the code first resets it to 0, reports updateProgress(1, 0),
                // clears the unread count, logs the event and rebinds this row. A user without a
                // subscription gets an "open_coach_plans_popup" item instead.
                cardHolder.binding.mIcon.setOnClickListener(v -> {
                    if (BillingManager.isCoachSubscribed()) {
                        CardsItem item = new CardsItem();
                        item.setAction("open_coach_chat");
                        // selectedTab is changed directly here, not through setSelectedTab. Only
                        // this row is refreshed, and other rows that read selectedTab pick up the
                        // new value on their next bind.
                        if (selectedTab > 0) {
                            selectedTab = 0;
                            settingsController.updateProgress(1, selectedTab);
                            if (coachChatController != null) {
                                coachChatController.updateUnreadCount(0);
                            }
                            ChatApplication.logEventName("COACH_CHAT_SCREEN_OPENED");
                            notifyItemChanged(position);
                        }

                        cardActionListener.onCardClick(item);
                    } else {
                        CardsItem item = new CardsItem();
                        item.setAction("open_coach_plans_popup");
                        cardActionListener.onCardClick(item);
                    }
                });
            } else if (type == WYSA_CARD_TYPE) {
                ((WysaCardHolder) holder).bind(position);
            } else if (type == UPCOMING_SESSION_TYPE) {
                ((UpcomingSessionHolder) holder).bind();
            } else if (type == SUPPORT_TYPE) {
                // Support cards log the same FEED_CARD_CLICKED bundle as plain cards but skip the
                // crown check, the pulse and the content description. Every click goes straight to
                // onCardClick with the tagged item.
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                cardViewHolder.bindCardItem(feedData, position, premiumVisible);
                cardViewHolder.itemView.setTag(feedData.getCards().get(position));
                cardViewHolder.itemView.setOnClickListener(v -> {
                    String isPremium = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.SUBSCRIPTION_FOR_FOR_NOW);
                    Bundle bundle = new Bundle();
                    bundle.putString("ELEMENT", feedData.getCard(position).getElementId());
                    bundle.putString("TITLE", feedData.getCard(position).getTitle());
                    bundle.putString("INDEX", String.valueOf(position));
                    bundle.putString("ISPREMIUM", isPremium);
                    bundle.putString("ACTION", feedData.getCard(position).getAction());
                    ChatApplication.logEventDataOrDelay(new EventHelper.EventData("FEED_CARD_CLICKED", bundle), true);
                    cardActionListener.onCardClick((CardsItem) v.getTag());
                });

            } else if (type == MINI_SLIDER_TYPE) {
                // The position is passed in explicitly, unlike ToolSliderHolder, which reads
                // getAdapterPosition.
                MiniSliderHolder miniSliderHolder = (MiniSliderHolder) holder;
                miniSliderHolder.bind(feedData, toolClickListener, position);
            } else if (type == CHECK_IN_TYPE) {
                CheckInCardHolder cardHolder = (CheckInCardHolder) holder;
                // The tag is set before bind because CheckInCardHolder's click handler reads the
                // card from itemView's tag.
                cardHolder.itemView.setTag(feedData.getCard(position));
                cardHolder.bind(position);
            } else if (type == COACH_LAND_TYPE) {
                CoachLandCardHolder cardHolder = (CoachLandCardHolder) holder;
                CardsItem item = feedData.getCards().get(position);
                // Buttons are rebuilt on every bind. Clearing first stops a recycled holder from
                // keeping buttons from an earlier card.
                cardHolder.buttonCloud.removeAllViews();
                if(item.getButtons() != null && item.getButtons().size() > 0) {
                    int i = 0;
                    for (CardsItem.Buttons button : item.getButtons()) {
                        TextView btn = new TextView(holder.itemView.getContext());
                        btn.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                                R.color.org));
                        // The first button is styled as the primary one, with the org_selector
                        // background and bold text. Later buttons get a transparent background and
                        // normal weight.
                        if(i == 0) {
                            btn.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                                    R.drawable.org_selector));
                            btn.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                        } else {
                            btn.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                            btn.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                                    android.R.color.transparent));
                        }

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins and padding are raw pixels. A single button gets 20 px above and
                        // 60 px below, while each button in a group gets 10 px above and below.
                        if(item.getButtons().size() == 1)
                            params.setMargins(0, 20, 0, 60);
                        else
                            params.setMargins(0, 10, 0, 10);
                        btn.setLayoutParams(params);
                        btn.setText(button.getTitle());
                        btn.setPadding(40,50,40,50);

                        // setLetterSpacing needs API 21. Text size and centre alignment are inside
                        // the same check, so older devices keep the default size and alignment.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            btn.setLetterSpacing(0.1f);
                            btn.setTextSize(14);
                            btn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        // The click copies the button's action, payload, uri, host type and token
                        // type into the card's own CardsItem before onCardClick. The card in the
                        // view model keeps the values of the last button clicked.
                        btn.setTag(button);
                        cardHolder.buttonCloud.addView(btn);
                        btn.setOnClickListener(v -> {
                            CardsItem.Buttons buttons = (CardsItem.Buttons) btn.getTag();
                            item.setAction(buttons.getButtonAction());
                            item.setPayload(buttons.getPayload());
                            item.setUri(buttons.getUri());
                            item.setHostType(buttons.getHostType());
                            item.setTokenType(buttons.getTokenType());
                            cardActionListener.onCardClick(item);
                        });
                        i = i + 1;
                    }
                }
                // Binding the layout runs after the buttons are built. The tag set next is the
                // same CardsItem the buttons modify.
                cardHolder.bind(feedData, position);
                cardHolder.itemView.setTag(feedData.getCards().get(position));
                // The badge is tinted ongoing_session when the card has no title and org
                // otherwise. Wrapping first lets DrawableCompat apply the tint on every API level.
                ImageView shadowView = cardHolder.itemView.findViewById(R.id.upcoming_coach_badge);
                Drawable drawable = AppCompatResources.getDrawable(holder.itemView.getContext(),
                        R.drawable.upcoming_coach_badge);
                if (drawable != null) {
                    if (TextUtils.isEmpty(feedData.getCards().get(position).getTitle())) {
                        drawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint
                                (drawable, ContextCompat.getColor(holder.itemView.getContext(),
                                        R.color.ongoing_session));
                        shadowView.setBackground(drawable);
                    } else {
                        drawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(drawable,
                                ContextCompat.getColor(holder.itemView.getContext(),
                                        R.color.org));
                        shadowView.setBackground(drawable);
                    }
                }
            }
        } catch (Exception ex) {
            // The + "" turns a null element id into the text "null", so logging itself does not
            // fail.
            ChatApplication.logErrorEvent("onBindViewHolder", ex.getMessage(), feedData.getCard(position).getElementId() + "");
        }
    }

    /**
     * Four view types share CardViewHolder but use different layouts. TOOL_SLIDER_TYPE and
     * MINI_SLIDER_TYPE share the feed_tool_slider layout. getItemViewType returns only handled
     * constants, so the closing fallback is reached only for a view type from elsewhere.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == CARD_TYPE_ZERO) {
            OnboardingBinding6 mb = DataBindingUtil.inflate(inflater, R.layout.home_wysa_item_zero, parent, false);
            return new CardViewHolder(mb);
        } else if (viewType == CARD_TYPE) {
            ViewDataBinding mb = DataBindingUtil.inflate(inflater, R.layout.home_wysa_item, parent, false);
            return new CardViewHolder(mb);
        } else if (viewType == SUPPORT_TYPE) {
            ViewDataBinding mb = DataBindingUtil.inflate(inflater, R.layout.rename_card, parent, false);
            return new CardViewHolder(mb);
        } else if (viewType == RIGHT_ICON_TYPE) {
            ViewDataBinding mb = DataBindingUtil.inflate(inflater, R.layout.item_right_image, parent, false);
            return new CardViewHolder(mb);
        } else if (viewType == SOCIAL_PROOF_TYPE) {
            SocialProofBinding binding = DataBindingUtil.inflate(inflater, R.layout.social_proof, parent, false);
            return new SocialProofHolder(binding);
        } else if (viewType == PILL_TYPE) {
            ChipCloudBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.feed_for_now_item, parent, false);
            return new PillHolder(binding);
        } else if (viewType == TOOL_SLIDER_TYPE) {
            AbstractTitleListBinding binding = DataBindingUtil.inflate(inflater, R.layout.feed_tool_slider, parent, false);
            return new ToolSliderHolder(binding);
        } else if (viewType == MINI_SLIDER_TYPE) {
            AbstractTitleListBinding binding = DataBindingUtil.inflate(inflater, R.layout.feed_tool_slider, parent, false);
            return new MiniSliderHolder(binding);
        } else if (viewType == TOOL_PACK_TYPE) {
            RecyclerTextBinding binding = DataBindingUtil.inflate(inflater, R.layout.feed_tool_pack, parent, false);
            return new ToolPackHolder(binding);
        } else if (viewType == LOAD_MORE_TYPE) {
            IconContainerBinding binding = DataBindingUtil.inflate(inflater, R.layout.load_more, parent, false);
            return new LoadMoreHolder(binding);
        } else if (viewType == COACH_CARD_TYPE) {
            OnboardingStepBinding binding = DataBindingUtil.inflate(inflater, R.layout.feed_coach_card, parent, false);
            return new CoachCardHolder(binding);
        } else if (viewType == WYSA_CARD_TYPE) {
            CardBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.feed_wysa_card, parent, false);
            return new WysaCardHolder(binding);
        } else if (viewType == UPCOMING_SESSION_TYPE) {
            OnboardingStepBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.feed_upcoming_session, parent, false);
            return new UpcomingSessionHolder(binding);
        } else if (viewType == STRESS_SHIELD_TYPE) {
            FeedToolbarBinding binding = DataBindingUtil.inflate(inflater, R.layout.feed_stress_shield, parent, false);
            return new StressShieldHolder(binding);
        } else if (viewType == CHECK_IN_TYPE) {
            OnboardingOptionBinding binding = DataBindingUtil.inflate(inflater, R.layout.feed_check_in_card, parent, false);
            return new CheckInCardHolder(binding);
        } else if (viewType == COACH_LAND_TYPE) {
            OnboardingStepBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.feed_coach_land_card, parent, false);
            return new CoachLandCardHolder(binding);
        }
        AbstractTitleListBinding binding = DataBindingUtil.inflate(inflater, R.layout.feed_tool_slider, parent, false);
        return new ToolSliderHolder(binding);
    }

    /**
     * Loads a fresh slide-in animation on every attach. This runs even after scrolling back, as
     * long as animateItems is true.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (animateItems) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R
                    .anim.item_animation_from_bottom);
            holder.itemView.startAnimation(animation);
        }
    }

    /**
     * Clearing here stops running animations on views leaving the screen, including the endless
     * pulse on the top card, so recycled views start clean.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Static, so it uses only the arguments passed to bind. Each bind creates a new
     * ToolPackAdapter laid out as a two-column vertical staggered grid. The subtitle click calls
     * onItemSelected(2, "feed") on the plan callbacks.
     */
    static public class ToolPackHolder extends RecyclerView.ViewHolder {

        RecyclerTextBinding binding;

        ToolPackHolder(@NonNull RecyclerTextBinding item) {
            super(item.getRoot());
            binding = item;
        }

        public void bind(ToolListAdapter.ToolActionListener cardActionListener, HomeViewModel viewModel, int pos, PlanCallbacks controller) {
            ToolPackAdapter adapter = new ToolPackAdapter(viewModel.getCards().get(pos).getToolPacks(),
                    cardActionListener, "feed");
            binding.itemList.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
            binding.itemList.setAdapter(adapter);
            binding.titleText.setText(viewModel.getCards().get(pos).getTitle());
            binding.subtitleText.setOnClickListener(v -> controller.onItemSelected(2, "feed"));
        }

    }

    static public class StressShieldHolder extends RecyclerView.ViewHolder {

        FeedToolbarBinding binding;

        StressShieldHolder(@NonNull FeedToolbarBinding item) {
            super(item.getRoot());
            binding = item;
        }

        /**
         * The header comes from the card when it has one. Release builds fall back to "SELF HELP".
         * Other builds leave the header text as it was, which may be text from a card this holder
         * showed before. The shadow is hidden on every bind.
         */
        void bind(FeedToolbarBinding item, HomeViewModel viewModel, int pos,
                  CardActionListener cardActionListener,
                  ValueCallback<PlansModel.Item> plansSelector) {
            ShieldCardAdapter adapter = new ShieldCardAdapter(viewModel.getCards().get(pos),
                    cardActionListener, "stress_shield", plansSelector);
            binding.toolRecycler.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(),
                    RecyclerView.HORIZONTAL, false));
            binding.toolRecycler.setAdapter(adapter);
            binding.toolbarShadow.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(viewModel.getCards().get(pos).getHeader())) {
                binding.headerText.setText(viewModel.getCards().get(pos).getHeader());
            } else if(ChatApplication.isReleaseBuild()) {
                item.headerText.setText("SELF HELP");
            }
        }

    }

    /**
     * Static holder that reads its card through getAdapterPosition, not a passed position. It
     * fills a vertical list of the card's feed tools and shows the card's category title.
     */
    static public class ToolSliderHolder extends RecyclerView.ViewHolder {

        AbstractTitleListBinding binding;

        ToolSliderHolder(@NonNull AbstractTitleListBinding item) {
            super(item.getRoot());
            binding = item;
        }

        void bind(HomeViewModel viewModel, ToolListAdapter.ToolActionListener cardActionListener) {
            ToolListAdapter adapter = new ToolListAdapter(viewModel.getCard(getAdapterPosition()).getFeedTools(),
                    cardActionListener, "feed");
            binding.itemList.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(),
                    RecyclerView.VERTICAL, false));
            binding.itemList.setAdapter(adapter);
            binding.titleText.setText(viewModel.getCard(getAdapterPosition()).getCategoryTitle());
        }

    }

    static public class MiniSliderHolder extends RecyclerView.ViewHolder {

        AbstractTitleListBinding binding;

        MiniSliderHolder(@NonNull AbstractTitleListBinding item) {
            super(item.getRoot());
            binding = item;
        }

        /**
         * Shows a horizontal row of mini card elements with 40 px side padding and animated items.
         */
        void bind(HomeViewModel viewModel, ToolListAdapter.ToolActionListener cardActionListener,
                  int pos) {
            binding.itemList.setPadding(40, 0, 40, 0);
            ToolPackAdapter adapter = new ToolPackAdapter(viewModel.getCards().get(pos).getMiniCardElements(),
                    cardActionListener, "feed");
            adapter.setAnimateItems(true);
            binding.itemList.setLayoutManager(new LinearLayoutManager(binding.titleText.getContext(),
                    RecyclerView.HORIZONTAL, false));
            binding.itemList.setAdapter(adapter);
            // attachToRecyclerView throws if the RecyclerView already has an OnFlingListener. This
            // check stops a rebind of a recycled holder from attaching a second snap helper.
            if (binding.itemList.getOnFlingListener() == null) {
                new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(binding.itemList);
            }
            binding.titleText.setText(viewModel.getCards().get(pos).getTitle());
        }

    }

    /**
     * An inner class, so it can reach feedData and cardActionListener. Chips are rebuilt on every
     * bind from the card's feed pills, with one text colour and the pill_fade background.
     */
    public class PillHolder extends RecyclerView.ViewHolder {

        ChipCloudBinding2 binding;

        public PillHolder(@NonNull ChipCloudBinding2 b) {
            super(b.getRoot());
            binding = b;
        }

        /**
         * Looks up the card through getAdapterPosition. After a chip is chosen, the option is
         * reported and the row is rebound 100 ms later through outerAdapter.
         */
        void bind() {
            final ChipCloudBinding2 b = binding;
            b.setPresenter(feedData);
            b.setSelectedIndex(getAdapterPosition());
            b.chipCloud.removeAllViews();
            b.chipCloud.setSizeRatio(0.09f);
            int color = ContextCompat.getColor(b.chipCloud.getContext(), R.color.feed_pill_title);
            b.chipCloud.addChips(feedData.toButtonLabels(feedData.getCard(getAdapterPosition()).getFeedPills()),
                    color, R.drawable.pill_fade);
            b.chipCloud.refreshChips();
            b.chipCloud.setUnselectedFontColor(R.color.feed_pill_title);
            b.chipCloud.setSelectedFontColor(ContextCompat.getColor(b.chipCloud.getContext(),
                    R.color.feed_pill_title));
            b.chipCloud.setTextColor(ContextCompat.getColor(b.chipCloud.getContext(),
                    R.color.feed_pill_title));
            // onChipAdded is the selection callback here. The index is used to look up the option
            // in the card's feed pill list, so it must match the order of the labels added above.
            b.chipCloud.setChipListener(new ChipListener() {
                @Override
                public void onChipAdded(int index) {
                    final List<HomeScreen.ButtonOption> options = feedData.getCard(getAdapterPosition()).getFeedPills();
                    final HomeScreen.ButtonOption selectedOption = options.get(index);
                    cardActionListener.onButtonOptionClicked(selectedOption, "");
                    b.chipCloud.postDelayed(() -> outerAdapter().notifyItemChanged(getAdapterPosition()),
                            100);
                }

                @Override
                public void onChipRemoved(int index) {

                }

            });
            LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(27, 30);
            ip.setMargins(20, 20, 20, 20);
            // Tapping the hint text sends a null option with the "open_i_want" action, not a chip
            // option.
            b.hintText.setOnClickListener(v -> {
                cardActionListener.onButtonOptionClicked(null, "open_i_want");
            });
            b.executePendingBindings();
        }

        /**
         * Lets the chip callback, an anonymous class inside this holder, reach the enclosing
         * adapter for notifyItemChanged.
         */
        final HomeFeedAdapter outerAdapter() {
            return HomeFeedAdapter.this;
        }
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {

        IconContainerBinding binding;

        public LoadMoreHolder(@NonNull IconContainerBinding b) {
            super(b.getRoot());
            binding = b;
        }

        /**
         * Clears any previous animation, then starts an endless 1500 ms bounce on the icon. A
         * click logs FEED_LOAD_MORE_CLICKED, asks the view model to append cards and announces one
         * insertion just below this row.
         */
        public void bind() {
            binding.image.clearAnimation();
            YoYo.with(Techniques.Bounce)
                    .repeatMode(-1).
                    repeat(YoYo.INFINITE).
                    duration(1500).
                    playOn(binding.image);
            binding.topView.setOnClickListener(v -> {
                ChatApplication.logEventName("FEED_LOAD_MORE_CLICKED");
                feedData.appendMoreCards();
                HomeFeedAdapter.this.notifyItemInserted(getAdapterPosition() + 1);
            });
        }

    }

    /**
     * Static holder that keeps its own copy of the view model and a countdown timer. The timer is
     * stored in the holder so the next bind of a recycled holder can cancel it.
     */
    private static class CoachCardHolder extends RecyclerView.ViewHolder {

        OnboardingStepBinding binding;
        int position;
        HomeViewModel feedData;
        CountDownTimer countdownTimer;

        CoachCardHolder(@NonNull OnboardingStepBinding b) {
            super(b.getRoot());
            binding = b;
        }

        /**
         * pos is the selected tab passed by the adapter and is stored as position and given to
         * setTotal. setProgress receives the adapter position. The countdown runs only when both
         * the expiry and the action text are present and the expiry is in the future.
         */
        void bind(HomeViewModel viewModel, int pos, Runnable callback) {
            position = pos;
            this.feedData = viewModel;
            // Cancelling first keeps two timers from writing into the same recycled view.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            binding.setVisible(ContentPreference.getInstance().getBoolean
                    (ContentPreference.PreferenceKey.IS_DAY));
            binding.setViewModel(feedData);
            binding.setProgress(getAdapterPosition());
            binding.setTotal(position);
            String expiryInString = feedData.getCards().get(getAdapterPosition()).getExpiry();
            String actionText = feedData.getCards().get(getAdapterPosition()).getExpiryTime();
            boolean canShow = false;
            if (!TextUtils.isEmpty(expiryInString) && !TextUtils.isEmpty(actionText)) {
                // Joda's DateTime parses the expiry string, such as an ISO-8601 timestamp. The
                // timer counts down from now to that instant and ticks every second.
                final DateTime expiryDate = new DateTime(expiryInString);
                final long expiry = expiryDate.getMillis();
                if (expiry > System.currentTimeMillis()) {
                    binding.actionText.setVisibility(View.VISIBLE);
                    countdownTimer = new CountDownTimer(expiry - System.currentTimeMillis(), 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Formats the time left as HH:MM:SS and puts it in place of
                            // {expiry_time} in the HTML action text. For example, 5,430,000 ms
                            // left gives 1 hour, 30 minutes and 30 seconds, shown as "01:30:30".
                            String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                            binding.actionText.setText(Html.fromHtml(actionText.replace
                                    ("{expiry_time}", hms)));
                        }

                        // Calls the adapter's rebind runnable once the expiry passes.
                        public void onFinish() {
                            callback.run();
                        }
                    }.start();
                    canShow = true;
                }
            }
            // The card is enabled only when no countdown was started and the card has no session
            // time. A card with a live countdown or a scheduled session is disabled.
            if(!canShow && TextUtils.isEmpty(feedData.getCards().get(getAdapterPosition()).getSessionTime()))
                binding.setEnabled(true);
            else
                binding.setEnabled(false);
        }
    }

    /**
     * buttonCloud is looked up once in the constructor, so onBindViewHolder can refill it on every
     * bind without searching again.
     */
    private static class CoachLandCardHolder extends RecyclerView.ViewHolder {

        OnboardingStepBaseBinding binding;
        LinearLayout buttonCloud;

        CoachLandCardHolder(@NonNull OnboardingStepBaseBinding b) {
            super(b.getRoot());
            buttonCloud = b.getRoot().findViewById(R.id.button_cloud);
            binding = b;
        }

        /**
         * The card is enabled only when its tag string is empty. executePendingBindings applies
         * the variables right away rather than on the next frame.
         */
        void bind(HomeViewModel viewModel, int pos) {
            binding.setViewModel(viewModel);
            binding.setPosition(pos);
            binding.setEnabled(TextUtils.isEmpty(viewModel.getCards().get(pos).getTag()));
            binding.executePendingBindings();
        }
    }

    private class CheckInCardHolder extends RecyclerView.ViewHolder {

        OnboardingOptionBinding binding;

        public CheckInCardHolder(@NonNull OnboardingOptionBinding b) {
            super(b.getRoot());
            binding = b;
        }

        /**
         * The click sends whatever CardsItem onBindViewHolder stored in the itemView tag.
         */
        private void bind(int position) {
            binding.setOptionItem(feedData);
            binding.setOptionPosition(position);
            itemView.setOnClickListener(v -> cardActionListener.onCardClick((CardsItem) itemView.getTag()));
        }
    }

    private class WysaCardHolder extends RecyclerView.ViewHolder {

        CardBaseBinding binding;

        public WysaCardHolder(@NonNull CardBaseBinding b) {
            super(b.getRoot());
            binding = b;
        }

        /**
         * The session label is updated only when the card has a session time. Otherwise a recycled
         * view keeps its earlier text. The CTA stores the bind position in its tag and looks the
         * card up by that index when tapped.
         */
        private void bind(int position) {
            binding.setCards(feedData);
            binding.setCardIndex(position);
            if (!TextUtils.isEmpty(feedData.getCards().get(position).getSessionTime())) {
                binding.sessionLabel.setText(Html.fromHtml
                        (feedData.getCards().get(position).getSessionTime()));
            }
            binding.ctaButton.setTag(position);
            binding.ctaButton.setOnClickListener(v -> cardActionListener.onCardClick(feedData.getCard((Integer) v.getTag())));
            LottieAnimationView lottieView = binding.getRoot().findViewById(R.id.lottie_view);
            // The animation is fetched from the card's URL on every bind. On success it is set and
            // played, and 1.5 s later the view fades in over 1000 ms if it is not already visible.
            if (lottieView != null) {
                final String lottieUrl = feedData.getCards().get(position).getLottieUrl();
                final LottieTask<LottieComposition> composition =
                        LottieCompositionFactory.fromUrl(itemView.getContext(), lottieUrl);
                composition.addListener(result -> {
                    lottieView.setComposition(result);
                    lottieView.playAnimation();
                    lottieView.postDelayed(() -> {
                        if (lottieView.getVisibility() != View.VISIBLE) {
                            lottieView.setVisibility(View.VISIBLE);
                            AppUtils.fadeIn(lottieView, 1000);
                        }
                    }, 1500);
                });
                // On failure, LOTTIE_LOADING_FAILED is logged with the file name, full URL and
                // reason. DOMAIN is added only when a host can be taken from the URL.
                composition.addFailureListener(throwable -> {
                    Bundle params = new Bundle();
                    String fileName = AppUtils.getFileNameFromUrl(lottieUrl);
                    params.putString("FILENAME", fileName);
                    params.putString("URI", lottieUrl);
                    if (AppUtils.getHostFromUrl(lottieUrl) != null) {
                        params.putString("DOMAIN", AppUtils.getHostFromUrl(lottieUrl));
                    }
                    params.putString("STATUS", "failure");
                    params.putString("REASON", throwable.toString());
                    ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", params));
                });
            }
        }


    }

    private class UpcomingSessionHolder extends RecyclerView.ViewHolder {

        OnboardingStepBinding2 binding;

        public UpcomingSessionHolder(@NonNull OnboardingStepBinding2 b) {
            super(b.getRoot());
            binding = b;
        }

        /**
         * The skip option is shown only when the card has neither an expiry time nor a session
         * time. The CTA text is wrapped in <u> tags and rendered as HTML, so it appears
         * underlined. setTotalSteps receives the adapter's selectedTab.
         */
        private void bind() {
            binding.setLastStep(ContentPreference.getInstance().getBoolean
                    (ContentPreference.PreferenceKey.IS_DAY));
            binding.setStep(feedData);
            binding.setProgress(getAdapterPosition());
            if (TextUtils.isEmpty(feedData.getCards().get(getAdapterPosition()).getExpiryTime()) &&
                    TextUtils.isEmpty(feedData.getCards().get(getAdapterPosition()).getSessionTime())) {
                binding.setShowSkip(Boolean.TRUE);
            } else {
                binding.setShowSkip(Boolean.FALSE);
            }
            final String ctaText = "<u>" +
                    feedData.getCards().get(getAdapterPosition()).getCta() + "</u>";
            binding.onboardTitle.setText(Html.fromHtml(ctaText));
            binding.onboardTitle.setContentDescription(Html.fromHtml(ctaText));
            binding.setTotalSteps(selectedTab);
            binding.onboardTitle.setOnClickListener(v -> cardActionListener.onCardClick(feedData.getCard(getAdapterPosition())));
            binding.img.setTag(getAdapterPosition());
            // Follows the same rules as the coach card icon: a subscribed user opens coach chat
            // and resets a non-zero tab first, and other users get the plans popup. The row to
            // refresh is read from the position stored in the image's tag.
            binding.img.setOnClickListener(v -> {
                if (BillingManager.isCoachSubscribed()) {
                    CardsItem item = new CardsItem();
                    item.setAction("open_coach_chat");
                    if (selectedTab > 0) {
                        selectedTab = 0;
                        settingsController.updateProgress(1, selectedTab);
                        if (coachChatController != null) {
                            coachChatController.updateUnreadCount(0);
                        }
                        ChatApplication.logEventName("COACH_CHAT_SCREEN_OPENED");
                        HomeFeedAdapter.this.notifyItemChanged((Integer) v.getTag());
                    }
                    cardActionListener.onCardClick(item);
                } else {
                    CardsItem item = new CardsItem();
                    item.setAction("open_coach_plans_popup");
                    cardActionListener.onCardClick(item);
                }
            });
        }

    }

    private class SocialProofHolder extends RecyclerView.ViewHolder {

        public SocialProofHolder(@NonNull SocialProofBinding b) {
            super(b.getRoot());
            binding = b;
        }

        SocialProofBinding binding;

        /**
         * The CAN_ANIMATE_TEXT check-and-clear lets only one counter animation run after the
         * adapter is created. Later binds show the model without animating. Errors from building
         * the animator are logged, and the bind carries on.
         */
        void startCounterAnimation() {
            if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.CAN_ANIMATE_TEXT)) {
                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.CAN_ANIMATE_TEXT, false);
                feedData.getCards().get(getAdapterPosition()).getSocialProof().setCanAnimate(false);
                try {
                    ValueAnimator anim = new ValueAnimator();
                    anim.setObjectValues(feedData.getCards().get(getAdapterPosition()).getSocialProof().getStartNumber(),
                            feedData.getCards().get(getAdapterPosition()).getSocialProof().getEndNumber());
                    // Each frame formats the value with the default locale's grouping, so 12345 is
                    // shown as "12,345" in an English locale.
                    anim.addUpdateListener(valueAnimator -> {
                        TextView counter_text = binding.getRoot().findViewById(R.id.counter_text);
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setGroupingUsed(true);
                        String pre = numberFormat.format(valueAnimator.getAnimatedValue());
                        counter_text.setText(pre);
                    });
                    anim.setDuration(2000);
                    anim.start();
                } catch (Exception ex) {
                    ChatApplication.logErrorEvent("ValueAnimator", ex.getMessage(), null);
                }
            }
            // The social proof model is bound on every call, whether or not the counter animated.
            binding.setVariable(59, feedData.getCards().get(getAdapterPosition()).getSocialProof());
            // The listener returns true, consuming every touch so the user cannot drag the seek
            // bar. It only displays progress.
            binding.getRoot().findViewById(R.id.seek_bar).setOnTouchListener((v, event) -> true);
        }

    }

    /**
     * Handles the feed's card actions. onCardClick receives either a card from the feed or a
     * synthetic item carrying only an action string. Locked crown cards cause
     * onUpgradeRequested(null), and pills and the hint text call onButtonOptionClicked.
     */
    public interface CardActionListener {
        void onCardClick(CardsItem item);

        void onUpgradeRequested(String actionType);

        void onCardPlanOpened(CardsItem item, PlansModel.Item plan,
                              Pair<View, String> pair, int position,
                              String actionType);

        void onButtonOptionClicked(HomeScreen.ButtonOption option, String action);

    }

    /**
     * Called once per element id, with ELEMENT, INDEX, ISPREMIUM and, when present, TITLE.
     */
    public interface ElementShownListener {
        void onElementShown(Bundle bundle);
    }
}
