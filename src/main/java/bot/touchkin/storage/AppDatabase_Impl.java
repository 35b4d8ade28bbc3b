/*
 * Concrete Room database for the single Event table. createOpenHelper builds a version-1
 * RoomOpenHelper delegate that creates, drops, validates and opens the schema, then passes it to
 * the configured SQLite open-helper factory. onOpen stores the live database in mDatabase and
 * starts the invalidation tracker before user callbacks run. The tracker watches only Event,
 * clearAllTables empties that table, and eventDao lazily builds one EventDaoImpl that all callers
 * share.
 */
package bot.touchkin.storage;

import androidx.room.RoomDatabase;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.room.DatabaseConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class AppDatabase_Impl extends AppDatabase {
   /**
    * Cached DAO. It is volatile so that the unlocked null check in eventDao sees a fully built
    * instance published by another thread.
    */
   private volatile EventDao _eventDao;

   @Override
   protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // Schema version 1. RoomOpenHelper checks the two hash strings passed after the delegate
      // against the value kept in room_master_table to detect a schema change.
      RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
            // event_id is the text primary key. time and in_sync are NOT NULL, while name and
            // params may be null, which matches the null handling in EventDaoImpl.bind.
            db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`event_id` TEXT NOT NULL, `time` REAL NOT NULL, `name` TEXT, `params` TEXT, `in_sync` INTEGER NOT NULL, PRIMARY KEY(`event_id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The fixed row records the identity hash that later opens compare against. INSERT OR
            // REPLACE keeps it to a single row.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '077afb28818280c36a193efe1fd312d0')");
         }

         @Override
         public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `Event`");
            // After Event is dropped, each registered callback is told about the destructive
            // migration. mCallbacks may be null when no callbacks were added.
            if (AppDatabase_Impl.this.mCallbacks != null) {
               int size = AppDatabase_Impl.this.mCallbacks.size();

               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.Callback)AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
               }
            }

         }

         @Override
         protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            if (AppDatabase_Impl.this.mCallbacks != null) {
               int size = AppDatabase_Impl.this.mCallbacks.size();

               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.Callback)AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
               }
            }

         }

         @Override
         public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
            // The opened database is stored before the invalidation tracker is initialised, so
            // callbacks run from onOpen already see it.
            AppDatabase_Impl.this.mDatabase = db;
            AppDatabase_Impl.this.internalInitInvalidationTracker(db);
            if (AppDatabase_Impl.this.mCallbacks != null) {
               int size = AppDatabase_Impl.this.mCallbacks.size();

               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.Callback)AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
               }
            }

         }

         @Override
         public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
         }

         @Override
         public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            // Removes any full-text-search sync triggers once a migration has finished.
            androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase db) {
            // In each column, the third argument is notNull and the fourth is the primary-key
            // position, which is 1 only for event_id.
            HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
            columns.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 1, null, 1));
            columns.put("time", new TableInfo.Column("time", "REAL", true, 0, null, 1));
            columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
            columns.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, 1));
            columns.put("in_sync", new TableInfo.Column("in_sync", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
            HashSet<TableInfo.Index> indices = new HashSet<>(0);
            TableInfo expected = new TableInfo("Event", columns, foreignKeys, indices);
            TableInfo existing = TableInfo.read(db, "Event");
            // Any difference in columns, types, nullability, keys or indices fails validation with
            // a message holding both schemas. RoomOpenHelper then refuses to open the database.
            if (!expected.equals(existing)) {
               StringBuilder message = new StringBuilder();
               message.append("Event(bot.touchkin.storage.Event).\n Expected:\n");
               message.append(expected);
               message.append("\n Found:\n");
               message.append(existing);
               return new RoomOpenHelper.ValidationResult(false, message.toString());
            } else {
               return new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "077afb28818280c36a193efe1fd312d0", "832232eb0113f15d4414960b50657559");
      androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder builder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context);
      builder.name(config.name);
      builder.callback(openHelper);
      // The RoomOpenHelper becomes the SQLite callback, so the delegate methods above run during
      // the factory-built helper's lifecycle.
      return config.sqliteOpenHelperFactory.create(builder.build());
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // Only Event is observed. The empty maps mean there are no shadow tables and no views.
      return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Event");
   }

   @Override
   public void clearAllTables() {
      // Room 2.2.5 declares this abstract: empties Event in one transaction.
      super.assertNotMainThread();
      androidx.sqlite.db.SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         db.execSQL("DELETE FROM `Event`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // After the transaction ends, a full WAL checkpoint and VACUUM return freed pages to the
         // file. VACUUM is skipped while an outer transaction is still open, because SQLite cannot
         // vacuum inside one.
         db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!db.inTransaction()) {
            db.execSQL("VACUUM");
         }
      }
   }

   /**
    * Maps each DAO to the type converters it needs. EventDaoImpl needs none, so its list is empty.
    */
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap map = new HashMap();
      map.put(EventDao.class, EventDaoImpl.emptyClasses());
      return map;
   }

   @Override
   public EventDao eventDao() {
      // Double-checked locking: the fast path returns the cached DAO without locking, and the
      // second check under the lock stops two threads from building separate instances.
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
