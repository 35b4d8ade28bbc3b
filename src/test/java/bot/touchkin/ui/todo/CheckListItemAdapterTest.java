/*
 * Checks CheckListItemAdapter.updateItem on a list of a header, one user item and an add-item row.
 * A -1 position inserts the new item just above the add-item row. An item flagged as deleted is
 * removed from the given position. The assertions read the list passed in, so the adapter must
 * change that list itself.
 */
package bot.touchkin.ui.todo;

import static org.junit.Assert.assertEquals;

import bot.touchkin.model.TodoItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server results for a to-do section: -1 inserts above the add-item row, deleted items go. */
@RunWith(RobolectricTestRunner.class)
public class CheckListItemAdapterTest {

    private static TodoItem item(String type, String text) {
        TodoItem item = new TodoItem();
        item.setType(type);
        item.setText(text);
        return item;
    }

    @Test
    public void updateItemInsertsAboveAddRowAndRemovesDeleted() {
        List<TodoItem> items = new ArrayList<>();
        items.add(item("header_user", "Mine"));
        items.add(item("user", "walk"));
        items.add(item("add_item", ""));
        CheckListItemAdapter adapter = new CheckListItemAdapter(items, new CheckListItemAdapter.ItemActionListener() {
            @Override
            public void persistItem(TodoItem todoItem, int position) {
            }

            @Override
            public void onItemToggled(TodoItem todoItem) {
            }
        });

        // With position -1 the new row lands at index 2, between walk and the add-item row, and
        // the count goes from 3 to 4.
        adapter.updateItem(item("user", "read"), -1);
        assertEquals(4, adapter.getItemCount());
        assertEquals("read", items.get(2).getText());
        // The add-item row, now at index 3, keeps its own view type, distinct from the inserted
        // user row and from the header.
        assertEquals(1236, adapter.getItemViewType(3));
        assertEquals(1237, adapter.getItemViewType(2));
        assertEquals(1234, adapter.getItemViewType(0));

        TodoItem deleted = item("user", "walk");
        deleted.setItemDeleted(true);
        // Removing index 1 (walk) shifts read up to index 1 and leaves three rows.
        adapter.updateItem(deleted, 1);
        assertEquals(3, adapter.getItemCount());
        assertEquals("read", items.get(1).getText());
    }
}
