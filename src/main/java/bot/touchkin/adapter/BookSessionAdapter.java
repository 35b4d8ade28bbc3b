/*
 * Lists groups of bookable time slots, one row per group, each with a header and a cloud of chips
 * for its slots. Selection lives on the Slot models. Tapping a chip clears the slot at the
 * remembered group and slot indices, marks the tapped slot, stores its indices and rebinds the
 * whole list. During binding, each chip whose slot is marked selected calls onSlotSelected, so the
 * listener learns the current choice whenever that row is bound.
 */
package bot.touchkin.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.BookSessionModel;

import app.databinding2.AbstractChipCloudBinding;
import app.databinding2.SingleTextBinding2;

import java.util.List;

import sleep.app.relax.calm.R;

public class BookSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<BookSessionModel.SlotGroup> slotGroups;
    private SlotListener listener;
    /**
     * Indices of the last tapped slot. Both start at 0, so the first tap clears group 0, slot 0
     * before marking the new slot; group 0 must therefore exist and hold at least one slot.
     */
    int selectedSlotIndex;
    int selectedGroupIndex;

    public BookSessionAdapter(List<BookSessionModel.SlotGroup> l, SlotListener listener) {
        slotGroups = l;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return slotGroups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SlotGroupHolder mHolder = (SlotGroupHolder) holder;
        mHolder.bindGroup(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbstractChipCloudBinding binding = (AbstractChipCloudBinding) DataBindingUtil
                .inflate(
                        LayoutInflater.from(parent.getContext()),
                        R.layout.book_session_item,
                        parent,
                        false
                );
        return new SlotGroupHolder(binding);
    }

    public interface SlotListener {
        void onSlotSelected(BookSessionModel.Slot slot);
    }

    private class SlotGroupHolder extends RecyclerView.ViewHolder {

        AbstractChipCloudBinding binding;

        public SlotGroupHolder(AbstractChipCloudBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Rebuilds the chip cloud from scratch on each bind, so a recycled row never keeps chips
         * from another group.
         */
        public void bindGroup(int position) {
            binding.headerText.setText(slotGroups.get(position).getDisplayTime());
            binding.chipCloud.removeAllViews();

            for (int i = 0; i < slotGroups.get(position).getSlots().size(); i++) {
                BookSessionModel.Slot slot = slotGroups.get(position).getSlots().get(i);
                SingleTextBinding2 slotTextView = (SingleTextBinding2) DataBindingUtil.inflate(LayoutInflater.from(binding.chipCloud.getContext()), R.layout.book_session_textview, null, false);
                slotTextView.textView.setText(slot.getDisplayTime());
                // Selection is reported from binding. onSlotSelected can therefore run again for
                // the same slot whenever this row is rebound, including after each tap's
                // notifyDataSetChanged.
                if (slot.isSlotSelected()) {
                    listener.onSlotSelected(slot);
                    slotTextView.textView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.book_session_chip_filled));
                    slotTextView.textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.book_session_date_selected_text));
                    // Padding is 40 raw pixels in both states, with no density scaling.
                    slotTextView.textView.setPadding(40, 40, 40, 40);
                } else {
                    slotTextView.textView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.book_session_chip));
                    slotTextView.textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.book_session_date_not_selected_text));
                    slotTextView.textView.setPadding(40, 40, 40, 40);
                }
                // An effectively final copy of the loop index, so the lambda can capture it.
                int finalI = i;
                slotTextView.textView.setOnClickListener(it -> {
                    // The old slot is cleared before the new one is set. Tapping the already
                    // selected chip at group 1, slot 2 first clears (1,2) and then sets it again,
                    // so it stays selected.
                    slotGroups.get(selectedGroupIndex).getSlots().get(selectedSlotIndex).setSlotSelected(false);
                    slotGroups.get(position).getSlots().get(finalI).setSlotSelected(true);
                    selectedGroupIndex = position;
                    selectedSlotIndex = finalI;
                    notifyDataSetChanged();
                });
                binding.chipCloud.addView(slotTextView.getRoot());
            }
        }
    }
}
