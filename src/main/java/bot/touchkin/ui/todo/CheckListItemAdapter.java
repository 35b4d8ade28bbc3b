package bot.touchkin.ui.todo;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.TodoItem;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.Logger;

import com.google.android.material.snackbar.Snackbar;

import app.databinding2.ImageEditTextBinding;
import app.databinding2.LinearTextBinding;
import app.databinding2.DeletableItemBinding;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class CheckListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TodoItem> items;
    private final ItemActionListener listener;
    /**
     * Time of the last checkbox touch event. It is shared by all rows of this adapter.
     */
    private long lastClickTime;
    /**
     * Set when a row's Delete entry is tapped. removeItem shows the Undo snackbar only once this
     * is non-null.
     */
    private View anchorView;
    private Snackbar deleteSnackbar;

    CheckListItemAdapter(List<TodoItem> items, ItemActionListener listener) {

        // A null list becomes an empty one. Otherwise the given list is used without copying, so
        // inserts and removals here also change the caller's list.
        this.items = items == null ? new ArrayList<>() : items;
        this.listener = listener;
    }

    private void addItem(TodoItem todoItem, int position) {

        // -1 inserts at index size-1, just before the current last entry. For example, with 4
        // entries the item goes to index 3 and the old last entry moves to index 4.
        if (position == -1) {

            items.add(getItemCount() - 1, todoItem);

        } else {

            items.add(position, todoItem);
        }

        notifyDataSetChanged();
    }

    /**
     * The payload is copied from the row at position, which is the entry row itself when called
     * from its bind. The new item has no entryId until the server's reply replaces it.
     */
    private TodoItem createItem(String text, int position) {

        TodoItem item = new TodoItem();
        item.setText(text);
        item.setType("user");
        item.setPayload(items.get(position).getPayload());

        return item;
    }

    /**
     * Shared by coach rows (isDeletable false) and user rows (true). Only the background and the
     * delete button differ between them.
     */
    private void bindItem(RecyclerView.ViewHolder viewHolder, final int position, boolean isDeletable) {

        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

        //set background color - if deletable then user else coach
        itemViewHolder.binding.container.setBackgroundColor(
                ContextCompat.getColor(viewHolder.itemView.getContext(),
                        isDeletable ? R.color.check_list_user_bg : R.color.dark_theme_light));

        itemViewHolder.binding.label.setText(items.get(position).getText());

        //set 'ischecked' and strikethrough
        if (items.get(position).isCompleted()) {

            itemViewHolder.binding.checkBox.setChecked(true);
            // OR adds the strike flag and AND with its complement clears it, leaving other paint
            // flags intact. Both branches are needed because recycled views keep flags from
            // earlier rows.
            itemViewHolder.binding.label.setPaintFlags(itemViewHolder.binding.label.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {

            itemViewHolder.binding.checkBox.setChecked(false);
            itemViewHolder.binding.label.setPaintFlags(itemViewHolder.binding.label.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // No checked-change listener stays attached. The checked state is always driven from the
        // model in the lines above.
        itemViewHolder.binding.checkBox.setOnCheckedChangeListener(null);
        // Returning true consumes every touch, so the checkbox never toggles itself and the row's
        // click listener does the work. A touch is ignored when it comes within 500 ms of the
        // previous one. For example, a tap's DOWN triggers one click and its UP, arriving 100 ms
        // later, is dropped.
        itemViewHolder.binding.checkBox.setOnTouchListener((v, event) -> {

            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {

                itemViewHolder.itemView.performClick();
            }

            lastClickTime = SystemClock.elapsedRealtime();
            return true;
        });

        // Flips the flag locally before any server call. Offline, the flag is left alone and only
        // a toast appears. The position is the one captured at bind time.
        itemViewHolder.itemView.setOnClickListener(v -> {

            if (NetworkUtils.isOnline(v.getContext())) {

                if (items.get(position).isCompleted()) {

                    items.get(position).setCompleted(false);

                } else {

                    items.get(position).setCompleted(true);
                }

                listener.onItemToggled(items.get(position));

            } else {

                showNetworkError(v.getContext());
            }
        });

        // INVISIBLE rather than GONE keeps the button's space. Either way, the visibility must be
        // reset because views are recycled between row kinds.
        if (isDeletable) {

            itemViewHolder.binding.deletePopup.setVisibility(View.VISIBLE);

            itemViewHolder.binding.deletePopup.setOnClickListener(v -> {

                // Builds a one-entry "Delete" popup below the button. Touching outside dismisses
                // it.
                PopupWindow pw = new PopupWindow(itemViewHolder.itemView.getContext());
                LinearTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(itemViewHolder.itemView.getContext()), R.layout.textview_simple, null, false);
                binding.container.setBackgroundColor(ContextCompat.getColor(itemViewHolder.itemView.getContext(), R.color.white));
                binding.textView.setBackgroundColor(ContextCompat.getColor(itemViewHolder.itemView.getContext(), R.color.white));
                binding.textView.setTextColor(ContextCompat.getColor(itemViewHolder.itemView.getContext(), R.color.black));
                binding.textView.setText("Delete");
                binding.textView.setPadding(40, 20, 70, 20);

                binding.textView.setOnClickListener(v1 -> {

                    anchorView = itemViewHolder.itemView;
                    // The flag is set before persisting so the activity takes its delete branch,
                    // and later its removal branch in updateItem.
                    items.get(position).setItemDeleted(true);
                    listener.persistItem(items.get(position), position);

                    pw.dismiss();
                });

                pw.setContentView(binding.getRoot());
                pw.setBackgroundDrawable(null);
                pw.setOutsideTouchable(true);
                if (Build.VERSION.SDK_INT >= 21) {

                    pw.setElevation(10);
                }

                // Offsets are in pixels, shifting the popup left of and below the button.
                pw.showAsDropDown(itemViewHolder.binding.deletePopup, -50, 10);
            });

        } else {

            itemViewHolder.binding.deletePopup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Undo clears the deleted flag, so persistItem re-posts the item as a new entry that is
     * inserted back at its old position. setDuration(3000) overrides the indefinite length given
     * to make, so the bar hides after 3 seconds.
     */
    private void showDeleteSnackbar(View view, TodoItem todoItem, int position) {

        deleteSnackbar = Snackbar.make(view, "1 item deleted", Snackbar.LENGTH_INDEFINITE);
        deleteSnackbar.setAction("Undo", v -> {

            todoItem.setItemDeleted(false);
            listener.persistItem(todoItem, position);
            deleteSnackbar.dismiss();
        });

        deleteSnackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.org));
        deleteSnackbar.setDuration(3000);
        deleteSnackbar.show();
    }

    private void showNetworkError(Context context) {

        Toast.makeText(context, "Check your internet connection and try again", Toast.LENGTH_SHORT).show();
    }

    public void removeItem(int position) {

        if (anchorView != null) {

            // The snackbar is built before removal so it captures the item still at that position.
            showDeleteSnackbar(anchorView, items.get(position), position);
        }

        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Called by the listener after the server succeeds. The item's deleted flag decides between
     * removing the row and inserting it.
     */
    public void updateItem(TodoItem todoItem, int position) {

        if (todoItem.isItemDeleted()) {

            removeItem(position);

        } else {

            addItem(todoItem, position);
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        //1234 user header, 1410 coach header, 1236 the add-item row, 1237 user items, 1235 everything else
        if (items.get(position).getType().equals("add_item")) {

            return 1236;

        } else if (items.get(position).getType().equals("header_user")) {

            return 1234;

        } else if (items.get(position).getType().equals("header_coach")) {

            return 1410;

        } else if (items.get(position).getType().equals("user")) {

            return 1237;

        } else {

            return 1235;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        Logger.log("CheckListItemAdapter", "onBindViewHolder: " + position);

        switch (getItemViewType(position)) {

            case 1410:
                TextViewHolder coachViewHolder = (TextViewHolder) holder;

                coachViewHolder.binding.textView.setText(items.get(position).getText());

                // Both header kinds share one layout, so layout params, colours and padding are
                // reset on every bind.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                coachViewHolder.binding.container.setLayoutParams(lp);
                coachViewHolder.binding.container.setBackgroundColor(ContextCompat.getColor(coachViewHolder.itemView.getContext(), R.color.check_list_user_bg));
                coachViewHolder.binding.textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                coachViewHolder.binding.textView.setTextColor(ContextCompat.getColor(coachViewHolder.itemView.getContext(), R.color.text_color_white_black));
                coachViewHolder.binding.textView.setPadding(30, 30, 50, 30);
                coachViewHolder.binding.textView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.check_list_header_bg));

                break;

            case 1234:

                TextViewHolder userViewHolder = (TextViewHolder) holder;

                userViewHolder.binding.textView.setText(items.get(position).getText());

                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                userViewHolder.binding.container.setLayoutParams(lp1);
                userViewHolder.binding.container.setBackgroundColor(ContextCompat.getColor(userViewHolder.itemView.getContext(), R.color.check_list_user_bg));
                userViewHolder.binding.textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                userViewHolder.binding.textView.setTextColor(ContextCompat.getColor(userViewHolder.itemView.getContext(), R.color.text_color_white_black));
                userViewHolder.binding.textView.setPadding(50, 50, 50, 50);
                userViewHolder.binding.textView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.check_list_user_bg));

                break;

            case 1235:
                bindItem(holder, position, false);
                break;

            case 1236:
                EditItemViewHolder viewHolder = (EditItemViewHolder) holder;
                // Only the keyboard's Done action adds an item. Returning true consumes the action
                // once an item is created. Empty or blank text shows a toast and returns false,
                // leaving the IME's default handling in place.
                viewHolder.binding.editText.setOnEditorActionListener((v, actionId, event) -> {

                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        String text = viewHolder.binding.editText.getText().toString().trim();

                        if (!TextUtils.isEmpty(text)) {

                            TodoItem todoItem = createItem(text, position);
                            // -1 asks addItem to insert just before the last entry once the server
                            // returns the saved item.
                            listener.persistItem(todoItem, -1);
                            viewHolder.binding.editText.getText().clear();
                            return true;

                        } else {

                            Toast.makeText(holder.itemView.getContext(), "Type something", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                });

                // The send button adds the same way. With empty text it focuses the field and
                // forces the keyboard open instead.
                viewHolder.binding.imageView.setOnClickListener(v -> {

                    String text = viewHolder.binding.editText.getText().toString().trim();

                    if (!TextUtils.isEmpty(text)) {

                        TodoItem todoItem = createItem(text, position);
                        listener.persistItem(todoItem, -1);
                        viewHolder.binding.editText.getText().clear();

                    } else {

                        viewHolder.binding.editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) holder.itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {

                            imm.showSoftInput(viewHolder.binding.editText, InputMethodManager.SHOW_FORCED);
                        }
                    }
                });
                break;

            case 1237:
                bindItem(holder, position, true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Types 1235 and 1237 both reach the final branch and share the checklist_item layout.
        if (viewType == 1236) {

            ImageEditTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.checklist_edit_item, parent, false);
            return new EditItemViewHolder(binding);

        } else if (viewType == 1410 || viewType == 1234) {

            LinearTextBinding binding1 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.textview_simple, parent, false);
            return new TextViewHolder(binding1);

        } else {

            DeletableItemBinding binding2 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.checklist_item, parent, false);
            return new ItemViewHolder(binding2);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        DeletableItemBinding binding;

        public ItemViewHolder(DeletableItemBinding binding) {

            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class EditItemViewHolder extends RecyclerView.ViewHolder {

        ImageEditTextBinding binding;

        public EditItemViewHolder(ImageEditTextBinding binding) {

            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Used for both user and coach headers.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {

        LinearTextBinding binding;

        public TextViewHolder(LinearTextBinding binding) {

            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * persistItem receives an item whose deleted flag has already been set or cleared; its
     * position is -1 for new items. onItemToggled receives the item after its completed flag was
     * flipped.
     */
    public interface ItemActionListener {

        void persistItem(TodoItem todoItem, int position);

        void onItemToggled(TodoItem todoItem);
    }
}
