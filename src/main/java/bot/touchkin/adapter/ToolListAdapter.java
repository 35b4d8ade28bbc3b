/*
 * Shows a list of PlansModel.Item tools, given directly or taken from a ToolModel. An item whose
 * title is exactly "SPACE" becomes a 200 px spacer row, and every other item becomes a tool card
 * bound through PlanItemBinding3. Partial updates arrive as payloads: "fav_icon_changed" refreshes
 * only the favourite state, and "item_content_changed" rebinds the whole card. Taps on the card
 * frame call onItemSelected with the source name. The binding calls the holder's onItemClick and
 * onItemInfoClick, which forward to onItemPressed and onItemInfoClick.
 */
package bot.touchkin.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.cards.PlainViewHolder;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.utils.ViewUtils;

import androidx.core.util.Pair;

import app.databinding2.PlanItemBinding3;

import java.util.List;

import sleep.app.relax.calm.R;

public class ToolListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PlansModel.Item> items;
    private ToolActionListener listener;
    private String sourceName;

    public ToolListAdapter(List<PlansModel.Item> items, ToolActionListener listener, String sourceName) {
        this.items = items;
        this.listener = listener;
        this.sourceName = sourceName;
    }

    public ToolListAdapter(ToolModel model, ToolActionListener listener, String sourceName) {
        this.items = model.getToolModelList();
        this.listener = listener;
        this.sourceName = sourceName;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return (items != null ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only an exact, case-sensitive "SPACE" title makes a spacer. Null items and null titles
        // fall through to the default type 0, which is a tool card.
        if (items.get(position) != null && items.get(position).getTitle() != null && items.get(position).getTitle().equals("SPACE")) {
            return 23232;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ToolHolder) {
            ((ToolHolder) holder).bind(items, position, sourceName);
        } else if (holder instanceof PlainViewHolder) {
            PlainViewHolder PlainViewHolder = (PlainViewHolder) holder;
            // Each bind forces the spacer's inner layout to full width and 200 px high, replacing
            // the layout params from the XML.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
            PlainViewHolder.itemView.findViewById(R.id.linearLayout).setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads, the base class forwards to the two-argument onBindViewHolder for a
        // full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Every payload in the batch is applied in turn, and unknown payloads are ignored.
            // Each cast assumes payloads are sent only for tool rows, never for spacers.
            for (Object payload : payloads) {
                if (payload.equals("fav_icon_changed")) {
                    ((ToolHolder) holder).binding.setSelected(items.get(position).getFavorite());
                } else if (payload.equals("item_content_changed")) {
                    ((ToolHolder) holder).bind(items, position, sourceName);

                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 23232) {
            View v = inflater.inflate(R.layout.extra_space, parent, false);
            return new PlainViewHolder(v);
        } else {
            PlanItemBinding3 binding = (PlanItemBinding3) DataBindingUtil
                    .inflate(inflater, R.layout.tool_item, parent, false);
            return new ToolHolder(binding, listener);
        }
    }

    public static class ToolHolder extends RecyclerView.ViewHolder {
        PlanItemBinding3 binding;
        ToolActionListener listener;

        public ToolHolder(PlanItemBinding3 binding, ToolActionListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        /**
         * Both handlers read the plan from the binding, so they act on the item this holder was
         * bound to last. They reach the binding through setListener(this) in bind.
         */
        public void onInfoClick(View v) {
            listener.onItemInfoClick(binding.getPlan());
        }

        public void onItemClick(View v) {
            listener.onItemPressed(binding.getPlan());
        }

        public void bind(List<PlansModel.Item> items, int position,
                         String sourceName) {
            PlansModel.Item item = items.get(position);
            // Writes the current adapter position into the item itself. The value goes stale if
            // the list shifts and this row is not rebound.
            item.setItemPosition(position);

            binding.setPlan(item);
            binding.setSelected(item.getFavorite());
            // Both branches set elevation, foreground and tint. Recycled holders therefore never
            // keep the locked look from an earlier item: locked items get elevation 2, a
            // translucent white overlay and a tinted icon, and unlocked items get elevation 5 with
            // no overlay and a transparent tint.
            if (items.get(position).isLocked()) {
                binding.cardView.setCardElevation(2);
                binding.cardView.setForeground(new ColorDrawable(ContextCompat.getColor(itemView.getContext(), R.color.white_transparent)));
                ViewUtils.tintViewTree(binding.iconView, ContextCompat.getColor(itemView.getContext(), R.color.image_trans_bg));
            } else {
                binding.cardView.setCardElevation(5);
                binding.cardView.setForeground(null);
                ViewUtils.tintViewTree(binding.iconView, ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
            }

            binding.frame.setContentDescription(items.get(position).getTitle());
            // The lambda captures the list and the bind-time position, so a tap after the list
            // changes but before a rebind reports whatever item now sits at that index.
            binding.frame.setOnClickListener(v ->
            {
                listener.onItemSelected(items.get(position), sourceName);
            });
            // Handing the holder to the binding lets layout expressions call onItemClick and
            // onItemInfoClick. executePendingBindings applies everything before the row is drawn.
            binding.setListener(this);
            binding.executePendingBindings();
        }
    }

    public interface ToolActionListener {
        void onItemSelected(PlansModel.Item item, String sourceName);

        void onMoreClick();

        void onItemPressed(PlansModel.Item item);

        void onItemInfoClick(PlansModel.Item item);

        void onCardClick(CardsItem cardsItem);

        void onToolPackClick(ToolPackModel.ToolPackBaseModel toolPack, Pair<View, String> toolPackCardPair,
                             Pair<View, String> toolPackTitlePair, String toolSource, int position);
    }
}
