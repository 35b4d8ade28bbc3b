package bot.touchkin.storage;

import android.app.Application;

import androidx.room.m0;

/**
 * Static access to the Room database file eventDb. init must run before getEventDao, since
 * database stays null until then.
 */
public class EventStorage {

    private static AppDatabase database;

    public static EventDao getEventDao() {
        return database.eventDao();

    }

    public static void init(Application application) {
        database = m0.a(application, AppDatabase.class, "eventDb")
                .a();
    }


}
