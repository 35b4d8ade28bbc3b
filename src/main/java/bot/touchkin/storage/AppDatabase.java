/*
 * Abstract Room database root exposing one DAO for event rows.
 */
package bot.touchkin.storage;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract EventDao eventDao();
}
