/*
 * Shows a chat conversation in a RecyclerView. Each Content item gets a row layout chosen from its
 * type and sender, and taps on buttons, links, media and audio controls go to the PlanView
 * presenter. getItemViewType maps an item to a numeric code, onCreateViewHolder turns that code
 * into a holder, and onBindViewHolder fills the holder, inflating chat bubbles afresh on each
 * bind. One extra row past the list is a spacer whose height comes from the static spaceItem. A
 * static typing placeholder can be appended with a 20-second retry timeout, and media countdowns
 * keep their remaining time in a caller-supplied map so timers resume after rebinds.
 */
package bot.touchkin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.sections.BannerViewHolder;
import bot.touchkin.adapter.sections.LinearViewHolder;
import bot.touchkin.adapter.sections.NestedListViewHolder;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.Content;
import bot.touchkin.model.SliderModel;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.media.ExoPlayer;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.AutoResizeTextView;
import bot.touchkin.utils.ExpandableTextView;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.SmileImageCache;
import bot.touchkin.utils.ViewUtils;

import com.bumptech.glide.Glide;

import app.databinding.BooleanFlags;
import app.databinding2.ToolsBaseBinding;

import static app.adapters.ViewUtils.toHttps;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sleep.app.relax.calm.R;

/**
 * Positions 0 to messages.size()-1 map to list items, and position messages.size() is the footer
 * spacer unless noFooter is set. Several getItemViewType codes must match the numbers tested in
 * onBindViewHolder and onCreateViewHolder, because each method declares them as its own local
 * ints.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so it is shared by every ChatAdapter instance. showTypingMessage may replace it with
     * a clone of the last message, and its isTyping flag is what makes getItemViewType return the
     * typing code for it.
     */
    public static Content typingPlaceholder = new Content();
    /**
     * Static carrier for the footer spacer's height: setAnswerHeight writes answerContainerSize
     * here and the spacer bind copies it into the row's layout height.
     */
    public static Content spaceItem = new Content();

    static {
        spaceItem.setType("space");
        typingPlaceholder.setIsTyping(true);
    }

    /**
     * Starts true and no shown code changes it, so on left-side bubbles the avatar is hidden and
     * shrunk to a 35x2 pixel box, leaving a small fixed gap.
     */
    private boolean hideProfileImage = true;
    private List<Content> messages;
    private PlanView presenter;
    /**
     * Starts at -1 so that position 0 still counts as new and can animate. animateItem raises it
     * as rows animate, so rows scrolled back into view do not pop in again.
     */
    private int lastAnimatedPosition = -1;
    /**
     * One shared animation object that grows a view from half size to full size, pivoting at its
     * left edge and bottom. The constructor gives it a 350 ms duration.
     */
    private ScaleAnimation popInAnimation = new ScaleAnimation(
            0.5f, 1.0f,  // X scale (start, end)
            0.5f, 1.0f,  // Y scale (start, end)
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1.0f);

    /**
     * Supplied by the caller, so its entries outlive rebinds of this adapter. It holds the
     * remaining milliseconds per countdown key, and the value 1 is written as a marker meaning the
     * countdown has ended.
     */
    private Map<String, Long> countdownMap;
    /**
     * At most one live CountDownTimer per key. startCountdown cancels and replaces the old entry,
     * so rebinding a row does not stack timers that write into the same TextView.
     */
    private final Map<String, CountDownTimer> countdownTimers = new HashMap<>();
    private ChatFragment.ContentActionListener messageActionListener;
    /**
     * Guards the typing placeholder so it is added at most once and the remove methods act only
     * after an add.
     */
    private boolean placeholderAdded = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter. Only typingTimeout is posted here.
     */
    private Handler handler = new Handler();
    private boolean animationsEnabled = true;
    private boolean timerRunning;
    /**
     * When true, getItemCount leaves out the footer spacer row.
     */
    boolean noFooter;
    /**
     * When true, setAnswerHeight ignores the size it is given and uses a fixed 700 for the spacer.
     */
    private boolean wideLayout;

    /**
     * Shared click handler for banner buttons. Each view must carry the owning Content under
     * R.string.object_key and the SliderModel.ActionButtons as its plain tag, as the banner bind
     * sets them.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag(R.string.object_key);
            SliderModel.ActionButtons actionButtons = (SliderModel.ActionButtons) v.getTag();

            // Dispatches on the button's type string. Any type not listed falls through and the
            // click does nothing.
            switch (actionButtons.getType()) {
                case "postback":
                    presenter.triggerCardAction(content.getTargetUrl(), actionButtons.getPayload());
                    break;

                case "phone_number":
                // A "locked" button takes the same path as a phone number and dials
                // actionButtons.getNumber().
                case "locked":
                    presenter.callPhone(actionButtons.getNumber());
                    break;

                case "sms":
                    presenter.sendSms(actionButtons.getValue(), actionButtons.getBody());
                    break;

                case "web_url":
                    // Reads the target from the payload map under "url" and casts it to String
                    // before handing it to openLink.
                    presenter.openLink((String) actionButtons.getPayload().get("url"));
                    break;

                case "open_image":
                    presenter.showContent(content);
                    break;

                case "science_popup":

                    // The payload's "next_question_id" picks which science entry to show. The
                    // banner bind only wires this button when that key is present.
                    String onboardingId = (String) actionButtons.getPayload().get("next_question_id");
                    presenter.showScienceForQuestion(onboardingId);
                    break;
            }
        }
    };
    /**
     * Posted by showTypingMessage with a 20-second delay. If no remove method cancels it first,
     * the presenter is asked to show a retry dialog labelled "typing...".
     */
    private Runnable typingTimeout = new Runnable() {
        @Override
        public void run() {
            presenter.showRetryDialog("typing...");
        }
    };

    /**
     * Builds an adapter with no ContentActionListener. Text bubbles then only log long presses,
     * and the like and science icons are not wired.
     */
    public ChatAdapter(List<Content> messages, PlanView presenter, Map<String, Long> countdownMap) {
        this(messages, presenter, countdownMap, null);
    }

    /**
     * Stores the shared message list and countdown map by reference, so later changes made by the
     * caller show up on the next bind. It also sets the pop-in duration to 350 ms.
     */
    public ChatAdapter(List<Content> messages, PlanView presenter,
                       Map<String, Long> countdownMap, ChatFragment.ContentActionListener actionListener) {
        this.messages = messages;
        this.presenter = presenter;
        popInAnimation.setDuration(350);
        this.messageActionListener = actionListener;
        this.countdownMap = countdownMap;
    }

    /**
     * Animates only when animations are enabled, shouldAnimate is true and the position is beyond
     * any already animated. Example: with lastAnimatedPosition 4, position 5 animates and sets it
     * to 5, and a second call for position 5 does nothing. When shouldAnimate is false,
     * lastAnimatedPosition is left unchanged.
     */
    private void animateItem(View view, int position, boolean shouldAnimate) {
        if (animationsEnabled && position > lastAnimatedPosition) {
            if (shouldAnimate) {
                view.startAnimation(popInAnimation);
                lastAnimatedPosition = position;
            }
        }
    }

    /**
     * Wires the inline audio row inside parent: a play/pause button or spinner, a seek bar and a
     * duration label. All values come from the Content item, and playback is started through the
     * presenter.
     */
    private void bindAudioPlayer(View parent, Content content, int position) {

        Context context = parent.getContext();

        SeekBar mSeekBar = parent.findViewById(R.id.seek_bar);
        TextView timerMessage = parent.findViewById(R.id.duration_text);
        ImageView play_pause = parent.findViewById(R.id.play_mp3_button);
        ProgressBar progressBar = parent.findViewById(R.id.progress_bar_play);

        // Tints the loading spinner with the theme colour using MULTIPLY, so the drawable's
        // shading is kept.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.light_theme),
                PorterDuff.Mode.MULTIPLY);

        /**
         * this is for seek bar and audio seek bar and audio card
         */
        String playMode = content.isPlaying();
        // The pause icon is the default. It stays for "PLAYING", for "PREPARING", and for a null
        // or unknown mode, where the visibility of the button and spinner is left as inflated.
        int drawable = R.drawable.pause_bubble;

        // The mode strings are compared exactly and are case-sensitive: "PLAYING" and "PREPARING"
        // are upper case while "Pause" is mixed case.
        if (playMode != null)
            switch (content.isPlaying()) {

                case "PLAYING":
                    progressBar.setVisibility(View.GONE);
                    play_pause.setVisibility(View.VISIBLE);
                    break;

                case "Pause":
                    progressBar.setVisibility(View.GONE);
                    play_pause.setVisibility(View.VISIBLE);
                    drawable = R.drawable.play_bubble;
                    break;

                case "PREPARING":
                    progressBar.setVisibility(View.VISIBLE);
                    play_pause.setVisibility(View.GONE);
                    break;
            }

        play_pause.setImageResource(drawable);
        ViewUtils.tintImages(ContextCompat.getColor(context, R.color.lite_grey), play_pause);
        mSeekBar.getProgressDrawable().setColorFilter(
                ContextCompat.getColor(context, R.color.lite_grey), PorterDuff.Mode.SRC_IN);
        // Tints the seek bar thumb only from API 16 on, where SeekBar.getThumb() exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSeekBar.getThumb().setColorFilter(ContextCompat.getColor(context, R.color.lite_grey), PorterDuff.Mode.SRC_IN);
        }
        // The maximum comes from getProgressSeek and the position from getSeekbar, so both values
        // must be in the same unit for the thumb to sit in the right place.
        mSeekBar.setMax(content.getProgressSeek());
        mSeekBar.setProgress(content.getSeekbar());

        // Dragging the thumb pauses the chat when the touch starts and seeks the audio to the
        // final progress when it ends. Progress changes in between are ignored.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                presenter.pauseChat();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.seekAudio(seekBar.getProgress());
            }
        });

        timerMessage.setText(content.getSeekbarText());

        play_pause.setTag(R.string.position, position);
        play_pause.setTag(content);
        // The position and the Content item are stored as tags on the button, so the listener
        // reads the values from the last bind rather than capturing locals.
        play_pause.setOnClickListener(v -> {
            Content clickedContent = (Content) v.getTag();
            // The item is set to PREPARING and its row is rebound first, so the spinner replaces
            // the button before playAudio is called.
            clickedContent.setPlaying("PREPARING");
            int pos = (int) v.getTag(R.string.position);
            notifyItemChanged(pos);

            presenter.playAudio("Auto", clickedContent.getValue(), clickedContent, pos);
        });
    }

    /**
     * Chooses the shape of a right-side bubble from its neighbours. At position 0 it uses the
     * standalone shape. Otherwise it uses the end shape when a next item exists, that item is not
     * from the current user and the previous one is. It uses the middle shape when only the
     * previous item is from the current user, and the standalone shape otherwise. Example: a user,
     * user, bot sequence gives the middle bubble the end shape.
     */
    private void setBubbleBackground(TextView textMessage, int position) {
        if (position == 0) {
            textMessage.setBackgroundResource(R.drawable.right_chat_bg);
        } else {
            // The size check stops the lookahead at position+1 from running past the list. The
            // position-1 reads are valid because this branch only runs when position is above 0.
            if (messages.size() > (position + 1) &&
                    !messages.get(position + 1).isCurrentUser() && messages.get(position - 1).isCurrentUser()) {
                textMessage.setBackgroundResource(R.drawable.right_cb_end);
            } else {
                if (messages.get(position - 1).isCurrentUser()) {
                    textMessage.setBackgroundResource(R.drawable.right_cb_middle);
                } else {
                    textMessage.setBackgroundResource(R.drawable.right_chat_bg);
                }
            }
        }
    }

    /**
     * Shows a media countdown. The first bind for a key seeds countdownMap with the full time and
     * schedules the continue prompt once. Later binds then either blank the label, when the
     * countdown has ended or the item is done, or resume the timer from the stored remaining time.
     */
    private void bindCountdown(TextView countdownText, Content content, String key, int position) {
        // duration in milliseconds plus one extra second
        long millis = content.getDuration() * 1000 + 1000L;
        countdownText.setTextColor(countdownText.getResources().getColor(R.color.colorPrimary));
        // Because of this check, scheduleContinuePrompt fires only on the first bind for a key and
        // not on every rebind.
        if (!countdownMap.containsKey(key)) {
            countdownMap.put(key, millis);
            presenter.scheduleContinuePrompt(key, content.getIsLast());
        }

        // Items of type "replay" get the map entry and the prompt but no visible timer.
        if (content.getType().equals("replay")) return;

        if (!content.isDone()) {
            // The stored value 1 is the marker written by startCountdown when a countdown ends, so
            // this branch shows nothing instead of restarting.
            if (countdownMap.get(key) == 1) {
                content.setDuration(0);
                countdownText.setText("");
            } else {
                startCountdown(countdownText, content, key, position);
            }
        } else {
            content.setDuration(0);
            countdownText.setText("");
        }
    }

    /**
     * Switches the pop-in animation on or off for rows bound from now on. Animations already
     * running are not stopped.
     */
    public void setAnimationsEnabled(boolean animationsEnabled) {
        this.animationsEnabled = animationsEnabled;
    }

    /**
     * Cancels the typing timeout and takes the placeholder out of the list, then refreshes every
     * row with notifyDataSetChanged. If the placeholder was flagged as added but is no longer in
     * the list, placeholderAdded stays true.
     */
    public void removeTypingPlaceholder() {
        if (placeholderAdded) {
            handler.removeCallbacks(typingTimeout);
            if (messages.contains(typingPlaceholder)) {
                messages.remove(typingPlaceholder);
                placeholderAdded = false;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as removeTypingPlaceholder, but it takes the index before removing the placeholder so
     * that notifyItemRemoved can animate just that row.
     */
    public void removeTypingPlaceholderAndNotify() {
        if (placeholderAdded) {
            handler.removeCallbacks(typingTimeout);
            if (messages.contains(typingPlaceholder)) {
                int position = messages.indexOf(typingPlaceholder);
                messages.remove(typingPlaceholder);
                placeholderAdded = false;
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Removes the placeholder and cancels the timeout without notifying RecyclerView, so the
     * caller must issue a suitable notify afterwards.
     */
    public void clearTypingPlaceholder() {
        if (placeholderAdded) {
            handler.removeCallbacks(typingTimeout);
            if (messages.contains(typingPlaceholder)) {
                messages.remove(typingPlaceholder);
                placeholderAdded = false;
            }
        }
    }

    /**
     * True only for the index one past the list, which is the footer spacer row.
     */
    private boolean isTypingPosition(int position) {
        return position == messages.size();
    }

    /**
     * Runs a one-second ticking timer that starts from the remaining time stored for the key. It
     * writes the time left back on each tick, so a rebind resumes where the countdown stopped. It
     * shows the label only while the item is the last in the list.
     */
    private void startCountdown(TextView countdownText, Content content, String key, int position) {

        // Cancels any timer already running for this key before a new one is started.
        CountDownTimer running = countdownTimers.remove(key);
        if (running != null) {
            running.cancel();
        }
        // The remaining time is read from countdownMap here, so bindCountdown must have seeded the
        // key before this runs.
        countdownTimers.put(key, new CountDownTimer(countdownMap.get(key), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerRunning = true;
                countdownMap.put(key, millisUntilFinished);

                // Example: 125000 ms left gives totalSecs 125, minutes 2 and seconds 5, shown as
                // "02:05 min". 45000 ms left gives minutes 0 and is shown as "45 sec". The hour
                // part is dropped by the modulo 3600.
                long totalSecs = millisUntilFinished / 1000;
                long minutes = (totalSecs % 3600) / 60;
                long seconds = totalSecs % 60;

                String timeString;

                // Once the item is no longer the last list item, or the seconds reach 0, the
                // countdown counts as ended even though the timer itself keeps ticking.
                if (totalSecs != 0 && position == messages.size() - 1) {
                    if (minutes == 0) {
                        timeString = String.format(Locale.getDefault(),
                                "%02d sec", seconds);
                    } else {
                        timeString = String.format(Locale.getDefault(),
                                "%02d:%02d min", minutes, seconds);
                    }
                    countdownText.setText(timeString);
                    String tickLog = "onTick: TICK " + totalSecs;
                } else {
                    // Writes the end marker and marks the item done. The isDone check makes
                    // clearAnswerContainer run only once even though later ticks come back to this
                    // branch.
                    countdownMap.put(key, 1L);
                    countdownText.setText("");
                    if (!content.isDone()) {
                        content.setDone(true);
                        presenter.clearAnswerContainer();
                    }
                }
            }

            // The normal end of the countdown: it resets the duration, stores the marker 1 and
            // clears the label, and it calls clearAnswerContainer only if a tick has not already
            // done so.
            @Override
            public void onFinish() {
                timerRunning = false;
                content.setDuration(0);
                countdownMap.put(key, 1L);
                countdownText.setText("");
                if (!content.isDone()) {
                    content.setDone(true);
                    presenter.clearAnswerContainer();
                }
            }
        }.start());
    }

    /**
     * Loads the item's value as a bitmap with Glide into an ImageShareTarget, which receives this
     * adapter, the activity and the image id. The view argument is not used here.
     */
    public void loadImageBitmap(final Context context, Content content, BillingBaseActivity activity, String imageId, View view) {
        Glide.with(context).asBitmap().load(content.getValue()).into(new ImageShareTarget(this, content, activity, imageId, context));

    }

    /**
     * Sets the footer spacer's height on the static spaceItem and rebinds the spacer row at index
     * messages.size(). In wide layout the height is fixed at 700 whatever size is passed in.
     */
    public void setAnswerHeight(int wideContainerSize) {
        if (wideLayout) {
            spaceItem.setAnswerContainerSize(700);
        } else {
            spaceItem.setAnswerContainerSize(wideContainerSize);
        }
        notifyItemChanged(messages.size());
    }

    /**
     * Example: 5 messages with the footer give 6 rows, and row 5 is the spacer. An added typing
     * placeholder counts as a message, so the spacer moves down one row.
     */
    @Override
    public int getItemCount() {
        // one extra item for the footer space unless noFooter is set
        return messages.size() + (noFooter ? 0 : 1);
    }

    /**
     * Appends the typing placeholder and starts the 20-second retry timeout. It does not notify
     * the RecyclerView, so the caller must refresh the list. A second call before a remove does
     * nothing.
     */
    public void showTypingMessage(Content lastMessage) {
        if (!placeholderAdded) {
            handler.postDelayed(typingTimeout, 20000);// 20 seconds..

            if (lastMessage != null) {
                try {
                    // Cloning the last message lets the placeholder copy its fields. If cloning
                    // fails the error is logged and the previous placeholder object is reused.
                    typingPlaceholder = (Content) lastMessage.clone();
                } catch (CloneNotSupportedException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
            // Cloned from a real message, the isTyping flag must be set again so that
            // getItemViewType returns the typing code for it.
            typingPlaceholder.setIsTyping(true);
            messages.add(typingPlaceholder);
            placeholderAdded = true;
        }
    }

    /**
     * The order of the checks matters: the footer index is tested first because messages.get would
     * fail there, and isTyping comes before the type string. A null or empty type, or a type not
     * listed, such as "energy_level", falls to the text code at the end.
     */
    @Override
    public int getItemViewType(int position) {
        int VIEW_TYPE_MESSAGE_LEFT_SEPARATOR = 9534;
        int VIEW_TYPE_MESSAGE_LEFT_CARD = 2344;
        int VIEW_TYPE_MESSAGE_LEFT_CARD_LOCKED = 2345;
        int VIEW_TYPE_MESSAGE_LEFT_CUSTOM = 2346;
        int VIEW_TYPE_MESSAGE_LEFT_TEXT = 8354;
        int VIEW_TYPE_MESSAGE_LEFT_REPLAY = 3847;
        int VIEW_TYPE_MESSAGE_LEFT_TYPING = 2323;
        int VIEW_TYPE_MESSAGE_LEFT_IMAGE = 3542;
        int VIEW_TYPE_MESSAGE_LEFT_IMAGE_VIEW = 3342;
        int VIEW_TYPE_MESSAGE_LEFT_BANNER = 3312;
        int VIEW_TYPE_MESSAGE_LEFT_SPACER = 3311;
        int VIEW_TYPE_QUESTION_INPUT = 9090;

        if (isTypingPosition(position)) {
            return VIEW_TYPE_MESSAGE_LEFT_SPACER;
        } else if (messages.get(position).isTyping()) {
            return VIEW_TYPE_MESSAGE_LEFT_TYPING;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("text")) {
            return VIEW_TYPE_MESSAGE_LEFT_TEXT;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("replay")) {
            return VIEW_TYPE_MESSAGE_LEFT_REPLAY;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("banner")) {
            return VIEW_TYPE_MESSAGE_LEFT_BANNER;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("image_icon")) {
            return VIEW_TYPE_MESSAGE_LEFT_IMAGE;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("cards")) {

            // Cards are split further: subtype "custom" gets its own code, so onBindViewHolder can
            // ask SliderAdapter for the custom variant.
            if (!TextUtils.isEmpty(messages.get(position).getSubType()) && messages.get(position).getSubType().equals("custom")) {
                return VIEW_TYPE_MESSAGE_LEFT_CUSTOM;
            }
            return VIEW_TYPE_MESSAGE_LEFT_CARD;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("locked_cards")) {
            return VIEW_TYPE_MESSAGE_LEFT_CARD_LOCKED;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("media")) {
            return VIEW_TYPE_MESSAGE_LEFT_IMAGE_VIEW;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("separator")) {
            return VIEW_TYPE_MESSAGE_LEFT_SEPARATOR;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("ask_name")) {
            return VIEW_TYPE_QUESTION_INPUT;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("select_options")) {
            // The code for "select_options" is written as a bare number. onCreateViewHolder maps
            // it to LinearViewHolder.
            return 9091;
        }

        return VIEW_TYPE_MESSAGE_LEFT_TEXT;
    }

    public void setWideLayout(boolean isWideLayoutEnabled) {
        this.wideLayout = isWideLayoutEnabled;
    }

    /**
     * Binds one row. Spacer, typing, card, banner and tool rows return early. Separator and option
     * rows bind and then reach the later checks. Chat bubbles empty their container and inflate a
     * new layout for sender and type. Any exception thrown while binding is caught at the end and
     * logged, so a bad item leaves its row partly bound instead of crashing the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Context context = holder.itemView.getContext();
            // The context must be a BillingBaseActivity. If it is not, the cast throws and the
            // outer catch logs it before anything is bound.
            BillingBaseActivity activity = (BillingBaseActivity) context;

            final int view_type_message_left_image_view = 3342;
            int VIEW_TYPE_MESSAGE_LEFT_TOOLS = 8889;
            int view_typing = 2323;
            int view_spacer = 3311;
            int view_type_separator = 9534;
            int view_nested_scroll_cards = 2344;
            int view_nested_scroll_cards_locked = 2345;
            int view_nested_scroll_cards_custom = 2346;
            int view_banner_left = 3312;
            final int view_text = 8354;
            final int view_image = 3542;
            final int view_replay = 3847;
            // Taken from the holder rather than recomputed, because the switch below may change it
            // for current-user media.
            int view_type = holder.getItemViewType();

            if (getItemViewType(position) == VIEW_TYPE_MESSAGE_LEFT_TOOLS) {

                ToolsViewHolder toolsViewHolder = (ToolsViewHolder) holder;
                toolsViewHolder.background.setBackground(ContextCompat.getDrawable(context, R.drawable.button_round));

                if (messages.get(position).getTitle() != null) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    toolsViewHolder.title.setLayoutParams(linearParams);
                    toolsViewHolder.title.setText(messages.get(position).getTitle());
                }

                return;
            } else if (getItemViewType(position) == view_typing) {

                // The typing row hides the avatar and shrinks it to a 35x2 pixel box when the
                // layout has one. It uses the same holder class as the spacer.
                SpaceViewHolder viewHolder = (SpaceViewHolder) holder;

                if (viewHolder.profileImage != null) {
                    viewHolder.profileImage.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(35, 2);
                    viewHolder.profileImage.setLayoutParams(layoutParams);
                }
                return;
            } else if (getItemViewType(position) == view_type_separator) {
                // Separators are filled only in release builds and only when they have a title.
                // Otherwise the recycled row keeps whatever it showed before.
                if (!ChatApplication.isReleaseBuild()) return;
                if (TextUtils.isEmpty(messages.get(position).getTitle())) {
                    return;
                }

                SeparatorViewHolder linearViewHolder = (SeparatorViewHolder) holder;
                LinearLayout layout = linearViewHolder.itemView.findViewById(R.id.linearLayout);
                // Clears the old child first, because recycled holders would otherwise stack one
                // header per bind.
                layout.removeAllViews();

                ToolsBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(linearViewHolder.itemView.getContext()),
                        R.layout.chat_tools_started_item, null, false);
                binding.titleView.setText(messages.get(position).getTitle());
                layout.setPadding(0, 30, 0, 30);
                layout.addView(binding.getRoot());

            } else if (getItemViewType(position) == view_spacer) {
                SpaceViewHolder view = (SpaceViewHolder) holder;
                LinearLayout linearLayout = (LinearLayout) view.itemView;
                linearLayout.getLayoutParams().height = spaceItem.getAnswerContainerSize();
                return;
            } else if (getItemViewType(position) == view_nested_scroll_cards || getItemViewType(position) ==
                    view_nested_scroll_cards_locked || getItemViewType(position) == view_nested_scroll_cards_custom) {

                try {

                    NestedListViewHolder nestedItemViewHolder = (NestedListViewHolder) holder;

                    // Each bind makes a new SliderAdapter and attaches it, passing true only for
                    // the custom card code. The presenter becomes its listener before the slides
                    // are set.
                    nestedItemViewHolder.adapter = SliderAdapter.create(getItemViewType(position) == view_nested_scroll_cards_custom);

                    ((SliderAdapter) nestedItemViewHolder.adapter).setListener(presenter);
                    nestedItemViewHolder.nestedRecycler.setAdapter(nestedItemViewHolder.adapter);
                    ((SliderAdapter) nestedItemViewHolder.adapter).setSlides(messages.get(position).getElements());
                } catch (NullPointerException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                return;
            } else if (getItemViewType(position) == view_banner_left) {
                // Fills a banner from the item: image, texts, sessions done, optional time and
                // requirement icons, plus a start button and a read-more button taken from its
                // button list.
                BannerViewHolder linearViewHolder = (BannerViewHolder) holder;
                Content content = messages.get(position);
                Content.Requirement requirement = content.getRequirement();
                AppUtils.loadSecureImage(linearViewHolder.imageOne, toHttps(content.getImageUrl()), true);
                linearViewHolder.title.setText(content.getTitle());
                linearViewHolder.subTitle.setText(content.getSubTitle());
                linearViewHolder.description.setText(content.getDescription());
                // getTaskCount must be an integer type for the %d format, or String.format throws
                // and the outer catch ends the bind.
                linearViewHolder.sessions.setText(String.format("Session Done: %d", content.getTaskCount()));

                if (requirement.getTime() != null) {
                    linearViewHolder.timer.setText(String.format("%d min", requirement.getTime()));
                } else {
                    linearViewHolder.timer.setVisibility(View.GONE);
                }
                linearViewHolder.activityIcon.setVisibility(requirement.getActivity() ? View.VISIBLE : View.GONE);
                linearViewHolder.handset.setVisibility(requirement.getHeadphone() ? View.VISIBLE : View.GONE);
                // The start button is hidden first so a recycled banner does not keep one from a
                // previous item. It is shown again only for a science_popup button whose payload
                // holds next_question_id.
                linearViewHolder.start.setVisibility(View.GONE);
                boolean isReadMoreVisible = false;
                if (content.getButtons() != null) {
                    for (SliderModel.ActionButtons buttons : content.getButtons()) {
                        if (buttons.getType().equals("science_popup") && buttons.getPayload() != null) {
                            if (buttons.getPayload().containsKey("next_question_id")) {
                                linearViewHolder.start.setText(buttons.getTitle());
                                linearViewHolder.start.setTag(R.string.object_key, content);
                                linearViewHolder.start.setTag(buttons);
                                linearViewHolder.start.setVisibility(View.VISIBLE);
                                linearViewHolder.start.setOnClickListener(actionClickListener);
                            }
                        } else if (buttons.getType().equals("web_url")) {
                            linearViewHolder.readMore.setText(buttons.getTitle());
                            linearViewHolder.readMore.setOnClickListener(actionClickListener);
                            linearViewHolder.readMore.setTag(R.string.object_key, content);
                            linearViewHolder.readMore.setTag(buttons);

                            isReadMoreVisible = true;
                        }
                    }
                }

                // The read-more button is enabled only when it is visible, so a hidden button from
                // an earlier bind cannot fire.
                linearViewHolder.readMore.setEnabled(isReadMoreVisible);
                if (isReadMoreVisible) {
                    linearViewHolder.readMore.setVisibility(View.VISIBLE);
                } else {
                    linearViewHolder.readMore.setVisibility(View.GONE);
                }

                return;
            } else if (holder instanceof LinearViewHolder) {
                ((LinearViewHolder) holder).layout.removeAllViews();
                for (int i = 0; i < messages.get(position).getButtons().size(); i++) {
                    LinearViewHolder linearViewHolder = (LinearViewHolder) holder;
                    TextView textView = (AutoResizeTextView) LayoutInflater.from(context).inflate(R.layout.option_text, null);
                    textView.setText(messages.get(position).getButtons().get(i).getTitle());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    params.setMargins(5, 5, 5, 5);
                    textView.setLayoutParams(params);
                    linearViewHolder.layout.addView(textView);
                    textView.setTag(messages.get(position).getButtons().get(i));
                    textView.setOnClickListener(v -> {
                        SliderModel.ActionButtons actionButtons = (SliderModel.ActionButtons) v.getTag();
                        presenter.handleSliderButton(actionButtons);
                    });
                }
            }

            if (holder instanceof ChatItemViewHolder) {

                ChatItemViewHolder itemViewHolder = (ChatItemViewHolder) holder;
                // The bubble layout is inflated again on every bind, so no views or listeners from
                // a recycled row are carried over.
                itemViewHolder.itemLayout.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(context);
                FrameLayout viewContainer;
                Content message = messages.get(position);

                // The current user's messages use the right-side layout, whose shape
                // setBubbleBackground picks from the neighbouring items.
                if (message.isCurrentUser()) {
                    // Right item
                    viewContainer = (FrameLayout) inflater.inflate(R.layout.chat_item_right, itemViewHolder.itemLayout, false);
                    setBubbleBackground(viewContainer.findViewById(R.id.message), position);
                } else {

                    // Replay messages show at most 100 characters plus " ..." and an expand icon.
                    // A tap on the container switches between the short and the full text.
                    if (view_type == view_replay) {
                        // replay
                        viewContainer = (FrameLayout) inflater.inflate(R.layout.chat_reply_item, itemViewHolder.itemLayout, false);
                        ExpandableTextView text = viewContainer.findViewById(R.id.text_reply);
                        LinearLayout linearLayout = viewContainer.findViewById(R.id.expand_container);
                        text.setInterpolator(new OvershootInterpolator());

                        String actual = message.getReplay();
                        ImageView expand = viewContainer.findViewById(R.id.expand_icon);
                        String smallText;
                        // Example: a 150-character replay is cut to its first 100 characters
                        // followed by " ..." and the expand icon is shown. Text of 100 characters
                        // or fewer is shown whole with the icon invisible.
                        if (actual.length() > 100) {
                            expand.setVisibility(View.VISIBLE);
                            smallText = actual.substring(0, Math.min(actual.length(), 100)).concat(" ...");
                        } else {
                            expand.setVisibility(View.INVISIBLE);
                            smallText = actual;
                        }
                        text.setText(smallText);

                        linearLayout.setTag(actual);
                        // The full text is stored as a tag and the short text is built again
                        // inside the click. The icon and the text are chosen from isExpanded
                        // before toggle() flips it.
                        linearLayout.setOnClickListener(v -> {
                            String replay = (String) v.getTag();
                            String littleText = replay;

                            if (littleText.length() > 100) {
                                littleText = littleText.substring(0, Math.min(littleText.length(), 100)).concat(" ...");
                            }

                            // this is for expanding and collapsing the view smoothly
                            expand.setImageResource(text.isExpanded() ? R.drawable.expand : R.drawable.collaps);
                            text.setText(text.isExpanded() ? littleText : replay);
                            text.toggle();

                        });

                    } else if (message.isFirst()) {
                        viewContainer = (FrameLayout) inflater.inflate(R.layout.chat_item_left, itemViewHolder.itemLayout, false);
                    } else if (message.isLast()) {
                        viewContainer = (FrameLayout) inflater.inflate(R.layout.chat_item_left_last, itemViewHolder.itemLayout, false);
                        View profile_image = viewContainer.findViewById(R.id.profile_image);
                        if (profile_image != null) {
                            profile_image.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        viewContainer = (FrameLayout) inflater.inflate(R.layout.chat_item_left_middle, itemViewHolder.itemLayout, false);
                        View profile_image = viewContainer.findViewById(R.id.profile_image);
                        if (profile_image != null) {
                            profile_image.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Applied after the layout choice, so with hideProfileImage true even the
                    // first message's avatar is hidden and shrunk to 35x2 pixels.
                    View profile_image = viewContainer.findViewById(R.id.profile_image);
                    if (hideProfileImage && profile_image != null) {
                        profile_image.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(35, 2);
                        profile_image.setLayoutParams(layoutParams);
                    }
                }

                TextView textMessage = viewContainer.findViewById(R.id.message);
                ImageView itemImage = viewContainer.findViewById(R.id.item_image);

                if (message.isCurrentUser()) {
                    itemImage.setImageBitmap(null);
                }

                RelativeLayout imageViewContainer = viewContainer.findViewById(R.id.image_view_container);
                RelativeLayout mp3PlayerContainer = viewContainer.findViewById(R.id.mp3_container);
                TextView duration = viewContainer.findViewById(R.id.image_text);
                // The image view is looked up inside the image container, so every bubble layout
                // inflated above must include that container.
                ImageView imageView = imageViewContainer.findViewById(R.id.message_image);

                // A media item sent by the current user is bound as a plain image instead of a
                // media card.
                if (message.isCurrentUser() && view_type == view_type_message_left_image_view) {
                    view_type = view_image;
                }

                ImageView expand;

                switch (view_type) {
                    // Media bubble: it hides the text, shows the image container and picks a
                    // preview from the value. That can be a YouTube thumbnail, a .jpg next to an
                    // .mp4, an audio player for .mp3, or the thumbnail field for other non-image
                    // links.
                    case view_type_message_left_image_view:

                        expand = viewContainer.findViewById(R.id.share_image);

                        // The share icon appears only for shareable items. It gets a
                        // ShareImageClickListener that knows the question id.
                        if (expand != null && message.isShareable()) {
                            String questionId = message.getQuestionId();
                            expand.setVisibility(View.VISIBLE);
                            expand.setOnClickListener(new ShareImageClickListener(this, context, message, activity, questionId));
                        } else if (expand != null) {
                            expand.setVisibility(View.GONE);
                        }

                        imageViewContainer.setVisibility(View.VISIBLE);
                        textMessage.setVisibility(View.GONE);
                        duration.setVisibility(View.GONE);
                        // Countdowns are skipped for .mp3 values. Other media show one when they
                        // have a positive duration, or are already done, so the label can be
                        // blanked.
                        if (!message.getValue().matches(".+\\.mp3$")) {
                            if ((message.getDuration() != null && message.getDuration() > 0) || message.isDone()) {
                                duration.setVisibility(View.VISIBLE);
                                // The key joins value and position, so the same media at two
                                // positions keeps two separate countdowns.
                                bindCountdown(duration, message, message.getValue() + position, position);
                            }
                        }
                        imageView.setVisibility(View.VISIBLE);
                        String url = message.getValue();
                        String placeHolder = message.getValue();


                        // Takes the video id after "watch?v=", "/videos/" or "embed/" up to the
                        // next '#', '&' or '?'. Example: a value ending "watch?v=abc123&t=5" gives
                        // "abc123", which becomes the thumbnail address. With no match the
                        // original value is loaded.
                        if (message.getValue().contains("youtube")) {
                            Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
                            Matcher matcher = pattern.matcher(message.getValue());
                            if (matcher.find()) {
                                imageViewContainer.findViewById(R.id.play_button).setVisibility(View.VISIBLE);

                                duration.setVisibility(View.VISIBLE);
                                duration.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                duration.setText(R.string.tap_to_watch);
                                url = "https://img.youtube.com/vi/" + matcher.group() + "/0.jpg";
                                placeHolder = url;
                            }
                            // The long press reads the Content from the layout's tag. That tag is
                            // set further down in this bind, which happens before any user can
                            // press.
                            itemViewHolder.itemLayout.setOnLongClickListener(view -> {

                                Content m = (Content) view.getTag();
                                presenter.openVideoUrl(m.getValue(), true);
                                return true;
                            });

                        } else if (message.getValue().matches(".+\\.mp4$")) {
                            imageViewContainer.findViewById(R.id.play_button).setVisibility(View.VISIBLE);
                            url = message.getValue().replace(".mp4", ".jpg");
                            placeHolder = url;
                        } else if (message.getValue().matches(".+\\.mp3$")) {
                            imageViewContainer.setVisibility(View.GONE);
                            mp3PlayerContainer.setVisibility(View.VISIBLE);
                            View viewOne = mp3PlayerContainer.findViewById(R.id.type_one);
                            View viewTwo = mp3PlayerContainer.findViewById(R.id.type_two);

                            // The player is inline only when a play mode is set and it is not
                            // "fullscreen". A null mode gives the audio card.
                            boolean playInline = message.getPlayMode() != null && !message.getPlayMode().equals("fullscreen");

                            if (playInline) {

                                viewOne.setVisibility(View.GONE);
                                viewTwo.setVisibility(View.VISIBLE);

                                bindAudioPlayer(mp3PlayerContainer, message, position);
                            } else {
                                viewOne.setVisibility(View.VISIBLE);
                                viewTwo.setVisibility(View.GONE);
                                TextView title = mp3PlayerContainer.findViewById(R.id.title_audio_card);
                                TextView subTitle = mp3PlayerContainer.findViewById(R.id.sub_title_audio_card);
                                TextView duration_audio = mp3PlayerContainer.findViewById(R.id.duration_audio_card);

                                title.setText(message.getTitle());
                                subTitle.setText(message.getSubTitle());
                                duration_audio.setText(String.format("%d min", message.getDuration()));

                                mp3PlayerContainer.setTag(message);
                                // Tapping the audio card opens ExoPlayer with the item passed as a
                                // Serializable extra. The context must be an Activity for the cast
                                // and the transition.
                                mp3PlayerContainer.setOnClickListener((v) -> {
                                    // go play mode

                                    Content content = (Content) v.getTag();
                                    Intent intent = new Intent(context, ExoPlayer.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("CONTENT", content);
                                    intent.putExtras(bundle);

                                    View toTranslate = v.findViewById(R.id.play_pause);
                                    View toTranslate1 = v.findViewById(R.id.type_one);


                                    Pair<View, String> toTranslateLocal = new Pair<>(toTranslate, "appcard");
                                    ActivityOptionsCompat options;

                                    // The play_pause view is shared with the new activity under
                                    // the transition name "appcard".
                                    options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, toTranslateLocal);

                                    // Transition options are passed only from API 16 on, where
                                    // startActivity accepts an options Bundle.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        ((Activity) context).startActivity(intent, options.toBundle());
                                    } else {
                                        context.startActivity(intent);
                                    }
                                });
                            }
                        } else if (!message.getValue().contains(".jpg") && !message.getValue().contains(".jpeg") &&
                                !message.getValue().contains(".png") && !message.getValue().contains(".gif")) {

                            imageViewContainer.findViewById(R.id.play_button).setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(message.getThumbnail())) {
                                url = message.getThumbnail();
                                placeHolder = url;
                            }

                            duration.setVisibility(View.VISIBLE);
                            duration.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            duration.setText(R.string.tap_to_watch);
                        }

                        // A URL equal to AppUtils.resServerDown shows the bundled server_down
                        // drawable instead of loading from the network.
                        AppUtils.loadImageAuto(imageView,
                                url.equals(AppUtils.resServerDown) ? R.drawable.server_down : placeHolder, true);

                        itemViewHolder.itemLayout.addView(viewContainer);
                        itemViewHolder.itemLayout.setTag(message);
                        // Audio rows get no tap-to-open handler here, because their player or card
                        // sets its own.
                        if (!message.getValue().matches(".+\\.mp3$")) {
                            itemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Content b = (Content) v.getTag();

                                    presenter.showContent(b);
                                }
                            });
                        }


                        // Animates the image only for other people's messages. The shared
                        // animateItem check keeps it from replaying once this position has
                        // animated.
                        animateItem(imageView, position, !message.isCurrentUser());
                        TextView textView = viewContainer.findViewById(R.id.via_);
                        if (!TextUtils.isEmpty(message.getSrc())) {
                            textView.setText(message.getSrc());
                            textView.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Image bubble: it loads the value over HTTPS and opens it on tap, or loads a
                    // cached image by signature when only a file is attached, or shows no image.
                    case view_image:
                        textMessage.setVisibility(View.GONE);
                        itemImage.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(message.getValue())) {
                            AppUtils.loadSecureImage(itemImage, toHttps(message.getValue()), true);
                            itemViewHolder.itemLayout.setTag(message);
                            itemViewHolder.itemLayout.setOnClickListener(view -> {
                                Content b = (Content) view.getTag();

                                presenter.showContent(b);
                            });

                        } else if (message.getFile() != null) {
                            SmileImageCache.getInstance(context).loadSmileImage(message.getSignature(), itemImage);
                        } else {
                            itemImage.setImageBitmap(null);
                        }

                        itemViewHolder.itemLayout.addView(viewContainer);
                        animateItem(itemImage, position, !message.isCurrentUser());
                        break;
                    case view_replay:
                    case view_text:

                        // Turns an energy reading into one of six emoji strings and retypes the
                        // item as "text". This changes the stored message, so later binds skip the
                        // conversion. A value that is not a number is logged and shown as is.
                        if (message.getType().equals("energy_level")) {
                            try {
                                int value = Integer.parseInt(message.getValue());
                                // The bands are: 15 or less, under 40, under 60, under 70, under
                                // 80, and 80 or more. Example: 50 falls in the third band and 85
                                // in the sixth.
                                message.setValue(value <= 15 ? "\uD83D\uDE1E" : value < 40 ? "\uD83D\uDE15" : value < 60 ?
                                        "\uD83D\uDE10" : value < 70 ? "\uD83D\uDE0C" : value < 80 ? "\uD83D\uDE42" : "\uD83D\uDE01");
                                message.setType("text");
                            } catch (NumberFormatException e) {
                                Logger.log("EXCEPTION", e.getMessage());
                            }
                        }


                        textMessage.setVisibility(View.VISIBLE);

                        // Without an action listener, long presses are only logged. With one, what
                        // is wired depends on BooleanFlags.TRUE_FLAG.
                        if (messageActionListener != null) {
                            // When the flag is true, a long press logs the event and opens the
                            // menu, but no like button is set up.
                            if (BooleanFlags.TRUE_FLAG) {
                                textMessage.setOnLongClickListener(v -> {
                                    ChatApplication.logEventName("MESSAGE_LONG_PRESSED");
                                    // The listener reads messages.get(position) at click time, so
                                    // it uses whatever item is at that index when tapped.
                                    messageActionListener.showMenu(messages.get(position), (View) v.getTag(R.string.value), true);
                                    return true;
                                });
                            } else {
                                // The container is stored as the bubble's tag so the menu can
                                // anchor to the whole row rather than to the text view.
                                textMessage.setTag(R.string.value, viewContainer);
                                textMessage.setOnLongClickListener(v -> {
                                    messageActionListener.showMenu(messages.get(position), (View) v.getTag(R.string.value), true);
                                    return true;
                                });
                                if (!message.isCurrentUser()) {
                                    ImageView like = viewContainer.findViewById(R.id.review);
                                    like.setTag(R.string.value, viewContainer);
                                    like.setOnClickListener(v -> messageActionListener.showMenu(messages.get(position), (View) v.getTag(R.string.value), false));
                                    // The like button stays visible only for the second-to-last
                                    // list item when it is not marked last and has no emoji
                                    // status. Example: with 6 items, position 4, status 0 and not
                                    // last, it shows. A status of 1 or 2 sets the thumb icon, but
                                    // the button is hidden anyway.
                                    if (messages.size() - 2 != position && message.getEmojiStatus() == 0) {
                                        like.setVisibility(View.GONE);
                                    } else {
                                        if (message.isLast() || message.getEmojiStatus() != 0) {
                                            like.setVisibility(View.GONE);
                                        }
                                        if (message.getEmojiStatus() == 1) {
                                            like.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                                            like.setBackgroundResource(R.drawable.shape);
                                        } else if (message.getEmojiStatus() == 2) {
                                            like.setImageResource(R.drawable.ic_thumb_down_black_24dp);
                                            like.setBackgroundResource(R.drawable.shape);
                                        }
                                    }
                                }
                            }
                        } else {
                            textMessage.setOnLongClickListener(v -> {
                                ChatApplication.logEventName("MESSAGE_LONG_PRESSED");
                                return true;
                            });
                        }

                        // The science icon is INVISIBLE rather than GONE when there is no science
                        // content, so the bubble keeps the same width.
                        if (!message.isCurrentUser() && messageActionListener != null) {
                            ImageView expandAnswer = viewContainer.findViewById(R.id.science_pop);
                            expandAnswer.setOnClickListener(view -> {
                                messageActionListener.showScience(messages.get(position));
                            });
                            expandAnswer.setVisibility(message.hasScienceContent() ? View.VISIBLE : View.INVISIBLE);
                        }

                        imageView.setVisibility(View.GONE);

                        // An edited text, when present, is shown instead of the original value.
                        if (TextUtils.isEmpty(message.getEdited())) {
                            textMessage.setText(message.getValue());
                        } else {
                            textMessage.setText(message.getEdited());
                        }

                        // A value that contains "Privacy" gets two clickable, coloured, underlined
                        // ranges. They log an event and open presenter item 11 or 12. These
                        // branches build from getValue, so they replace any edited text set above.
                        if (!TextUtils.isEmpty(message.getValue()) && message.getValue().contains("Privacy")) {

                            SpannableString ss = new SpannableString(message.getValue());

                            // Fixed character offsets into the value, not positions found by
                            // searching the text. The spans cover exactly these ranges whatever
                            // the message says.
                            int termsStart = 47;
                            int termsEnd = 53;
                            int pnpStart = 28;
                            int pnpend = 42;

                            ClickableSpan termsSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Bundle b = new Bundle();
                                    b.putString("TYPE", "Terms");
                                    ChatApplication.logEventData(new EventHelper.EventData("ONBOARDING_FAQ_SEEN", b));
                                    presenter.onItemSelected(11, "WYSA_CHAT");
                                }
                            };
                            ClickableSpan privacySpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Bundle b = new Bundle();
                                    b.putString("TYPE", "Privacy Policy");
                                    ChatApplication.logEventData(new EventHelper.EventData("ONBOARDING_FAQ_SEEN", b));
                                    presenter.onItemSelected(12, "WYSA_CHAT");
                                }
                            };
                            ss.setSpan(privacySpan, pnpStart, pnpend, 0);
                            ss.setSpan(termsSpan, termsStart, termsEnd, 0);
                            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.org)), pnpStart, pnpend, 0);
                            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.org)), termsStart, termsEnd, 0);
                            ss.setSpan(new UnderlineSpan(), pnpStart, pnpend, 0);
                            ss.setSpan(new UnderlineSpan(), termsStart, termsEnd, 0);
                            textMessage.setMovementMethod(LinkMovementMethod.getInstance());
                            textMessage.setText(ss, TextView.BufferType.SPANNABLE);
                            textMessage.setSelected(true);
                        } else if (!TextUtils.isEmpty(message.getValue()) && message.getValue().contains("http")) {
                            Spannable s = new SpannableString(message.getValue());
                            Linkify.addLinks(s, Linkify.WEB_URLS);
                            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
                            for (URLSpan span : spans) {
                                int start = s.getSpanStart(span);
                                int end = s.getSpanEnd(span);
                                LinkSpan linkSpan = new LinkSpan(span.getURL());
                                s.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                s.removeSpan(span);
                            }

                            textMessage.setMovementMethod(LinkMovementMethod.getInstance());
                            textMessage.setText(s, TextView.BufferType.SPANNABLE);

                        }
                        itemViewHolder.itemLayout.addView(viewContainer);
                        // Animates the text bubble itself, for other people's messages only.
                        animateItem(textMessage, position, !message.isCurrentUser());
                        break;
                }

                // Runs after the switch. If a view inside it already animated, this call sees the
                // same position and does nothing, so the whole row animates only when the switch
                // did not.
                animateItem(itemViewHolder.itemLayout, position, !message.isCurrentUser());
            }
        } catch (Exception e) {
            // Reports any bind failure with the exception message instead of rethrowing, so one
            // faulty item does not stop the list from rendering.
            ChatApplication.logErrorEvent("CHAT_ADAPTER", e.getMessage(), null);
        }
    }

    /**
     * Inflates the layout for a view type code. The codes match those from getItemViewType, and
     * every code not listed, such as text, replay, image, media and the ask_name input, gets a
     * ChatItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        switch (viewType) {

            case 2345: // Nested scrolling cards which are locked
            case 2346: // Nested scrolling custom
            case 2344: // Nested scrolling cards

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nested_recycler_view, parent, false);
                return new NestedListViewHolder<>(view);


            case 2323: // typing view
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_typing, parent, false);
                return new SpaceViewHolder(view);

            case 3312:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
                return new BannerViewHolder(view);

            case 8889:// Tools

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_tools_started_item, parent, false);
                return new ToolsViewHolder(view);

            case 9534: // separator line
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linear_layout, parent, false);
                return new SeparatorViewHolder(view);

            case 3311: // space at end of the list
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_space, parent, false);
                return new SpaceViewHolder(view);

            case 9091: // options

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.input_options, parent, false);
                return new LinearViewHolder(view);

            // The chat_item layout gives only an empty container. onBindViewHolder fills it with a
            // sender-specific bubble on each bind.
            default: // normal chat items

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item, parent, false);
                return new ChatItemViewHolder(view);
        }
    }

    /**
     * Returns the position itself, so an item's id changes when items are added or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Separator rows only hold their root view. The bind looks up and refills its inner
     * LinearLayout.
     */
    private static class SeparatorViewHolder extends RecyclerView.ViewHolder {

        public SeparatorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the title and background views of the tools header layout, which the bind sets for
     * code 8889.
     */
    private class ToolsViewHolder extends RecyclerView.ViewHolder {
        View background;
        TextView title;

        public ToolsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tools_title);
            ImageView toolImage = itemView.findViewById(R.id.tool_image);
            background = itemView.findViewById(R.id.start_new_tool_background);

        }
    }

    /**
     * Used for both the typing row and the footer spacer. profileImage is null when the inflated
     * layout has no profile_image view, which is why the typing bind checks it.
     */
    private class SpaceViewHolder extends RecyclerView.ViewHolder {

        View profileImage;

        public SpaceViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profile_image);
        }
    }

    /**
     * Keeps only the container that each bind empties and fills with a newly inflated bubble.
     */
    public static class ChatItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;

        public ChatItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.chat_item_layout);
        }
    }

    /**
     * Sends link taps to the presenter instead of the default URL intent. A null URL is ignored.
     */
    private class LinkSpan extends URLSpan {
        private LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            String url = getURL();
            if (url != null) {
                presenter.openLink(url);
            }
        }
    }
}
