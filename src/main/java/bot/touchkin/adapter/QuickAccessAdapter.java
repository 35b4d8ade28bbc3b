/*
 * Lists the "for now" cards from a HomeViewModel, each drawn as a cloud of chips built from that
 * card's button labels. A tap on a chip looks up the matching ButtonOption on the card, hands it
 * to OnOptionSelectedListener and rebinds the card. Count and contents are read from the view
 * model on every call, and the adapter keeps no copy of them.
 */
package bot.touchkin.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.sections.ChipCloudViewHolder;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.HomeScreen.ButtonOption;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.chips.ChipListener;

import sleep.app.relax.calm.R;

public class QuickAccessAdapter
	extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	HomeViewModel dataSource;
	OnOptionSelectedListener listener;
	public interface OnOptionSelectedListener {
		void onOptionSelected(ButtonOption option);
	}

	public QuickAccessAdapter(HomeViewModel dataSource, OnOptionSelectedListener listener) {
		this.dataSource = dataSource;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return dataSource.getForNowList().size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ChipCloudViewHolder) {
			ChipCloudViewHolder viewHolder = (ChipCloudViewHolder) holder;
			viewHolder.bindCardItem(dataSource, position, false);
			viewHolder.itemView.setTag(dataSource.getForNowList().get(position));
			// Old chips are removed before new ones are added, since a recycled holder still
			// carries the chips of the card it showed before.
			viewHolder.chipCloud.removeAllViews();
			viewHolder.chipCloud.setSizeRatio(0.09f);
			viewHolder.chipCloud.setUnselectedFontColor(R.color.feed_pill_title);
			viewHolder.chipCloud.setTextColor(ContextCompat
				.getColor(viewHolder.chipCloud.getContext(), R.color.feed_pill_title));
			// Despite its name this holds a resolved color int, passed to addChips together with
			// the pill_fade drawable.
			int viewId = ContextCompat
				.getColor(viewHolder.chipCloud.getContext(), R.color.feed_pill_title);
			viewHolder.chipCloud.addChips(
				dataSource.getButtonLabels(position),
				viewId,
				R.drawable.pill_fade
			);
			viewHolder.chipCloud.refreshChips();

			// The card position is stored on the chip cloud so that the listener, replaced on each
			// bind, reads the position of the card currently shown.
			viewHolder.chipCloud.setTag(position);
			viewHolder.chipCloud.setChipListener(new ChipListener() {
				@Override
				public void onChipAdded(int pos) {
					// pos is used directly as an index into the card's button options.
					// notifyItemChanged then rebinds the card, which clears and rebuilds its
					// chips.
					int position = (int) viewHolder.chipCloud.getTag();
					ButtonOption option = (ButtonOption) dataSource.getForNowItem(position).getButtonOptions()
						.get(pos);
					listener.onOptionSelected(option);
					notifyItemChanged(position);
				}

				@Override
				public void onChipRemoved(int pos) {

				}
			});
			// Logged whenever the last card is bound, including each rebind.
			if ((getItemCount()
				- 1) == position) {
				ChatApplication.logEventName("QUICK_ACCESS_END_REACHED");
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view type is a layout id, so it is inflated directly; every row uses for_now_item.
		ViewDataBinding binding =
			DataBindingUtil
				.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
		return new ChipCloudViewHolder(binding);
	}

	@Override public int getItemViewType(int position) {
		return R.layout.for_now_item;
	}
}
