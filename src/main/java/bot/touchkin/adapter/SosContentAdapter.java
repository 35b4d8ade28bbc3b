/*
 * Shows the entries of one SOS section and passes each tap to ContentClickListener with the
 * section type and the tapped entry. A "resources" section is a single row whose chip container
 * gets one TextView per resource, built in code. Any other section shows one helpline button per
 * entry. The layout id doubles as the view type, onCreateViewHolder picks the holder class from
 * it, and onBindViewHolder picks its branch from that class.
 */
package bot.touchkin.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.SosModel;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class SosContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overwritten on each inflate, so it refers only to the latest holder's binding.
     */
    ViewDataBinding binding;
    /**
     * Both lists come from the section at construction; a resources section uses only resources
     * and the others use only helpLines.
     */
    List<SosModel.SosContent> resources;
    List<SosModel.SosContent> helpLines;
    ContentClickListener listener;
    SosModel sos;

    public SosContentAdapter(int size, SosModel sosContent, ContentClickListener listener) {
        this.sos = sosContent;
        this.resources = sosContent.getResources();
        this.helpLines = sosContent.getHelpLines();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A resources section is one item that holds every chip, so five resources still give a
        // count of 1; for other types the count is the number of helplines.
        if (sos.getType().equals("resources")) {
            return 1;
        } else {
            return helpLines.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (sos.getType().equals("resources")) {
            return R.layout.chip_adapter_item;
        } else {
            return R.layout.sos_button_adapter_item;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChipViewHolder) {
            ChipViewHolder chipViewHolder = (ChipViewHolder) holder;
            List<String> deliveryChips = new ArrayList<>();
            for (int i = 0; i < resources.size(); i++)
                deliveryChips.add(resources.get(i).getContent());

            // Emptying the container first stops a rebind from adding a second set of chips.
            chipViewHolder.chipContainer.removeAllViews();
            for (int i = 0; i < resources.size(); i++) {
                TextView textView = new TextView(chipViewHolder.itemView.getContext());
                textView.setBackground(ContextCompat.getDrawable(chipViewHolder.itemView.getContext(), R.drawable.chip_unselected));
                textView.setTextColor(ContextCompat.getColor(chipViewHolder.itemView.getContext(), R.color.sos_button_stroke_color));
                // Padding and margins are raw pixels, so their size on screen varies with density;
                // the text size of 17 is in sp.
                textView.setPadding(40, 40, 40, 40);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(30, 20, 30, 20);
                textView.setText(deliveryChips.get(i));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(17.0F);
                // addView gives the view the container's default params, and setLayoutParams then
                // replaces them with full width and margins.
                chipViewHolder.chipContainer.addView(textView);
                textView.setLayoutParams(layoutParams);
                // Copied into a final local because the lambda can capture only effectively final
                // variables.
                final int finalI = i;
                textView.setOnClickListener(v -> listener.onItemClick(sos.getType(), resources.get(finalI)));
            }
        } else if (holder instanceof HelplineViewHolder) {
            TextView cta = holder.itemView.findViewById(R.id.helpline_button);
            cta.setText(helpLines.get(position).getCta());
            List<String> deliveryChips = new ArrayList<>();
            // The listener captures the position passed to this bind; every rebind sets a new
            // listener.
            cta.setOnClickListener(v -> listener.onItemClick(sos.getType(), helpLines.get(position)));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        // Any view type other than the chip layout gets a helpline holder, and onBindViewHolder's
        // instanceof checks depend on this split.
        if (viewType == R.layout.chip_adapter_item) {
            return new ChipViewHolder(binding);
        } else {
            return new HelplineViewHolder(binding);
        }
    }


    class ChipViewHolder extends RecyclerView.ViewHolder {
        LinearLayout chipContainer;

        public ChipViewHolder(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());
            chipContainer = binding.getRoot().findViewById(R.id.buttonCloud);
        }
    }

    class HelplineViewHolder extends RecyclerView.ViewHolder {
        public HelplineViewHolder(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());
        }
    }

    public interface ContentClickListener {
        void onItemClick(String type, SosModel.SosContent item);
    }
}
