/*
 * Room DAO for the Event table, run against the RoomDatabase passed in. Each write runs in a
 * database transaction. insert binds every Event through a prepared INSERT OR ABORT adapter,
 * deleteByIds builds an IN list sized to the ids, and clear reuses one shared DELETE statement.
 * listEvents reads up to limit rows and maps each column back onto a new Event. Each method
 * asserts it is not inside a suspending transaction before touching the database.
 */
package bot.touchkin.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventDaoImpl implements EventDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter<Event> insertionAdapter;
   private final SharedSQLiteStatement deleteAllStatement;

   public EventDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter<Event>(database) {
         @Override
         public String createQuery() {
            // OR ABORT makes a duplicate event_id fail the statement. Because insert then never
            // marks its transaction successful, the whole batch is rolled back.
            return "INSERT OR ABORT INTO `Event` (`event_id`,`time`,`name`,`params`,`in_sync`) VALUES (?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Event event) {
            // Placeholders are 1-based in column order: event_id, time, name, params, in_sync.
            if (event.event_id == null) {
               // A null id is bound as NULL, and the NOT NULL event_id column then makes the
               // insert fail.
               statement.bindNull(1);
            } else {
               statement.bindString(1, event.event_id);
            }

            statement.bindDouble(2, event.time);
            if (event.name == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, event.name);
            }

            if (event.params == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, event.params);
            }

            // Booleans are stored as 1 or 0.
            statement.bindLong(5, (long)(event.inSync ? 1 : 0));
         }
      };
      // The shared statement is compiled once and handed out by acquire. release must follow each
      // use so the statement can be reused.
      this.deleteAllStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM event";
         }
      };
   }

   /**
    * Returns an empty list of required type converters, which
    * AppDatabase_Impl.getRequiredTypeConverters uses.
    */
   public static List<Class<?>> emptyClasses() {
      return Collections.emptyList();
   }

   @Override
   public void clear() {
      this.database.assertNotSuspendingTransaction();
      // The statement is acquired before the transaction and released in finally, even if the
      // delete throws.
      SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
      this.database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteAllStatement.release(statement);
      }

   }

   @Override
   public void deleteByIds(String... ids) {
      this.database.assertNotSuspendingTransaction();
      StringBuilder query = androidx.room.util.StringUtil.newStringBuilder();
      query.append("DELETE FROM event WHERE event_id in (");
      // Adds one ? per id, so three ids give event_id in (?,?,?). An empty ids array gives in (),
      // which matches no rows.
      androidx.room.util.StringUtil.appendPlaceholders(query, ids.length);
      query.append(")");
      SupportSQLiteStatement statement = this.database.compileStatement(query.toString());
      // Binding indexes start at 1 and follow the placeholder order.
      int index = 1;

      for (String id : ids) {
         if (id == null) {
            statement.bindNull(index);
         } else {
            statement.bindString(index, id);
         }

         ++index;
      }

      this.database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public void insert(Event... events) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         // The adapter binds and inserts each event in turn. An exception skips
         // setTransactionSuccessful, so endTransaction rolls every insert back.
         this.insertionAdapter.insert(events);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public List<Event> listEvents(int limit) {
      // LIMIT is bound as a parameter, and a negative value means no limit in SQLite. There is no
      // ORDER BY, so row order is unspecified.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM event LIMIT (?)", 1);
      query.bindLong(1, limit);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);

      List<Event> events;
      try {
         // Column indexes are looked up once by name, so the loop does not depend on the column
         // order of SELECT *.
         int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
         int timeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "time");
         int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int paramsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "params");
         int inSyncIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "in_sync");
         // Sized to the row count up front.
         events = new ArrayList<>(cursor.getCount());

         while (cursor.moveToNext()) {
            Event event = new Event();
            if (cursor.isNull(idIndex)) {
               event.event_id = null;
            } else {
               event.event_id = cursor.getString(idIndex);
            }

            event.time = cursor.getDouble(timeIndex);
            if (cursor.isNull(nameIndex)) {
               event.name = null;
            } else {
               event.name = cursor.getString(nameIndex);
            }

            if (cursor.isNull(paramsIndex)) {
               event.params = null;
            } else {
               event.params = cursor.getString(paramsIndex);
            }

            // Any nonzero in_sync value reads as true.
            event.inSync = cursor.getInt(inSyncIndex) != 0;
            events.add(event);
         }
      } finally {
         // The cursor is closed and the pooled query released even if mapping throws.
         cursor.close();
         query.release();
      }

      return events;
   }
}
