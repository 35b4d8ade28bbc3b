package bot.touchkin.storage;

import androidx.room.RoomDatabase;
import androidx.room.f0;
import androidx.room.o0;
import androidx.room.v0.g_2;
import androidx.room.z;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Schema version 1 with one table, Event. The CREATE statement, the expected shape in g and the
 * Event class must all agree.
 */
public final class AppDatabase_Impl extends AppDatabase {
   private volatile EventDao _eventDao;

   @Override
   protected d.r.a.c_2 f(z config) {
      o0 openHelper = new o0(config, new o0.a(1) {
         @Override
         public void a(d.r.a.b db) {
            // event_id is the NOT NULL primary key, so inserting an Event with a null or already
            // stored id fails.
            db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`event_id` TEXT NOT NULL, `time` REAL NOT NULL, `name` TEXT, `params` TEXT, `in_sync` INTEGER NOT NULL, PRIMARY KEY(`event_id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This identity hash is the same string as the first one passed after this helper. A
            // schema change has to update both.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '077afb28818280c36a193efe1fd312d0')");
         }

         @Override
         public void b(d.r.a.b db) {
            // Drops only Event. room_master_table is left in place.
            db.execSQL("DROP TABLE IF EXISTS `Event`");
            if (AppDatabase_Impl.this.g != null) {
               int size = AppDatabase_Impl.this.g.size();

               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.b)AppDatabase_Impl.this.g.get(i)).b(db);
               }
            }

         }

         @Override
         protected void c(d.r.a.b db) {
            if (AppDatabase_Impl.this.g != null) {
               int size = AppDatabase_Impl.this.g.size();

               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.b)AppDatabase_Impl.this.g.get(i)).a(db);
               }
            }

         }

         @Override
         public void d(d.r.a.b db) {
            AppDatabase_Impl.this.a_4 = db;
            AppDatabase_Impl.this.p(db);
            if (AppDatabase_Impl.this.g != null) {
               int size = AppDatabase_Impl.this.g.size();

               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.b)AppDatabase_Impl.this.g.get(i)).c(db);
               }
            }

         }

         @Override
         public void e(d.r.a.b db) {
         }

         @Override
         public void f(d.r.a.b db) {
            androidx.room.v0.c_2.a(db);
         }

         @Override
         protected o0.b g(d.r.a.b db) {
            // These entries mirror the CREATE TABLE above: column type, true where the column is
            // NOT NULL, and 1 in the fourth argument only for the primary key event_id.
            HashMap<String, g_2.a> columns = new HashMap<>(5);
            columns.put("event_id", new g_2.a("event_id", "TEXT", true, 1, null, 1));
            columns.put("time", new g_2.a("time", "REAL", true, 0, null, 1));
            columns.put("name", new g_2.a("name", "TEXT", false, 0, null, 1));
            columns.put("params", new g_2.a("params", "TEXT", false, 0, null, 1));
            columns.put("in_sync", new g_2.a("in_sync", "INTEGER", true, 0, null, 1));
            HashSet<g_2.b> foreignKeys = new HashSet<>(0);
            HashSet<g_2.d_2> indices = new HashSet<>(0);
            g_2 expected = new g_2("Event", columns, foreignKeys, indices);
            g_2 existing = g_2.a(db, "Event");
            // A mismatch returns false with both shapes in the message, so the differing column
            // can be read from it.
            if (!expected.equals(existing)) {
               StringBuilder message = new StringBuilder();
               message.append("Event(bot.touchkin.storage.Event).\n Expected:\n");
               message.append(expected);
               message.append("\n Found:\n");
               message.append(existing);
               return new o0.b(false, message.toString());
            } else {
               return new o0.b(true, null);
            }
         }
      }, "077afb28818280c36a193efe1fd312d0", "832232eb0113f15d4414960b50657559");
      d.r.a.c_2.b.a builder = d.r.a.c_2.b.a(config.b);
      builder.c(config.c);
      builder.b(openHelper);
      return config.a.a(builder.a());
   }

   @Override
   protected f0 e() {
      return new f0(this, new HashMap(0), new HashMap(0), "Event");
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> k() {
      // The one DAO maps to EventDaoImpl.emptyClasses(), an empty list.
      HashMap map = new HashMap();
      map.put(EventDao.class, EventDaoImpl.emptyClasses());
      return map;
   }

   /**
    * Lazy creation with a double check. The volatile field makes the unlocked first read see a
    * fully built EventDaoImpl, and the lock lets only one instance be made.
    */
   @Override
   public EventDao eventDao() {
      if (this._eventDao != null) {
         return this._eventDao;
      }
      synchronized (this) {
         if (this._eventDao == null) {
            this._eventDao = new EventDaoImpl(this);
         }
         return this._eventDao;
      }
   }
}
