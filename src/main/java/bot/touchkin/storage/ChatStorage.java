/*
 * Chat persistence layered on DatabaseHelper. Content and ChatModel objects are stored as Gson
 * JSON strings tagged CHAT_ITEM or LAST_MESSAGE, and read back by deserializing those rows.
 * getContents copies each row key into its Content, so deleteContent can later remove that exact
 * row. DatabaseHelper.init must have run first, or constructing this singleton fails.
 */
package bot.touchkin.storage;

import android.text.TextUtils;

import bot.touchkin.model.ChatModel;
import bot.touchkin.model.Content;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ChatStorage {
    private static ChatStorage instance;
    private Gson gson = new Gson();
    private DatabaseHelper dbHelper;

    private ChatStorage() {
       dbHelper = DatabaseHelper.getInstance();
    }

    public static ChatStorage getInstance() {
        if (instance == null) instance = new ChatStorage();
        return instance;
    }

    public void deleteContent(Content content) {
        // A Content that was never read from storage has no SQL key and is skipped.
        if(TextUtils.isEmpty(content.getSqlId())) return;
        dbHelper.deleteByKey(content.getSqlId());
    }

    public void clearAll() {
        dbHelper.clearTable();
    }

    public ChatModel getLastMessage() {
        List<StoredRecord> records = dbHelper.getRecords(DatabaseHelper.TYPE.LAST_MESSAGE);
        // When several LAST_MESSAGE rows exist, the last row returned is used. When there are
        // none, the result is null.
        if(records!=null && !records.isEmpty())
        return gson.fromJson(records.get(records.size()-1).getData(), ChatModel.class);
        else return null;
    }

    public List<Content> getContents() {
        List<Content> list = new ArrayList<>();
        List<StoredRecord> records = dbHelper.getRecords(DatabaseHelper.TYPE.CHAT_ITEM);
        for (StoredRecord record : records) {
            Content content = gson.fromJson(record.getData(), Content.class);
            content.setSqlId(record.getKey());
            list.add(content);
        }
        return list;
    }

    public void saveContent(Content content) {
        String data = gson.toJson(content);
        dbHelper.insertRecord(data, DatabaseHelper.TYPE.CHAT_ITEM);
    }

    public void saveContents(List<Content> contents) {
        int index = 0;
        for (Content content : contents) {
            // The first item is flagged first and the final item last. For a list of 3, index 0
            // gets first and index 2 gets last. A single-item list gets only first, because the
            // else-if is never reached at index 0.
            if(index == 0) content.setFirst(true);
            else if(index+1 == contents.size()) content.setIsLast(true);
            String data = gson.toJson(content);
            dbHelper.insertRecord(data, DatabaseHelper.TYPE.CHAT_ITEM);
            ++index;
        }
    }

    public void saveLastMessage(ChatModel model) {
        String data = gson.toJson(model);
        dbHelper.insertRecord(data, DatabaseHelper.TYPE.LAST_MESSAGE);
    }
}
