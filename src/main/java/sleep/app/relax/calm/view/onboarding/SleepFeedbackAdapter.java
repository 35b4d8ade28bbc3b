/*
 * Shows feedback options as image-and-title rows that toggle on tap: a selected row is drawn at
 * full opacity and an unselected one at half. Each tap flips that option's selected flag in the
 * shared list and hands the whole list to the ValueCallback, so the caller receives the current
 * set of choices after every change.
 */
package sleep.app.relax.calm.view.onboarding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.SleepFeedbackModel;
import bot.touchkin.utils.ValueCallback;

import app.adapters.ViewUtils;

import app.databinding2.StringImageBinding;

import java.util.List;

import sleep.app.relax.calm.R;

public class SleepFeedbackAdapter extends RecyclerView.Adapter<SleepFeedbackAdapter.OptionViewHolder> {

    private final List<SleepFeedbackModel.Options> options;

    /**
     * Receives the same list the adapter was given, after each toggle.
     */
    private final ValueCallback<List<SleepFeedbackModel.Options>> listener;


    public SleepFeedbackAdapter(List<SleepFeedbackModel.Options> list, ValueCallback<List<SleepFeedbackModel.Options>> listener) {
        this.options = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is inflated from resizeable_item; there is only one view type.
        StringImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.resizeable_item, parent, false);
        return new OptionViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
                holder.bind(options.get(position).getImageUrl(), options.get(position).getTitle());
        // The view tag is restored on every bind from the model's selected flag, so a recycled or
        // rebound row keeps showing its selection.
        boolean isSelected = options.get(position).isSelected();
        holder.itemView.setTag(isSelected ? "selected" : "unselected");
        holder.itemView.setAlpha(isSelected ? 1 : 0.5f);
        // The handler uses the position captured at bind time to find the option it changes.
        holder.itemView.setOnClickListener(v -> {
            // The toggle follows the view tag, which each bind restores from the model.
            if (holder.itemView.getTag().equals("unselected")) {
                holder.itemView.setAlpha(1);
                holder.itemView.setTag("selected");
                options.get(position).setSelected(true);
                listener.onValue(options);
            } else {
                holder.itemView.setAlpha(0.5f);
                holder.itemView.setTag("unselected");
                options.get(position).setSelected(false);
                listener.onValue(options);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Wraps the row binding; bind sets the title text and loads the image scaled with the
     * "CENTRE_INSIDE" mode.
     */
    static class OptionViewHolder extends RecyclerView.ViewHolder {

        StringImageBinding binding;

        OptionViewHolder(StringImageBinding Binding) {
            super(Binding.getRoot());
            binding = Binding;
        }

        void bind(String imageUrl, String title) {
            binding.setText(title);
            ViewUtils.loadImageWithScale(binding.icon, imageUrl, "CENTRE_INSIDE");
        }
    }
}
