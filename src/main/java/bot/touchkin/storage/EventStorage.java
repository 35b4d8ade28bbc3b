/*
 * Static holder that builds the Room AppDatabase file eventDb in init. getEventDao throws
 * NullPointerException until init has run.
 */
package bot.touchkin.storage;

import android.app.Application;

import androidx.room.Room;

public class EventStorage {

    private static AppDatabase database;

    public static EventDao getEventDao() {
        return database.eventDao();

    }

    public static void init(Application application) {
        database = Room.databaseBuilder(application, AppDatabase.class, "eventDb")
                .build();
    }


}
