package bot.touchkin.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.b0;
import androidx.room.p0;
import androidx.room.s0;

import d.r.a.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventDaoImpl implements EventDao {
   private final RoomDatabase database;
   private final b0<Event> insertionAdapter;
   private final s0 deleteAllStatement;

   public EventDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new b0<Event>(database) {
         @Override
         public String d() {
            // OR ABORT makes the insert fail when an event_id is already in the table.
            return "INSERT OR ABORT INTO `Event` (`event_id`,`time`,`name`,`params`,`in_sync`) VALUES (?,?,?,?,?)";
         }

         @Override
         public void g(f_2 statement, Event event) {
            if (event.event_id == null) {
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

            statement.bindLong(5, (long)(event.inSync ? 1 : 0));
         }
      };
      this.deleteAllStatement = new s0(database) {
         @Override
         public String d() {
            // SQLite table names are case-insensitive, so event here is the Event table.
            return "DELETE FROM event";
         }
      };
   }

   public static List<Class<?>> emptyClasses() {
      return Collections.emptyList();
   }

   @Override
   public void clear() {
      this.database.b();
      f_2 statement = this.deleteAllStatement.a();
      this.database.c();

      try {
         statement.executeUpdateDelete();
         this.database.w();
      } finally {
         this.database.g();
         this.deleteAllStatement.f(statement);
      }

   }

   @Override
   public void deleteByIds(String... ids) {
      this.database.b();
      StringBuilder query = androidx.room.v0.f_2.b();
      query.append("DELETE FROM event WHERE event_id in (");
      androidx.room.v0.f_2.a(query, ids.length);
      query.append(")");
      f_2 statement = this.database.d(query.toString());
      int index = 1;

      for (String id : ids) {
         if (id == null) {
            statement.bindNull(index);
         } else {
            statement.bindString(index, id);
         }

         ++index;
      }

      this.database.c();

      try {
         statement.executeUpdateDelete();
         this.database.w();
      } finally {
         this.database.g();
      }

   }

   @Override
   public void insert(Event... events) {
      this.database.b();
      this.database.c();

      try {
         this.insertionAdapter.h(events);
         this.database.w();
      } finally {
         this.database.g();
      }

   }

   @Override
   public List<Event> listEvents(int limit) {
      // LIMIT is a bound parameter, and a negative value in SQLite returns all rows. There is no
      // ORDER BY, so which rows come back is not fixed.
      p0 query = p0.f("SELECT * FROM event LIMIT (?)", 1);
      query.bindLong(1, limit);
      this.database.b();
      Cursor cursor = androidx.room.v0.c_2.b(this.database, query, false, null);

      List<Event> events;
      try {
         int idIndex = androidx.room.v0.b.e(cursor, "event_id");
         int timeIndex = androidx.room.v0.b.e(cursor, "time");
         int nameIndex = androidx.room.v0.b.e(cursor, "name");
         int paramsIndex = androidx.room.v0.b.e(cursor, "params");
         int inSyncIndex = androidx.room.v0.b.e(cursor, "in_sync");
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

            // Any non-zero in_sync reads as true, matching the 1 or 0 written on insert.
            event.inSync = cursor.getInt(inSyncIndex) != 0;
            events.add(event);
         }
      } finally {
         // The cursor is closed even when reading a row throws.
         cursor.close();
         query.s();
      }

      return events;
   }
}
