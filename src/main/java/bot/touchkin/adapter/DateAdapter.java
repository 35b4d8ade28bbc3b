/*
 * Lists bookable session days and reports selections and the months of visible days through
 * DateSelectionListener. The constructor marks the first day selected. Binding a selected day
 * reports it and records its position. A tap rewrites every day's selection text, redraws the old
 * and new items, then reports the tapped day's month 100 ms later. Until then the suppressCallback
 * flag stops onViewAttachedToWindow from reporting the months of items coming into view.
 */
package bot.touchkin.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.BookSessionModel;
import app.databinding2.DayItemBinding;

import java.util.List;

import sleep.app.relax.calm.R;

public class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller and changed in place through setSelectedText; the constructor
     * requires at least one element.
     */
    private final List<BookSessionModel.Days> days;
    private final DateSelectionListener listener;
    /**
     * Last known selected index, so a tap can redraw that item as well as the new one.
     */
    private int selectedPosition = 0;
    private boolean suppressCallback;

    public DateAdapter(List<BookSessionModel.Days> days, DateSelectionListener listener) {
        this.days = days;
        days.get(0).setSelectedText("selected");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemposition = holder.getLayoutPosition();
        if (holder instanceof DateViewHolder) {
            DateViewHolder compactViewHolder = (DateViewHolder) holder;

            compactViewHolder.binding.setDays(days.get(itemposition));
            // The position is stored as a tag on both views, so the click and attach handlers can
            // look the day up later.
            compactViewHolder.binding.offerBg.setTag(R.string.object_key, itemposition);
            compactViewHolder.binding.dateText.setTag(R.string.object_key, itemposition);
            compactViewHolder.binding.setSelected(days.get(itemposition).isDateSelected());
            // Runs on every rebind of the selected day, including the rebinds caused by the
            // notifyItemChanged calls below, so onDaySelected can fire more than once for one tap.
            if (days.get(itemposition).isDateSelected()) {
                listener.onDaySelected(days.get(itemposition));
                selectedPosition = itemposition;
            }
            compactViewHolder.binding.dateText.setOnClickListener(v -> {
                int position1 = (int) v.getTag(R.string.object_key);
                listener.onDaySelected(days.get(position1));
                // Example: with three days and a tap on index 2, days 0 and 1 get "notSelected"
                // and day 2 gets "selected".
                for (int i = 0; i < days.size(); i++) {
                    if (i == position1)
                        days.get(i).setSelectedText("selected");
                    else
                        days.get(i).setSelectedText("notSelected");
                }
                // The old index is saved before it is overwritten, so both the previous and the
                // new item are redrawn.
                int selected = selectedPosition;
                selectedPosition = position1;
                suppressCallback = true;
                notifyItemChanged(selected);
                notifyItemChanged(selectedPosition);

                // The flag stays raised for 100 ms. It is then lowered and the tapped day's month
                // is reported with scrollAnimation true.
                new Handler().postDelayed(() -> {
                    suppressCallback = false;
                    listener.onMonthSelected(days.get(position1).getMonth(), true);
                }, 100);

            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DayItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.date, parent, false);
        return new DateViewHolder(binding);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Reports the month of each day as its view attaches, with scrollAnimation false; a view
        // without a tag has not been bound yet and is skipped.
        if (!suppressCallback && holder instanceof DateViewHolder) {
            DateAdapter.DateViewHolder dateViewHolder = (DateAdapter.DateViewHolder) holder;
            if (dateViewHolder.binding.offerBg.getTag(R.string.object_key) != null) {
                int position1 = (int) dateViewHolder.binding.offerBg.getTag(R.string.object_key);
                String month = days.get(position1).getMonth();
                listener.onMonthSelected(month, false);
            }
        }
    }

    public interface DateSelectionListener {
        void onMonthSelected(String month, boolean scrollAnimation);

        void onDaySelected(BookSessionModel.Days day);
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        DayItemBinding binding;

        DateViewHolder(DayItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
