/*
 * Builds the SOS screen as a list of sections from the view model's current SOS list; each section
 * has a header and a nested SosContentAdapter for its entries. A section of type "resources" uses
 * the top layout and any other type uses the bottom layout. getItemViewType returns the layout id
 * itself, and onCreateViewHolder inflates it directly. The same click listener is handed to every
 * nested adapter.
 */
package bot.touchkin.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.SosModel;
import bot.touchkin.ui.onboarding.HomeViewModel;

import java.util.List;

import sleep.app.relax.calm.R;

public class SosAdapter extends RecyclerView.Adapter<SosAdapter.SosViewHolder> {

    /**
     * Holds only the most recently inflated binding; binding writes to the holder's own binding.
     */
    ViewDataBinding binding;
    List<SosModel> items;
    SosContentAdapter.ContentClickListener listener;

    public SosAdapter(HomeViewModel model, SosContentAdapter.ContentClickListener listener) {
        this.listener = listener;
        // Read once at construction; the adapter does not query the model again.
        items = model.getCurrentSosList();
    }

    @NonNull
    @Override
    public SosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        return new SosViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SosViewHolder holder, int position) {
        // Every bind sets the section header and a freshly created SosContentAdapter on the
        // holder's own binding.
        ViewDataBinding holderBinding = DataBindingUtil.getBinding(holder.itemView);
        holderBinding.setVariable(23, items.get(position).getHeader());
        holderBinding.setVariable(60, new SosContentAdapter(items.size(), items.get(position), listener));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type must be non-null here, since equals is called on it.
        if (items.get(position).getType().equals("resources")) {
            return R.layout.sos_top_adapter_item;
        } else {
            return R.layout.sos_bottom_adapter_item;
        }
    }

    public class SosViewHolder extends RecyclerView.ViewHolder {
        public SosViewHolder(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());
        }
    }
}
