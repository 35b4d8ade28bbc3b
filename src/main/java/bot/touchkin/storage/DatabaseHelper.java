/*
 * SQLite helper for one generic table, MAIN_DATA_TABLE, in TOUCH_KIN_DB. Each row holds a random
 * UUID key, a text payload, a RECORD_TYPE tag taken from TYPE, and a retry count. insertRecord,
 * getRecords, deleteByKey and clearTable each open the database, perform one operation and close
 * it. init must be called with the Application before getInstance, which throws otherwise. Insert
 * and read failures are logged, and a failed read or delete empties the whole table.
 */
package bot.touchkin.storage;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    /**
     * Table and column names are spliced directly into SQL strings, so they must stay plain
     * identifiers.
     */
    private String tableName = "MAIN_DATA_TABLE";
    private String keyColumn = "KEY";
    private String dataColumn = "DATA";
    private String retryCountColumn = "RETRY_COUNT";

    private DatabaseHelper(Context context) {
        // Schema version 1. Because onUpgrade is empty, raising this number would leave the
        // existing table unchanged.
        super(context, "TOUCH_KIN_DB", null, 1);
    }

    public static DatabaseHelper getInstance() {
        if (instance != null) return instance;
        else throw new ExceptionInInitializerError("initialize in application class first");
    }

    public static void init(Application context) {
        if (instance == null) instance = new DatabaseHelper(context);
    }

    public void clearTable() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // A null where clause deletes every row.
            db.delete(tableName,null,null);
            db.close();
        } catch (Exception e){
            Logger.log("EXCEPTION", AppUtils.truncateText(e.getLocalizedMessage()));
        }
    }

    public void deleteByKey(String key) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            int res = db.delete(tableName, keyColumn + " = ?", new String[]{key});
            Logger.log("Deleted : ", key + "effected rows" + res);
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
            // A failed delete falls back to clearTable, which opens and closes its own connection
            // before the finally block closes db.
            clearTable();
        } finally {
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEY has no PRIMARY KEY or UNIQUE constraint. RETRY_COUNT starts at 0 and insertRecord
        // never sets it.
        SQLiteStatement statement = db.compileStatement(
                "CREATE TABLE " + tableName + "(" + keyColumn + " TEXT, "
                        + dataColumn + " TEXT, RECORD_TYPE TEXT, "
                        + retryCountColumn + " INTEGER DEFAULT 0);");
        statement.execute();
    }

    public void insertRecord(String dataString, TYPE messageStatus) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // The random UUID is what keeps keys distinct, since the table enforces no uniqueness.
            String key = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put(keyColumn, key);
            values.put(dataColumn, dataString);
            values.put("RECORD_TYPE", messageStatus.getText());

            // insertOrThrow raises on failure, so the catch logs it instead of returning -1
            // without notice.
            db.insertOrThrow(tableName, null, values);
            Logger.log("INSERTED : ", messageStatus.getText());

        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    public List<StoredRecord> getRecords(TYPE type) {
        List<StoredRecord> data = new ArrayList<>();
        String selectQuery =
                "SELECT * FROM " + tableName +
                        " WHERE RECORD_TYPE = " +
                        "'" + type.getText() + "'";

        String[] projection = {
                keyColumn,
                dataColumn,
                "RECORD_TYPE",
                retryCountColumn
        };
        // The type is bound as an argument, so only rows of that type come back, in no declared
        // order.
        String selection = "RECORD_TYPE = ?";
        String[] selectionArgs = {type.getText()};
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(
                     tableName,   // The table to query
                     projection,             // The array of columns to return (pass null to get all)
                     selection,              // The columns for the WHERE clause
                     selectionArgs,          // The values for the WHERE clause
                     null,           // don't group the rows
                     null,            // don't filter by row groups
                     null               // The sort order
             )
        ) {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop never runs
            // and an empty list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                StoredRecord record = new StoredRecord();
                String keyFromDBTime = cursor.getString(cursor.getColumnIndexOrThrow(keyColumn));
                record.setKey(keyFromDBTime);
                record.setData(cursor.getString(cursor.getColumnIndexOrThrow(dataColumn)));
                record.setType(cursor.getString(cursor.getColumnIndexOrThrow("RECORD_TYPE")));
                record.setRetryCount(cursor.getInt(cursor.getColumnIndexOrThrow(retryCountColumn)));
                data.add(record);
                Logger.log("FETCH : ", record.getKey() + "--" + record.getType());

                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
            // On a read failure the table is cleared, and any rows read before the error are still
            // returned.
            clearTable();
        }
        return data;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Record type tags. getText returns the exact string stored in RECORD_TYPE.
     */
    public enum TYPE {
        CHAT_ITEM("CHAT_ITEM"),
        LAST_MESSAGE("LAST_MESSAGE");

        private String text;

        TYPE(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
