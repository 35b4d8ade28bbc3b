package bot.touchkin.ui.todo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.TodoDetails;
import bot.touchkin.model.TodoItem;

import app.databinding2.ExpandableCardBinding;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class TodoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final CheckListItemAdapter.ItemActionListener listener;
    private TodoDetails details;
    /**
     * A snapshot of the key order taken once. It stays aligned with getItemCount only while the
     * map's key set is unchanged.
     */
    private List<String> sectionKeys;
    /**
     * The adapter of the section that raised the latest item event. The activity reads it when a
     * server reply arrives.
     */
    public CheckListItemAdapter itemAdapter;
    private List<CheckListItemAdapter> itemAdapters;

    public TodoListAdapter(TodoDetails details, CheckListItemAdapter.ItemActionListener listener) {

        this.details = details;
        this.sectionKeys = new ArrayList<>(details.getDetails().keySet());
        this.listener = listener;
        this.itemAdapters = new ArrayList<>();
    }

    @Override
    public int getItemCount() {

        return details.getDetails().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SectionViewHolder) {

            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            String section = sectionKeys.get(position);
            // The card's tag holds its section position and is read back when an event fires,
            // after the views may have been rebound.
            sectionHolder.binding.cardView.setTag(position);

            // A new nested adapter is built on every bind, over the same list object taken from
            // the map.
            CheckListItemAdapter itemAdapter = new CheckListItemAdapter(details.getDetails().get(section), new CheckListItemAdapter.ItemActionListener() {

                @Override
                public void persistItem(TodoItem todoItem, int position) {

                    // itemAdapters holds the most recently bound adapter at each section position.
                    TodoListAdapter.this.itemAdapter = itemAdapters.get((Integer) sectionHolder.binding.cardView.getTag());
                    listener.persistItem(todoItem, position);
                }

                @Override
                public void onItemToggled(TodoItem todoItem) {

                    TodoListAdapter.this.itemAdapter = itemAdapters.get((Integer) sectionHolder.binding.cardView.getTag());
                    listener.onItemToggled(todoItem);
                }
            });

            // The list keeps one adapter per section position, replaced on every bind.
            while (itemAdapters.size() <= position) {
                itemAdapters.add(null);
            }
            itemAdapters.set(position, itemAdapter);

            sectionHolder.bindHeader(itemAdapter, sectionHolder.itemView.getContext(), position, section);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ExpandableCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.collapsible_checklist_item, parent, false);
        return new SectionViewHolder(binding);
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        ExpandableCardBinding binding;
        RecyclerView recyclerView;

        public SectionViewHolder(ExpandableCardBinding binding) {

            super(binding.getRoot());
            this.binding = binding;
            // Looked up once per holder. bindHeader reuses it for every section this card is bound
            // to.
            recyclerView = (RecyclerView) binding.expandableLayout.contentLayout.findViewById(R.id.nested_view);
        }

        public void bindHeader(final CheckListItemAdapter itemAdapter, Context context, int position, String section) {

            binding.expandableLayout.setOnChildToggleListener(null);
            TextView textView = (TextView) binding.expandableLayout.headerLayout.findViewById(R.id.headerTextView);
            textView.setText(section);

            // Arrow at 270 degrees marks an expanded card, 90 a collapsed one. Only expanding logs
            // an event.
            binding.expandableLayout.setOnChildToggleListener((expandableLayout, isExpanded) -> {

                if (isExpanded) {

                    binding.expandableLayout.headerLayout.findViewById(R.id.arrow).setRotation(270);
                    ChatApplication.logEventName("TODO_EXPANDED");

                } else {

                    binding.expandableLayout.headerLayout.findViewById(R.id.arrow).setRotation(90);
                }
            });

            // Only the first section opens expanded with a filled title. The others get an
            // outlined title.
            if (position == 0) {

                binding.expandableLayout.headerLayout.findViewById(R.id.arrow).setRotation(270);
                binding.expandableLayout.expand();
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                textView.setBackgroundResource(R.drawable.blue_rectangle);

            } else {

                textView.setTextColor(ContextCompat.getColor(context, R.color.cta_blue));
                textView.setBackgroundResource(R.drawable.blue_rectangle_empty);
            }

            // A fresh layout manager and animation are set on each bind, before the new adapter is
            // attached.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation);
            recyclerView.setLayoutAnimation(animation);
            recyclerView.setAdapter(itemAdapter);
        }
    }
}
