/*
 * Shows a row of day toggles as round buttons and lets the user flip each day's selected flag
 * while the adapter is enabled. onBindViewHolder either styles and wires the button or, when
 * disabled, greys it out and makes it unclickable. A tap changes the shared DayModel in place,
 * redraws every row and hands the whole list to the DaySelectListener. The enabled flag starts
 * false, so rows render disabled until setEnabled(true) is called.
 */
package bot.touchkin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.DayModel;

import java.util.ArrayList;

import sleep.app.relax.calm.R;

public class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is held by reference, so a toggle changes the caller's own DayModel
     * objects.
     */
    ArrayList<DayModel> days;
    private boolean enabled;
    private DaySelectListener listener;

    public DayAdapter(ArrayList<DayModel> days, DaySelectListener listener) {
        this.listener = listener;
        this.days = days;
    }

    /**
     * Selected days get the dark grey circle with white text. Unselected days get the white circle
     * with the regular text color.
     */
    private void styleDay(DayModel day, DayHolder holder) {
        if (day.getSelected()) {
            holder.dayButton.setBackgroundResource(R.drawable.circle_dark_grey_big);
            holder.dayButton.setTextColor(holder.itemView.getResources().getColor(R.color.white));
        } else {
            holder.dayButton.setBackgroundResource(R.drawable.circle_white_big);
            holder.dayButton.setTextColor(holder.itemView.getResources().getColor(R.color.text_color_white_black));
        }
    }

    /**
     * Every row is rebound because each row's look and clickability depend on this flag.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DayHolder dayHolder = (DayHolder) holder;
        DayModel day = days.get(position);
        if (enabled) {
            dayHolder.itemView.setAlpha(1f);
            dayHolder.dayButton.setClickable(true);
            String text = day.getDisplayLetter();
            dayHolder.dayButton.setText(text);
            styleDay(day, dayHolder);
            // The lambda captures this row's DayModel, so a tap toggles that model.
            // notifyDataSetChanged redraws the new style first, and then the listener receives the
            // full list, not just the changed day.
            dayHolder.dayButton.setOnClickListener(view -> {
                day.setSelected(!day.getSelected());
                notifyDataSetChanged();
                listener.onDaysChanged(days);
            });
        } else {
            // Disabled rows ignore selection: they always use the white circle and muted text at
            // 30% opacity, so a selected day looks the same as an unselected one.
            dayHolder.itemView.setAlpha(0.3f);
            dayHolder.dayButton.setClickable(false);
            String text = day.getDisplayLetter();
            dayHolder.dayButton.setText(text);
            dayHolder.dayButton.setBackgroundResource(R.drawable.circle_white_big);
            dayHolder.dayButton.setTextColor(dayHolder.itemView.getResources().getColor(R.color.notification_setting_text_color));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.days_recycler, parent, false);
        return new DayHolder(view);
    }

    public interface DaySelectListener {
        void onDaysChanged(ArrayList<DayModel> days);
    }

    class DayHolder extends RecyclerView.ViewHolder {

        Button dayButton;

        public DayHolder(View view) {
            super(view);
            dayButton = (Button) view.findViewById(R.id.btn_day);
        }
    }
}
