/*
 * Shows tool packs in one of three row styles, with an optional header card as one extra
 * full-width row at the end. Fixed layout takes priority and uses ToolsFixedHolder for every row.
 * Otherwise the header's slot gets a button row, animateItems turns packs into mini cards that
 * slide in, and the default is ToolPackHolder. Pack taps call onToolPackClick with two
 * view–transition-name pairs ("toolPackCard", "toolPackTitle"), the source name and the position,
 * while mini-card taps send a new CardsItem built from the pack's action and uri. None of the
 * setters notify RecyclerView, so their effect appears only in rows created or bound afterwards.
 */
package bot.touchkin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bot.touchkin.adapter.cards.ButtonViewHolder;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolPackModel;

import androidx.core.util.Pair;

import app.databinding2.AbstractToolPackCardBinding;
import app.databinding2.TextPairBinding;
import app.databinding2.ToolPackBinding2;
import app.databinding2.ToolPackItemBinding;

import java.util.List;

import sleep.app.relax.calm.R;

public class ToolPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ToolPackModel.ToolPackBaseModel> items;
    private ToolListAdapter.ToolActionListener listener;
    private String sourceName;
    private CardsItem headerCard;
    /**
     * When true, every pack row uses the mini-card layout and its slide-in animation.
     */
    private boolean animateItems = false;
    /**
     * When true, every row is built as a fixed tool-pack row and the header slot is left out of
     * the count.
     */
    private boolean fixedLayout;

    public ToolPackAdapter(List<ToolPackModel.ToolPackBaseModel> items, ToolListAdapter.ToolActionListener listener, String sourceName) {
        this.items = items;
        this.listener = listener;
        this.sourceName = sourceName;
    }

    public void setHeaderCard(CardsItem headerCard) {
        this.headerCard = headerCard;
    }

    public void enableFixedLayout() {
        this.fixedLayout = true;
    }

    public void setAnimateItems(boolean animateItems) {
        this.animateItems = animateItems;
    }

    @Override
    public int getItemCount() {
        // The header card, when set and fixed layout is off, takes one extra slot at the end, so
        // the count is the pack count plus one.
        if (headerCard != null && !fixedLayout) {
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header always sits at index items.size(). With 4 packs, positions 0–3 are packs and
        // position 4 is the header (1332). With fixedLayout the count stops at 4, so this index is
        // never reached.
        if (headerCard != null && items.size() == position) {
            return 1332;
        }
        if (animateItems) {
            return 1234;
        } else {
            // The base class returns 0, which onCreateViewHolder maps to the default tool-pack
            // item.
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ToolPackHolder) {
            // The click lambda captures the holder and the bind-time position. The pairs hand the
            // card and title views to the listener with their transition names.
            ToolPackHolder toolPackHolder = (ToolPackHolder) holder;
            ((ToolPackHolder) holder).binding.setModel(items.get(position));
            ((ToolPackHolder) holder).itemView.setContentDescription(items.get(position).getTitle());
            ((ToolPackHolder) holder).itemView.setOnClickListener((View v) ->
            {
                Pair<View, String> toolPackCardPair = new Pair<>(toolPackHolder.binding.cardView,
                        "toolPackCard");

                Pair<View, String> toolPackTitlePair = new Pair<>(toolPackHolder.binding.titleView,
                        "toolPackTitle");

                listener.onToolPackClick(items.get(position), toolPackCardPair,
                        toolPackTitlePair, sourceName, position);
            });
        } else if (holder instanceof ToolsFixedHolder) {
            // Same flow as pack rows, but the title pair uses the fixed layout's nameText view.
            ToolsFixedHolder toolsFixedHolder = (ToolsFixedHolder) holder;
            ((ToolsFixedHolder) holder).binding.setToolPack(items.get(position));
            ((ToolsFixedHolder) holder).itemView.setContentDescription(items.get(position).getTitle());
            ((ToolsFixedHolder) holder).itemView.setOnClickListener((View v) ->
            {
                Pair<View, String> toolPackCardPair = new Pair<>(toolsFixedHolder.binding.cardView,
                        "toolPackCard");

                Pair<View, String> toolPackTitlePair = new Pair<>(toolsFixedHolder.binding.nameText,
                        "toolPackTitle");

                listener.onToolPackClick(items.get(position), toolPackCardPair,
                        toolPackTitlePair, sourceName, position);
            });
        } else if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
            // The header row is filled from headerCard, with an empty icon string when there is no
            // icon URL. The tap sends that card to onCardClick.
            CardsItem item = headerCard;
            buttonHolder.bindButton(item.getIconUrl() != null ? item.getIconUrl().getIcon() : "", item.getTitle(), item.getCtaType());
            holder.itemView.setTag(headerCard);
            holder.itemView.setOnClickListener(v ->
            {
                CardsItem i = (CardsItem) v.getTag();
                listener.onCardClick(i);
            });
            // Makes the header span every column. The cast requires a StaggeredGridLayoutManager,
            // and any other layout manager throws a ClassCastException here.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else if (holder instanceof MiniCardHolder) {
            MiniCardHolder miniCardHolder = (MiniCardHolder) holder;
            miniCardHolder.binding.setToolPackModel(items.get(position));
            miniCardHolder.binding.cardView.setOnClickListener(view ->
            {
                // The card passed on carries only the pack's action and uri. All other CardsItem
                // fields keep their defaults.
                CardsItem card = new CardsItem();
                card.setAction(items.get(position).getAction());
                card.setUri(items.get(position).getUri());
                listener.onCardClick(card);
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Checked before the view type, so under fixed layout even codes 1332 and 1234 produce
        // ToolsFixedHolder.
        if (this.fixedLayout) {
            ToolPackBinding2 toolPackBinding = (ToolPackBinding2) DataBindingUtil.inflate(inflater,
                    R.layout.tools_items_fixed, parent, false);
            return new ToolsFixedHolder(toolPackBinding);
        } else if (viewType == 1332) {
            TextPairBinding binding = DataBindingUtil.inflate(inflater, R.layout.support_card,
                    parent, false);
            return new ButtonViewHolder(binding);
        } else if (viewType == 1234) {
            AbstractToolPackCardBinding miniCardBinding = (AbstractToolPackCardBinding) DataBindingUtil.inflate(inflater,
                    R.layout.mini_card, parent, false);
            return new MiniCardHolder(miniCardBinding);
        } else {
            ToolPackItemBinding toolPackBinding = (ToolPackItemBinding) DataBindingUtil.inflate(inflater,
                    R.layout.tool_pack_item, parent, false);
            return new ToolPackHolder(toolPackBinding);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MiniCardHolder) {
            // Runs on every attach, so a mini card slides in again each time it scrolls back into
            // view.
            Animation animation = AnimationUtils.loadAnimation(
                    holder.itemView.getContext(), R.anim.item_animation_from_right);
            holder.itemView.startAnimation(animation);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MiniCardHolder) {
            // Stops the slide-in when the card leaves the screen, so a recycled view does not
            // carry an animation in progress.
            holder.itemView.clearAnimation();
        }
    }

    static class ToolPackHolder extends RecyclerView.ViewHolder {
        ToolPackItemBinding binding;

        ToolPackHolder(ToolPackItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class ToolsFixedHolder extends RecyclerView.ViewHolder {
        ToolPackBinding2 binding;

        ToolsFixedHolder(ToolPackBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class MiniCardHolder extends RecyclerView.ViewHolder {
        AbstractToolPackCardBinding binding;

        public MiniCardHolder(AbstractToolPackCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
