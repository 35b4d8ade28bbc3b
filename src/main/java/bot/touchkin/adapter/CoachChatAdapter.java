/*
 * Shows a chat in a RecyclerView from the DataItem list of a CoachDataModel, covering coach and
 * user messages, banners, images, headers, date strips and next-step lists. getItemViewType turns
 * each item's type and sender into a numeric view type, onCreateViewHolder inflates the matching
 * binding for it, and onBindViewHolder fills that binding and wires its clicks to
 * ChatActionListener or PlanCallbacks. Adapter-wide fields carry state between binds: the
 * entry-animation flag and last animated position, the star-highlight pending flag, and the
 * unreadItems queue. After binding, every row except view type 1124 is reported through markRead
 * unless it is already read or was queued with addUnread.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.sections.BannerViewHolder;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.SliderModel;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.UiUtils;
import bot.touchkin.utils.ValueCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.databinding2.CardItemBinding2;
import app.databinding2.DataItemBinding;
import app.databinding2.DataItemBinding2;
import app.databinding2.LinearContainerBinding;
import app.databinding2.ProgressCardBinding;
import app.databinding2.StepsBinding;
import app.databinding2.TextValueBinding;
import app.databinding2.TitleTextBinding2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sleep.app.relax.calm.R;

/**
 * Adapter for chat for both user and bot and other types of items
 */

public class CoachChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives row events: reads, resends, button and step taps, star toggles and banner action
     * buttons.
     */
    private ChatActionListener callback;
    /**
     * Banner taps only act while this is set; when it is null the start button does nothing, even
     * for the button types that would go to callback.
     */
    private PlanCallbacks listener;
    /**
     * Image rows show their icon only for items this list contains, matched with DataItem.equals.
     */
    private List<DataItem> visibleItems = new ArrayList<>();

    public void setTitleCallback(ValueCallback<String> callback) {
        // No-op.
    }

    public void setListener(PlanCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner of the chat; the adapter calls it from click listeners set during
     * binding and from the read check at the end of onBindViewHolder.
     */
    public interface ChatActionListener {
        void markRead(DataItem item);

        void resend(DataItem item);

        void onButtonClicked(CardsItem.Buttons buttons, DataItem item);

        /**
         * The adapter passes a callback that expects the new starred state; calling it updates the
         * stored item and clears the pending highlight.
         */
        void toggleStarred(DataItem item, ValueCallback<Boolean> value);

        void onActionButton(DataItem item, String type);

        void onStepClicked(DataItem.Steps step);
    }

    /**
     * Keeps the list returned by getCleanData and reads the count and the rows from it on every
     * call, so whoever changes that list must notify the adapter.
     */
    public CoachChatAdapter(CoachDataModel coachData, ChatActionListener actionListener) {
        cleanData = coachData.getCleanData();
        scaleAnimation.setDuration(350);
        callback = actionListener;
    }

    private List<DataItem> cleanData;
    /**
     * A synchronized list so that adds can run while onBindViewHolder iterates it under the same
     * lock.
     */
    private List<DataItem> unreadItems = Collections.synchronizedList(new ArrayList<>());

    /**
     * On the item's next bind it is marked read locally and removed from the queue, and markRead
     * is skipped for it.
     */
    public void addUnread(DataItem item) {
        unreadItems.add(item);
    }

    /**
     * Counts every item, including headers, banners and date strips, not just messages.
     */
    @Override
    public int getItemCount() {
        return cleanData.size();
    }

    /**
     * Checks the type first, then the sender. For example, type "image" gives 3313, an empty type
     * with sender "user" gives 1124, and type "action_card" gives 1123 from a coach and 1124 from
     * any other sender. A type that matches none of the checks falls through to the sender switch.
     */
    @Override
    public int getItemViewType(int position) {
        if (!TextUtils.isEmpty(cleanData.get(position).getType())) {
            if ((cleanData.get(position).getType()).equals("banner")) {
                return 3312;
            }
            if ((cleanData.get(position).getType()).equals("image")) {
                return 3313;
            }
            if ((cleanData.get(position).getType()).equals("center_image")) {
                return 3316;
            }
            if ((cleanData.get(position).getType()).equals("header")) {
                return 3315;
            }
            if ((cleanData.get(position).getType()).equals("action_card")
                    && (cleanData.get(position).getSenderType()).equals("coach")) {
                return 1123;
            } else if ((cleanData.get(position).getType()).equals("action_card")) {
                return 1124;
            }
            if ((cleanData.get(position).getType()).equals("booked_session")) {
                return 3317;
            }
            if ((cleanData.get(position).getType()).equals("steps")) {
                return 1432;
            }
        }
        // Throws a NullPointerException if the sender type is null. Any unknown sender returns a
        // view type that matches no real type, which onCreateViewHolder turns into a date strip.
        switch (cleanData.get(position).getSenderType()) {
            case "user":
                return 1124;
            case "coach":
                return 1123;
            default:
                return 0;
        }
    }

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate first.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Adapter-wide flag: while any star toggle awaits its result, later long presses skip the
     * highlight transition but still call toggleStarred.
     */
    private boolean starPending;

    /**
     * Only positions beyond the highest already animated take part, so after position 5 animates,
     * rebinding position 3 or 5 shows the view at once. The view stays invisible for the delay
     * read from remote config under coach_view_animate_time, in milliseconds, then fades in over
     * 700 ms.
     */
    private void animateItem(RecyclerView.ViewHolder holder, int position) {
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            holder.itemView.setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                holder.itemView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(holder.itemView, 700);
            }, FirebaseRemoteConfig.getInstance().getLong("coach_view_animate_time"));
        }
    }

    /**
     * Scales from half to full size about the view's left edge and bottom; its 350 ms duration is
     * set in the constructor.
     */
    private ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);

    /**
     * Coach rows listen on their container and user rows on their frame layout; any other holder
     * uses the whole item view.
     */
    private void setLongClickListener(DataItem item, RecyclerView.ViewHolder holder, int position) {
        View parent = holder.itemView;
        if (holder instanceof CoachMessageViewHolder) {
            parent = ((CoachMessageViewHolder) holder).binding.container;
        } else if (holder instanceof UserMessageViewHolder) {
            parent = ((UserMessageViewHolder) holder).binding.frameLayout;
        }

        // The position travels as the view's tag so the star result updates the row this view was
        // last bound to.
        parent.setTag(position);

        parent.setOnLongClickListener(v -> {
            ChatApplication.logEventName("T_LONG_PRESSED_CHAT");
            if (!starPending) {
                starPending = true;
                // Fades from the normal background to the highlight color over 200 ms while the
                // star request is pending.
                ColorDrawable[] color = {new ColorDrawable(ContextCompat.getColor(holder.itemView.getContext(), R.color.bottom_tabs_background)), new ColorDrawable(ContextCompat.getColor(holder.itemView.getContext(), R.color.star_message_highlight_color))};
                v.clearAnimation();
                v.setBackground(null);
                TransitionDrawable trans = new TransitionDrawable(color);
                v.setBackground(trans);
                trans.startTransition(200);
            }
            int pos = (Integer) v.getTag();
            // On the result, the stored item gets the new starred state, the flag resets, the
            // background returns to normal and the row is rebound.
            callback.toggleStarred(item, value -> {
                cleanData.get(pos).setStarred(value);
                starPending = false;
                v.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.bottom_tabs_background));
                notifyItemChanged(pos);
            });
            // Returning false leaves the long press unconsumed, so other long-click handling on
            // the view still runs.
            return false;
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        DataItem item = cleanData.get(position);
        // Once any item asks to animate, the flag stays set and every later bind also animates,
        // subject to the position rule in animateItem.
        if (item.isAnimate() || animated) {
            animated = true;
            animateItem(holder, position);
        }
        // Only message rows, 1123 and 1124, get the star long press.
        if (viewType == 1123 || viewType == 1124) {
            setLongClickListener(item, holder, position);
        }
        PlansModel.Item att = item.getItem();

        switch (viewType) {
            case 3312:
                BannerViewHolder viewHolderTwo = (BannerViewHolder) holder;
                AppUtils.loadImageAuto(viewHolderTwo.imageOne, att.getImageUrl(), true);
                viewHolderTwo.title.setText(att.getTitle());
                viewHolderTwo.subTitle.setText(att.getSubtitle());
                viewHolderTwo.description.setText(att.getDescription());
                viewHolderTwo.start.setVisibility(View.VISIBLE);
                // The first button's title labels the start button only when its type is web_url;
                // otherwise the label is Start.
                if (att.getButtons() != null && att.getButtons().size() > 0 && att.getButtons().get(0).getType().equals("web_url")) {
                    viewHolderTwo.start.setText(att.getButtons().get(0).getTitle());
                } else {
                    viewHolderTwo.start.setText("Start");
                }

                // The plan item rides on the view's tag and is read back from the clicked view in
                // the listener.
                viewHolderTwo.start.setTag(att);
                viewHolderTwo.start.setOnClickListener(v -> {
                    PlansModel.Item item1 = (PlansModel.Item) v.getTag();
                    if (listener != null) {
                        // The first button decides the action: web_url shows its URL with its
                        // token type; take_consent, open_external_app and book_session go to
                        // callback.onActionButton with the row's DataItem; anything else,
                        // including no buttons, opens the plan item.
                        if (item1.getButtons() != null && item1.getButtons().size() > 0 && item1.getButtons().get(0).getType().equals("web_url")) {
                            SliderModel.ActionButtons button = item1.getButtons().get(0);
                            listener.showMessage(button.getUrl(), button.getTokenType());
                        } else if (item1.getButtons() != null && item1.getButtons().size() > 0 && (item1.getButtons().get(0).getType().equals("take_consent") || item1.getButtons().get(0).getType().equals("open_external_app") || item1.getButtons().get(0).getType().equals("book_session"))) {
                            callback.onActionButton(item, item1.getButtons().get(0).getType());
                        } else {
                            listener.showPlanItem(item1, false, false);
                        }
                    }
                });
                viewHolderTwo.readMore.setVisibility(View.GONE);
                break;
            case 3313:
            case 3316:
                ImageItemViewHolder viewItemImage = (ImageItemViewHolder) holder;
                if (visibleItems.contains(item)) {
                    viewItemImage.binding.iconView.setVisibility(View.VISIBLE);
                } else {
                    viewItemImage.binding.iconView.setVisibility(View.GONE);
                }
                // Deleted images hide the icons and progress and show only the title view; bind
                // and the position tag are both skipped.
                if (cleanData.get(position).getDeleted()) {
                    viewItemImage.binding.leftIcon.setVisibility(View.GONE);
                    viewItemImage.binding.progressBar.setVisibility(View.GONE);
                    viewItemImage.binding.badgeIcon.setVisibility(View.GONE);
                    viewItemImage.binding.titleView.setVisibility(View.VISIBLE);
                } else {
                    viewItemImage.bind(item);
                    viewItemImage.itemView.setTag(position);
                }

                break;
            case 3315:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bindText(item.getMessage());
                break;
            case 3317:
                DateStripViewHolder dateStrip = (DateStripViewHolder) holder;
                dateStrip.bindCard(item.getCardsItem());
                break;
            case 1124:
            default:
                // View type 0, used for unknown senders, arrives here with a date strip holder and
                // returns, so it is neither bound nor marked read.
                if (!(holder instanceof UserMessageViewHolder)) {
                    return;
                }
                UserMessageViewHolder messageHolder = (UserMessageViewHolder) holder;
                // Unsent messages show a retry icon on API 17 and above; tapping anywhere on the
                // row resends the message and hides the icon.
                if (item.isNotSend() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    messageHolder.binding.imageView.setVisibility(View.VISIBLE);
                    messageHolder.itemView.setOnClickListener(v -> {
                        callback.resend(item);
                        messageHolder.binding.imageView.setVisibility(View.GONE);
                    });
                }
                int size = item.getButtons() != null ? item.getButtons().size() : 0;
                // Rows with buttons stretch the bubble to full width and rebuild the button row;
                // rows without buttons clear it and wrap the bubble to its content.
                if (size > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    messageHolder.binding.contentLayout.setLayoutParams(params);
                    // Clears buttons left from an earlier bind so they don't stack up.
                    messageHolder.binding.rootLayout.removeAllViews();
                    for (CardsItem.Buttons buttons : item.getButtons()) {
                        // User buttons get the blue outline and the user CTA text color; coach
                        // buttons further down keep the layout's defaults.
                        TitleTextBinding2 buttonBinding = DataBindingUtil.inflate(LayoutInflater.from(messageHolder.binding.rootLayout.getContext()), R.layout.button_binder, messageHolder.binding.rootLayout, false);
                        messageHolder.binding.rootLayout.addView(buttonBinding.getRoot());
                        buttonBinding.containerLayout.setBackgroundResource(R.drawable.rounded_button_blue_empty);
                        buttonBinding.setTitle(buttons.getTitle());
                        buttonBinding.titleText.setTextColor(ContextCompat.getColor(buttonBinding.titleText.getContext(), R.color.coach_user_cta_color));
                        // The button goes in the default tag and the item under the object_key
                        // tag; the listener reads both back from the clicked view.
                        buttonBinding.containerLayout.setTag(buttons);
                        buttonBinding.containerLayout.setTag(R.string.object_key, item);
                        buttonBinding.containerLayout.setOnClickListener(v -> {
                            CardsItem.Buttons buttons1 = (CardsItem.Buttons) v.getTag();
                            DataItem item1 = (DataItem) v.getTag(R.string.object_key);
                            callback.onButtonClicked(buttons1, item1);
                        });
                    }
                } else {
                    messageHolder.binding.rootLayout.removeAllViews();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    messageHolder.binding.contentLayout.setLayoutParams(params);
                }
                messageHolder.bindItem(item);
                // A null message counts as short. Messages over 500
                // characters get the plain bubble; shorter ones get the chat-tail background.
                if (item.getMessage() != null && item.getMessage().length() > 500) {
                    messageHolder.binding.contentLayout.setBackground(null);
                    GradientDrawable drawableNew = (GradientDrawable) ContextCompat.getDrawable(messageHolder.binding.contentLayout.getContext(), R.drawable.normal_user_coach_bubble);
                    messageHolder.binding.contentLayout.setBackground(drawableNew);
                } else {
                    messageHolder.binding.contentLayout.setBackground(null);
                    messageHolder.binding.contentLayout.setBackground(ContextCompat.getDrawable(messageHolder.binding.contentLayout.getContext(), R.drawable.right_chat_bg_coach));
                }

                break;
            case 1123:
                CoachMessageViewHolder coachHolder = (CoachMessageViewHolder) holder;
                // Sets the item without executing bindings; they run after the links and
                // background below.
                coachHolder.bindItem(item);
                int childItemSize = item.getButtons() != null ? item.getButtons().size() : 0;
                if (childItemSize > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    coachHolder.binding.bodyLayout.setLayoutParams(params);
                    coachHolder.binding.root.removeAllViews();
                    for (CardsItem.Buttons getButtons : item.getButtons()) {
                        TitleTextBinding2 buttonBinding = DataBindingUtil.inflate(LayoutInflater.from(coachHolder.binding.root.getContext()), R.layout.button_binder, coachHolder.binding.root, false);
                        coachHolder.binding.root.addView(buttonBinding.getRoot());
                        buttonBinding.setTitle(getButtons.getTitle());
                        buttonBinding.containerLayout.setTag(getButtons);
                        buttonBinding.containerLayout.setTag(R.string.object_key, item);
                        buttonBinding.containerLayout.setOnClickListener(v -> {
                            CardsItem.Buttons buttons = (CardsItem.Buttons) v.getTag();
                            DataItem item1 = (DataItem) v.getTag(R.string.object_key);
                            callback.onButtonClicked(buttons, item1);
                        });
                    }
                } else {

                    coachHolder.binding.root.removeAllViews();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    coachHolder.binding.bodyLayout.setLayoutParams(params);

                }
                String msgText = item.getMessage();
                // Only messages containing "http" are scanned. Linkify marks web URLs, and each
                // resulting URLSpan is swapped for a LinkClickSpan over the same range, so a tap
                // opens the in-app web page.
                if (!TextUtils.isEmpty(msgText) && msgText.contains("http")) {
                    Spannable spannable = new SpannableString(msgText);
                    Linkify.addLinks(spannable, Linkify.WEB_URLS);
                    URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

                    for (URLSpan span : spans) {
                        int start = spannable.getSpanStart(span);
                        int end = spannable.getSpanEnd(span);
                        spannable.setSpan(new LinkClickSpan(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.removeSpan(span);
                    }
                    // LinkMovementMethod is what makes the spans respond to taps.
                    coachHolder.binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
                    coachHolder.binding.titleText.setText(spannable, TextView.BufferType.SPANNABLE);
                }
                // Same 500-character rule as for user messages, with the coach bubble drawables.
                if (item.getMessage() != null && item.getMessage().length() > 500) {
                    coachHolder.binding.bodyLayout.setBackground(null);
                    GradientDrawable drawableNew = (GradientDrawable) ContextCompat.getDrawable(coachHolder.binding.bodyLayout.getContext(), R.drawable.normal_coach_bubble);
                    coachHolder.binding.bodyLayout.setBackground(drawableNew);
                } else {
                    coachHolder.binding.bodyLayout.setBackground(null);
                    coachHolder.binding.bodyLayout.setBackground(ContextCompat.getDrawable(coachHolder.binding.bodyLayout.getContext(), R.drawable.coach_bubble));
                }
                coachHolder.binding.executePendingBindings();
                break;
            case 1432:
                // The bind is skipped when the holder is not a Steps_ViewHolder.
                if (holder instanceof Steps_ViewHolder) {
                    Steps_ViewHolder viewStepsItem = (Steps_ViewHolder) holder;
                    viewStepsItem.bindSteps(cleanData, position, callback);
                }
                break;
        }

        // User-side rows, including action cards from senders other than coach, never reach the
        // read check.
        if (viewType == 1124) return;
        if (!item.getIsRead()) {
            // Iterating a synchronized list needs its lock; returning right after the remove means
            // the loop never continues over the modified list.
            synchronized (unreadItems) {
                for (DataItem dataItem : unreadItems) {
                    if (dataItem.getId().equals(item.getId())) {
                        item.setIsRead(true);
                        unreadItems.remove(dataItem);
                        return;
                    }
                }
            }
            // Reached only for an unread item that was not queued; this path leaves the item's own
            // read flag unchanged.
            callback.markRead(item);
        }
    }

    /**
     * Opens links through AppUtils.showWebPage. The widget's context must be a FragmentActivity
     * for the cast to succeed, and a null URL does nothing.
     */
    private class LinkClickSpan extends URLSpan {

        private LinkClickSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            String url = getURL();
            if (url != null) {
                AppUtils.showWebPage(url, ((FragmentActivity) widget.getContext()).getSupportFragmentManager(), true);
            }
        }
    }

    /**
     * Sticky flag set by the first bound item that asks to animate.
     */
    boolean animated = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1124:
                DataItemBinding linearUserLayout = DataBindingUtil.inflate(inflater, R.layout.me, parent, false);
                return new UserMessageViewHolder(linearUserLayout);

            case 1123:
                DataItemBinding2 linearBotLayout = DataBindingUtil.inflate(inflater, R.layout.other, parent, false);
                return new CoachMessageViewHolder(linearBotLayout);

            case 3312:
                return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
            // Image and center_image rows share the same layout and holder here and in
            // onBindViewHolder.
            case 3316:
            case 3313:
                ProgressCardBinding linearImageLayout = DataBindingUtil.inflate(inflater, R.layout.item_coach_image, parent, false);
                return new ImageItemViewHolder(linearImageLayout);

            case 3315:
                TextValueBinding headerBinding = DataBindingUtil.inflate(inflater, R.layout.header_text, parent, false);
                return new HeaderViewHolder(headerBinding);
            case 1432:
                LinearContainerBinding linearNextSteps = DataBindingUtil.inflate(inflater, R.layout.linear_layout, parent, false);
                return new Steps_ViewHolder(linearNextSteps);
            // Also the fallback for unknown types, including the value that
            // getItemViewType returns for unknown senders.
            case 3317:
            default:
                CardItemBinding2 dateBinding = DataBindingUtil.inflate(inflater, R.layout.date_strip, parent, false);
                return new DateStripViewHolder(dateBinding);
        }
    }

    /**
     * Class to handle user text items
     *
     */
    public static class UserMessageViewHolder extends RecyclerView.ViewHolder {
        DataItemBinding binding;

        public UserMessageViewHolder(DataItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
            // Not returned to the pool for reuse, so each holder keeps the row it was created for.
            setIsRecyclable(false);
        }

        void bindItem(DataItem item) {
            binding.setItem(item);
            // Applies the item at once rather than on the next frame, before onBindViewHolder
            // adjusts layout and background.
            binding.executePendingBindings();
        }
    }

    /**
     * Class to handle coach text items
     *
     */
    public static class CoachMessageViewHolder extends RecyclerView.ViewHolder {
        DataItemBinding2 binding;

        public CoachMessageViewHolder(DataItemBinding2 itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
            setIsRecyclable(false);
        }

        void bindItem(DataItem item) {
            binding.setItem(item);
        }
    }

    public static class DateStripViewHolder extends RecyclerView.ViewHolder {
        CardItemBinding2 binding;

        public DateStripViewHolder(CardItemBinding2 itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        /**
         * Binds the item's card; this holder also serves every unknown view type.
         */
        void bindCard(CardsItem item) {
            binding.setItem(item);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextValueBinding binding;

        public HeaderViewHolder(TextValueBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        void bindText(String text) {
            binding.setValue(text);
            binding.executePendingBindings();
        }
    }

    static class Steps_ViewHolder extends RecyclerView.ViewHolder {
        LinearContainerBinding binding;

        public Steps_ViewHolder(LinearContainerBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        /**
         * Rebuilds the whole card on each bind: a title header, then one inflated row per next
         * step of the item at pos. All padding values here are raw pixels.
         */
        public void bindSteps(List<DataItem> lst, int pos, ChatActionListener listener) {
            LayoutInflater binder = LayoutInflater.from(binding.rootLayout.getContext());
            LinearContainerBinding bindingTarge = binding;
            Context context = bindingTarge.rootLayout.getContext();
            List<DataItem.Steps> steps = lst.get(pos).getNextSteps();
            bindingTarge.rootLayout.removeAllViews();
            TextView textView = new TextView(context);
            textView.setPadding(70, 70, 50, 30);
            // The size is in scaled pixels, the unit setTextSize(float) uses.
            textView.setTextSize(12);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setLetterSpacing(0.1f);
            }
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.next_steps_bg));
            // A missing title gives an empty header rather than null text.
            textView.setText(!TextUtils.isEmpty(lst.get(pos).getTitle()) ? lst.get(pos).getTitle() : "");

            UiUtils.applyRobotoMediumFont(textView);
            textView.setTextColor(ContextCompat.getColor(context, R.color.cta_blue));
            binding.rootLayout.addView(textView);
            for (int ind = 0; ind < steps.size(); ind++) {
                DataItem.Steps step = steps.get(ind);
                StepsBinding stepBinding = DataBindingUtil.inflate(binder, R.layout.steps_layout, bindingTarge.rootLayout, false);
                final int finalInd = ind;
                stepBinding.setSteps(step);

                stepBinding.buttonsContainer.setPadding(50, 10, 50, 10);
                // The last step gets 70 px of bottom padding instead of 10 to close the card.
                if (ind == steps.size() - 1) {
                    stepBinding.buttonsContainer.setPadding(50, 10, 50, 70);
                }

                // 2 is AppCompatDelegate.MODE_NIGHT_YES, so the selected state marks a default
                // night mode forced on.
                stepBinding.setSelected(androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode() == 2);
                // Highlighted steps use one color for the current step and another for the rest;
                // steps that are not highlighted use the disabled color.
                if (step.isHighlighted()) {
                    stepBinding.labelView.setTextColor(step.getIconState().equals("current") ? ContextCompat.getColor(context, R.color.text_color_white_black) : ContextCompat.getColor(context, R.color.coach_card_text));
                } else {
                    stepBinding.labelView.setTextColor(ContextCompat.getColor(context, R.color.text_disabled));
                }

                // Steps whose CTA has an action are tappable across the whole row; other steps
                // only on the label.
                View parent = (step.getCta() != null && step.getCta().getAction() != null) ? stepBinding.rootLayout : stepBinding.labelView;
                parent.setTag(pos);
                stepBinding.iconView.setTag(finalInd);
                // The step is looked up at tap time from the list and the two tags, so it reflects
                // the list's content when tapped. For example, pos 4 and index 2 read
                // lst.get(4).getNextSteps().get(2).
                parent.setOnClickListener(v -> {
                    int p = (int) v.getTag();
                    int i = (int) stepBinding.iconView.getTag();
                    DataItem.Steps s = lst.get(p).getNextSteps().get(i);
                    listener.onStepClicked(s);
                });

                bindingTarge.rootLayout.addView(stepBinding.getRoot());
            }
            // Adds 100 px of vertical padding around the whole card.
            bindingTarge.rootLayout.setPadding(0, 100, 0, 100);
        }
    }
}
