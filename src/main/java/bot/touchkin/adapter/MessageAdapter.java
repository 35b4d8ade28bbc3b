/*
 * Shows chat messages in a list where a long press starts multi-selection and, while selection is
 * on, each tap toggles a message. Selection state sits on each DataItem's selected flag and is
 * mirrored in starredItems, which goes to a MessageListener after every toggle; emptying it ends
 * selection mode. Coach messages align to the start and carry the coach plan title, others align
 * to the end and read You. Any message buttons are rebuilt as views that report clicks to a
 * ChatActionListener. Row positions are stored as view tags during bind and read back on toggle
 * and on attach.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.AbstractDataItemBinding;
import app.databinding2.TitleTextBinding2;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.DataItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sleep.app.relax.calm.R;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Selected items in the order they were picked; the same list instance is passed to the
     * listener each time.
     */
    List<DataItem> starredItems = new ArrayList<>();
    List<DataItem> items;
    /**
     * When true, a plain tap toggles a row; a long press sets it and it clears when no item stays
     * selected.
     */
    private boolean selectionMode = false;
    private final MessageListener listener;
    private CoachChatAdapter.ChatActionListener buttonListener;

    public MessageAdapter(List<DataItem> items, MessageListener listener, CoachChatAdapter.ChatActionListener buttonListener) {
        this.items = items;
        this.listener = listener;
        this.buttonListener = buttonListener;
    }

    /**
     * Sets the final colour with no animation, so a recycled or re-attached row matches its item's
     * selected flag.
     */
    private void updateBackground(StarMessageViewHolder holder, int position) {
        if (items.get(position).isSelected()) {
            holder.itemView.setBackground(new ColorDrawable(ContextCompat.getColor(holder.itemView.getContext(), R.color.star_message_highlight_color)));
        } else {
            holder.itemView.setBackground(new ColorDrawable(ContextCompat.getColor(holder.itemView.getContext(), R.color.bottom_tabs_background)));
        }

    }

    /**
     * Reads the row's position from the tag set in onBindViewHolder and flips that item's flag. It
     * then adds the item to or removes it from starredItems and crossfades the background over 200
     * ms, starting from the old colour.
     */
    private void toggleSelection(StarMessageViewHolder msgVH) {
        Context context = msgVH.itemView.getContext();
        int position = (int) msgVH.itemView.getTag(R.string.object_key);
        if (!items.get(position).isSelected()) {
            items.get(position).setSelected(true);
            starredItems.add(items.get(position));
            // Any running animation and the old background are dropped before the transition is
            // installed.
            msgVH.itemView.clearAnimation();
            msgVH.itemView.setBackground(null);
            ColorDrawable colorBackground[] = {new ColorDrawable(ContextCompat.getColor(context, R.color.bottom_tabs_background)), new ColorDrawable(ContextCompat.getColor(context, R.color.star_message_highlight_color))};
            TransitionDrawable transitionDrawable = new TransitionDrawable(colorBackground);
            msgVH.itemView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(200);
        } else {
            items.get(position).setSelected(false);
            starredItems.remove(items.get(position));
            msgVH.itemView.clearAnimation();
            msgVH.itemView.setBackground(null);
            ColorDrawable colorBackground[] = {new ColorDrawable(ContextCompat.getColor(context, R.color.star_message_highlight_color)), new ColorDrawable(ContextCompat.getColor(context, R.color.bottom_tabs_background))};
            TransitionDrawable transitionDrawable = new TransitionDrawable(colorBackground);
            msgVH.itemView.setBackground(transitionDrawable);
            transitionDrawable.startTransition(200);

        }

        // Once the last item is deselected, a tap no longer toggles; a new long press is needed.
        if (starredItems.isEmpty()) {
            selectionMode = false;
        }
        listener.onStarredChanged(starredItems);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StarMessageViewHolder) {
            StarMessageViewHolder msgVH = (StarMessageViewHolder) holder;
            // The position is stored under R.string.object_key for toggleSelection and
            // onViewAttachedToWindow.
            msgVH.itemView.setTag(R.string.object_key, position);
            msgVH.binding.setDataItem(items.get(position));

            items.get(position).getTime();
            msgVH.binding.setDataItem(items.get(position));

            // Sender type must be non-null. For coach messages the label comes from the billing
            // tool pack's coach entry when one exists; otherwise the label text is left as bound.
            if (items.get(position).getSenderType().equals("coach")) {

                Map<String, BaseModel> plans = BillingManager.getToolPackFlavour();
                if (plans != null && plans.containsKey("coach")) {
                    msgVH.binding.actionText.setText(BillingManager.getToolPackFlavour().get("coach").getTitle());
                }
                // The existing layout params object is edited in place to push the bubble to the
                // start.
                LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) msgVH.binding.rightLayout.getLayoutParams();
                leftLayoutParams.gravity = Gravity.START;

            } else {
                msgVH.binding.actionText.setText("You");
                LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) msgVH.binding.rightLayout.getLayoutParams();
                leftLayoutParams.gravity = Gravity.END;

            }

            // With buttons, the right layout widens to match its parent and the left layout is
            // rebuilt; removeAllViews keeps a recycled row from collecting buttons from earlier
            // binds.
            if (items.get(position).getButtons() != null && !items.get(position).getButtons().isEmpty()) {
                LinearLayout.LayoutParams leftView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                msgVH.binding.rightLayout.setLayoutParams(leftView);

                msgVH.binding.leftLayout.removeAllViews();
                for (CardsItem.Buttons buttons : items.get(position).getButtons()) {
                    TitleTextBinding2 binder = DataBindingUtil.inflate(LayoutInflater.from(msgVH.binding.leftLayout.getContext()), R.layout.button_binder, msgVH.binding.leftLayout, false);


                    // Messages not from the coach get the outlined blue button background and the
                    // org text colour.
                    if (!items.get(position).isCoach()) {

                        binder.containerLayout.setBackgroundResource(R.drawable.rounded_button_blue_empty);
                        binder.titleText.setTextColor(ContextCompat.getColor(binder.titleText.getContext(), R.color.org));
                    }

                    msgVH.binding.leftLayout.addView(binder.getRoot());

                    binder.setTitle(buttons.getTitle());
                    // Each button view carries its Buttons object and its DataItem as tags, so the
                    // shared click lambda reads them back from the view.
                    binder.containerLayout.setTag(buttons);
                    binder.containerLayout.setTag(R.string.object_key, items.get(position));
                    binder.containerLayout.setOnClickListener((View view) -> {
                        CardsItem.Buttons nButtons = (CardsItem.Buttons) view.getTag();
                        DataItem item = (DataItem) view.getTag(R.string.object_key);
                        buttonListener.onButtonClicked(nButtons, item);

                    });
                }

            } else {
                // Without buttons, the left layout is emptied and shrunk to wrap its content.
                msgVH.binding.leftLayout.removeAllViews();
                LinearLayout.LayoutParams leftView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                msgVH.binding.leftLayout.setLayoutParams(leftView);
            }
            // Every tap is logged, but it toggles only while selection mode is on.
            msgVH.binding.cardLayout.setOnClickListener(view -> {
                ChatApplication.logEventName("SM_ONE_CLICK");
                if (selectionMode) {
                    toggleSelection(msgVH);
                }

            });

            // A long press starts selection mode and selects this row, consuming the event; once
            // selection mode is on it returns false and leaves the press unconsumed.
            msgVH.binding.cardLayout.setOnLongClickListener(v -> {
                ChatApplication.logEventName("LONG_PRESSED_SM_SCREEN");
                if (!selectionMode) {
                    selectionMode = true;
                    toggleSelection(msgVH);
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractDataItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.star_message_item, parent, false);
        return new StarMessageViewHolder(binding);
    }

    /**
     * Restores the static background when a row reappears; bind runs before attach, so the
     * position tag is already set.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof StarMessageViewHolder) {
            StarMessageViewHolder msgVH = (StarMessageViewHolder) holder;
            int position = (int) msgVH.itemView.getTag(R.string.object_key);
            updateBackground(msgVH, position);
        }
    }


    /**
     * Receives the adapter's live starredItems list, not a copy, after each toggle.
     */
    public interface MessageListener {
        void onStarredChanged(List<DataItem> starredItems);
    }

    static class StarMessageViewHolder extends RecyclerView.ViewHolder {
        AbstractDataItemBinding binding;

        public StarMessageViewHolder(AbstractDataItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
