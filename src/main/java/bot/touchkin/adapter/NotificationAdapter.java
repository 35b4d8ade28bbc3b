/*
 * Shows notification settings grouped into sections, each with an upper-cased title and a column
 * of child views rebuilt on every bind. The section's action decides the child kind. Open sections
 * list tappable entries that log NC_SELECTED and pass the entry to onItemClicked. Toggle sections
 * list switches whose changes reach onTopicToggled. One edit-mode flag, set through setEditMode,
 * makes children interactive at full opacity or locked at 0.3 opacity; when locked, every switch
 * shows off whatever its stored status. Sections with any other action get an empty container.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.NotificationItem;
import bot.touchkin.model.NotificationItemModel;
import bot.touchkin.model.NotificationModel;

import java.util.List;

import sleep.app.relax.calm.R;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final NotificationListener listener;
    private List<NotificationItem> notifications;
    /**
     * False until setEditMode is called, so the list starts locked.
     */
    private boolean editMode;

    public NotificationAdapter(NotificationModel notificationModel, NotificationListener listener) {
        this.listener = listener;
        notifications = notificationModel.getNotifications();
    }

    /**
     * Passes true to logEventDataOrDelay along with the event.
     */
    private void sendNotificationSelected(String selected) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", selected);
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("NC_SELECTED", bundle), true);
    }

    /**
     * ENABLED holds the new state converted by EventHelper.booleanToString; TOPIC holds the item
     * title.
     */
    private void sendTopicToggled(String title, Boolean newState) {
        Bundle bundle = new Bundle();
        bundle.putString("ENABLED", EventHelper.booleanToString(newState));
        bundle.putString("TOPIC", title);
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TOPIC_TOGGLED", bundle), true);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final NotificationHolder notificationHolder = (NotificationHolder) holder;
        NotificationItem item = notifications.get(position);
        notificationHolder.header.setText(item.getTitle().toUpperCase());
        List<NotificationItemModel> itemList = item.getItems();
        notificationHolder.container.removeAllViews();

        // Exact match on the section action; any action other than open or toggle adds no
        // children.
        if (notifications.get(position).getAction().equals("open")) {
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);

            for (NotificationItemModel model1 : itemList) {
                // Inflated without a parent, so layout params are set explicitly just below.
                View view = inflater.inflate(R.layout.notiifcation_setting_layout, null);
                ((TextView) view.findViewById(R.id.txt_daily_habit)).setText(model1.getTitle());
                view.setTag(R.string.notification_item_model, model1);
                view.setLayoutParams(params);
                notificationHolder.container.addView(view);
                // Each bind inflates fresh views, so a locked entry has no click listener at all
                // and taps on it do nothing.
                if (editMode) {
                    view.setClickable(true);
                    view.setAlpha(1);
                    view.setOnClickListener(it -> {
                        NotificationItemModel notificationItemModel = (NotificationItemModel) view.getTag(R.string.notification_item_model);
                        // The tag holds this same model1 object, so the logged title and the
                        // listener's item always match.
                        sendNotificationSelected(model1.getTitle());
                        listener.onItemClicked(notificationItemModel);
                    });
                } else {
                    view.setClickable(false);
                    view.setAlpha(0.3f);
                }
            }
        } else if (notifications.get(position).getAction().equals("toggle")) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Switch rows share params with weight 0.1 and 5-pixel margins on every side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.1f);
            params.setMargins(5, 5, 5, 5);
            for (int insIndex = 0; insIndex < itemList.size(); insIndex++) {
                View liveDataLayout = inflater.inflate(R.layout.live_data_layout, null);
                TextView textView;
                Switch aSwitch;
                textView = liveDataLayout.findViewById(R.id.txt_live_ama);
                aSwitch = liveDataLayout.findViewById(R.id.switch_live_ama);

                aSwitch.setChecked(itemList.get(insIndex).getStatus());
                textView.setText(itemList.get(insIndex).getTitle());
                liveDataLayout.setClickable(false);
                notificationHolder.container.addView(liveDataLayout);

                if (editMode) {
                    liveDataLayout.setAlpha(1f);
                    aSwitch.setClickable(true);
                    aSwitch.setChecked(itemList.get(insIndex).getStatus());
                } else {
                    liveDataLayout.setAlpha(0.3f);
                    // Locked mode shows the switch off while leaving the model's stored status
                    // untouched.
                    aSwitch.setChecked(false);
                    aSwitch.setClickable(false);
                }
                // The listener is attached after the edit-mode branch, so only the user's toggles
                // fire it, not the setChecked calls above.
                SwitchCheckListener switchCheckListener = new SwitchCheckListener(this, itemList, insIndex, aSwitch, position);
                aSwitch.setOnCheckedChangeListener(switchCheckListener);
            }
        }
    }

    /**
     * Stores the flag and rebinds every section, so each child picks up the new clickability and
     * opacity.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_setting_nested_layout, parent, false);
        return new NotificationHolder(view);
    }

    /**
     * Logs TOPIC_TOGGLED with the item title and new state, stores the state as a tag on the
     * switch under R.string.switch_live_ama, then reports the new state, section position, item
     * index and item topic to the listener. Its leading parameters match the ones handed to
     * SwitchCheckListener during binding.
     */
    public void onSwitchChanged(List<NotificationItemModel> itemList, int index, Switch aSwitch, int position, CompoundButton compoundButton, boolean v) {
        sendTopicToggled(itemList.get(index).getTitle(), v);
        aSwitch.setTag(R.string.switch_live_ama, v);
        listener.onTopicToggled(v, position, index, itemList.get(index).getTopic());
    }

    /**
     * onItemClicked fires only for open-section entries in edit mode. onTopicToggled fires when a
     * toggle-section switch changes.
     */
    public interface NotificationListener {
        void onItemClicked(NotificationItemModel selected);

        void onTopicToggled(boolean checked, int position, int index, String topic);
    }

    public class NotificationHolder extends RecyclerView.ViewHolder {
        TextView header;
        LinearLayout container;

        NotificationHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.nested_setting_header);
            container = itemView.findViewById(R.id.nested_notification_linear_layout);
        }
    }
}
