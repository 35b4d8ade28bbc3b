/*
 * Keeps app settings in a process-wide singleton that sits over two SharedPreferences stores: a
 * plain one, and on API 23 and up an encrypted one whose key comes from the Android keystore. One
 * of the init overloads must run before getInstance, which throws otherwise. Every getter, setter
 * and remove goes to the secure store. That store is the plain store itself when encryption is
 * unavailable or fails to open. migrateToEncrypted moves old plain data into the secure store once
 * and marks it with the ENCRYPTED key.
 */
package base.wysa.db;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public class ContentPreference {
    /**
     * Set by the first init call and never replaced; the synchronized static methods keep two
     * threads from creating it twice.
     */
    private static ContentPreference instance;
    private final SharedPreferences plainPrefs;
    /**
     * Holds either a separate encrypted store or the very same object as plainPrefs;
     * migrateToEncrypted compares the two by reference to tell which case holds.
     */
    private SharedPreferences securePrefs;

    /**
     * Takes the application context, so the long-lived singleton keeps no reference to a
     * shorter-lived context such as an activity.
     */
    private ContentPreference(Context context) {
        plainPrefs = context.getApplicationContext().getSharedPreferences("MainPreference", Context.MODE_PRIVATE);
        // EncryptedSharedPreferences needs API 23, so older devices write straight to the plain
        // store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Keys are encrypted deterministically with AES256-SIV, so lookups by name still
                // work; values use AES256-GCM. Any failure in key creation or file opening falls
                // back to the plain store, so reads and writes still work but are not encrypted.
                securePrefs = EncryptedSharedPreferences.create("content_secret_shared_prefs", MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (Exception e) {
                securePrefs = plainPrefs;
            }
        } else {
            securePrefs = plainPrefs;
        }

    }

    /**
     * Throws rather than creating the instance lazily, because no context is available here.
     */
    public static synchronized ContentPreference getInstance() {
        if (instance == null)
            throw new ExceptionInInitializerError("Please init with application context");
        return instance;
    }

    /**
     * Later calls return the existing instance and ignore the context they pass.
     */
    public static synchronized ContentPreference init(Context ctx) {
        if (instance == null)
            instance = new ContentPreference(ctx.getApplicationContext());
        return instance;
    }

    public static synchronized ContentPreference init(Application application) {
        if (instance == null)
            instance = new ContentPreference(application);
        return instance;
    }


    /**
     * Clears the plain store asynchronously and the secure store with a synchronous commit. When
     * both fields hold the same object it is cleared twice, with the same end result. Errors from
     * the encrypted store are swallowed.
     */
    public void clearAll() {
        plainPrefs.edit().clear().apply();
        try {
            securePrefs.edit().clear().commit();
        } catch (Exception ignore) {
        }
    }

    /**
     * Looks only in the secure store, so a key still waiting in the plain store before migration
     * reports false.
     */
    public boolean contains(PreferenceKey key) {
        return securePrefs.contains(key.toString());
    }

    @SuppressWarnings("unused")
    public boolean containsKey(String key) {
        return securePrefs.contains(key);
    }

    /**
     * Missing keys read as false, 0 or 0L; only contains can tell a missing key apart from a
     * stored default.
     */
    public boolean getBoolean(PreferenceKey key) {
        return securePrefs.getBoolean(key.toString(), false);
    }

    public int getInt(PreferenceKey key) {
        return securePrefs.getInt(key.toString(), 0);
    }

    public long getLong(PreferenceKey key) {
        return securePrefs.getLong(key.toString(), 0L);
    }

    /**
     * A SecurityException raised while decrypting is returned as null, the same result as a
     * missing key.
     */
    public String getString(PreferenceKey key) {
        try {
            return securePrefs.getString(key.toString(), null);
        } catch (SecurityException e) {
            return null;
        }
    }

    @SuppressWarnings("unused")
    public String getString(String key) {
        try {
            return securePrefs.getString(key, null);
        } catch (SecurityException e) {
            return null;
        }
    }

    // Copies the plain preferences into the encrypted store once, then clears the plain ones.
    public void migrateToEncrypted(Runnable done) {
        // Migration runs only when a separate encrypted store exists. On every path, including the
        // early returns, done runs exactly once, so callers can always continue from the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && securePrefs != null && plainPrefs != null && securePrefs != plainPrefs) {
            // The marker is written in the same batch as the copied data, so its presence means an
            // earlier migration already ran.
            if (securePrefs.contains(PreferenceKey.ENCRYPTED.toString())) {
                done.run();
                return;
            }
            try {
                // Only reached when the secure store is separate from the plain store, so the
                // copy never lands in the store that is cleared afterwards.
                Map<String, ?> map = plainPrefs.getAll();
                SharedPreferences.Editor securePreferencesEditor = securePrefs.edit();
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    Object v = entry.getValue();
                    String key = entry.getKey();
                    // Each value is put again with the setter for its runtime type. These six
                    // types are all that SharedPreferences can hold, and its sets hold only
                    // Strings.
                    if (v instanceof Integer)
                        securePreferencesEditor.putInt(key, (Integer) v);
                    else if (v instanceof String)
                        securePreferencesEditor.putString(key, (String) v);
                    else if (v instanceof Float)
                        securePreferencesEditor.putFloat(key, (Float) v);
                    else if (v instanceof Set)
                        securePreferencesEditor.putStringSet(key, (Set<String>) v);
                    else if (v instanceof Long)
                        securePreferencesEditor.putLong(key, (Long) v);
                    else if (v instanceof Boolean)
                        securePreferencesEditor.putBoolean(key, (Boolean) v);
                }
                // The marker goes into the same editor, so it is applied together with the copied
                // values.
                securePreferencesEditor.putBoolean(PreferenceKey.ENCRYPTED.toString(), true);
                securePreferencesEditor.apply();
            } catch (Exception ignore) {
                // On failure the plain store is not cleared, so its data is kept.
                done.run();
                return;
            }
            // Reached only after the copy was queued; from here on the data lives in the secure
            // store alone.
            plainPrefs.edit().clear().apply();
            done.run();

        } else {
            done.run();
        }
    }

    /**
     * Every setter uses apply, so the disk write happens in the background, but reads through this
     * instance see the value at once.
     */
    public void putBoolean(PreferenceKey key, boolean value) {
        securePrefs.edit().putBoolean(key.toString(), value).apply();
    }

    public void putInt(PreferenceKey key, int val) {
        securePrefs.edit().putInt(key.toString(), val).apply();
    }

    /**
     * The boxed Long is unboxed for putLong, so passing null throws NullPointerException.
     */
    public void putLong(PreferenceKey key, Long val) {
        securePrefs.edit().putLong(key.toString(), val).apply();
    }

    public void putString(PreferenceKey key, String val) {
        securePrefs.edit().putString(key.toString(), val).apply();
    }

    @SuppressWarnings("unused")
    public void putString(String key, String val) {
        securePrefs.edit().putString(key, val).apply();
    }

    public void remove(PreferenceKey key) {
        securePrefs.edit().remove(key.toString()).apply();
    }

    public void remove(String key) {
        securePrefs.edit().remove(key).apply();
    }

    /**
     * Each constant stores the name that is actually persisted; toString returns it, and every
     * method uses that string, not the constant name, as the key. Some differ: TOKEN is stored as
     * "token" and PHQ9 as "PHQ9_DONE". Renaming a constant keeps existing data, but changing its
     * string leaves the old data unreachable.
     */
    public enum PreferenceKey {
        TOKEN("token"),
        BUILD_SPACE("BUILD_SPACE"),
        TRANSITION_TO_NEW_DESIGN("TRANSITION_TO_NEW_DESIGN"),
        CHAT_TOKEN("chat_token"),
        MAP_QUERY("map_query"),
        USER_NAME("USER_NAME"),
        FIRE_BASE__TOKEN("FIRE_BASE__TOKEN"),
        ID("ID"),
        FB_ID("FB_ID"),
        RATE_US("RATE_US"),
        STOP_RATE_US("STOP_RATE_US"),
        CACHE_CHAT("CACHE_CHAT"),
        CACHE_HISTORY_CHAT("CACHE_HISTORY_CHAT"),
        RATE_TIME_OPEN("RATE_TIME_OPEN"),
        LOCATION_VARIABLE("LOCATION_VARIABLE"),
        PIN("PIN"),
        WYSA_PROFILE_IMAGE("WYSA_PROFILE_IMAGE"),
        WYSA_PROFILE_NAME("WYSA_PROFILE_NAME"),
        ON_BOARDING_DONE("ON_BOARDING_DONE"),
        SUBSCRIBED("SUBSCRIBED"),
        SUBSCRIBED_DATA("SUBSCRIBED_DATA"),
        ON_STOP_TIME("ON_STOP_TIME"),
        SUBSCRIBE_GATE_WAY("SUBSCRIBE_GATE_WAY"),
        PHQ9("PHQ9_DONE"),
        SUBSCRIBED_MODE("SUBSCRIBED_MODE"),
        PROFILE_ACCESS("PROFILE_ACCESS"),
        UN_LIMITED_SESSION("UN_LIMITED_SESSION"),
        SUBSCRIBED_SERVER_DATA("SUBSCRIBED_SERVER_DATA"),
        COUNTER_FOR_TAP("COUNTER_FOR_TAP"),
        HAS_PLAN_TAB("HAS_PLAN_TAB"),
        BOTTOM_SPACE("BOTTOM_SPACE"),
        FREE_TEXT_HEIGHT("FREE_TEXT_HEIGHT"),
        ENERGY_ASS_DONE("ENERGY_ASS_DONE"),
        LOCK_PIN("LOCK_PIN"),
        QUESTION1("QUESTION1"),
        QUESTION2("QUESTION2"),
        QUESTION3("QUESTION3"),
        ANSWER1("ANSWER1"),
        ANSWER2("ANSWER2"),
        ANSWER3("ANSWER3"),
        TOOLS_DATA("TOOLS_DATA"),
        CACHE_SET("CACHE_SET"),
        Custom_value_SET("Custom_value_SET"),
        LCist("CustomList"),
        DAY0DONE("DAY0DONE"),
        SHARED("SHARED"),
        COACH_STATE_VISIBLE("COACH_STATE_VISIBLE"),
        LOG_TIME_CHECKIN("LOG_TIME_CHECKIN"),
        COACH_TOKEN("COACH_TOKEN"),
        FORCE_CONSENT("FORCE_CONSENT"),
        INVITE("INVITE"),
        TERMS_VERSION("TERMS_VERSION"),
        SMILE_GUIDE("SMILE_GUIDE"),
        IS_DAY("IS_DAY"),
        DATA_SHARING("DATA_SHARING"),
        TOOLS_DATA_V2("TOOLS_DATA_V2"),
        SHOWED_TOAR_GUIDE("SHOWED_TOAR_GUIDE"),
        ACCEPTED_VERSION_TERMS("ACCEPTED_VERSION_TERMS"),
        HIGH_LIGHT_CONTENT("HIGH_LIGHT_CONTENT"),
        SELECTED_PLAN("SELECTED_PLAN"),
        PROCESSORS("PROCESSORS"),
        SYSTEM_LOCK_ENABLE("SYSTEM_LOCK_ENABLE"),
        SYSTEM_LOCK_ENABLE_LATER("SYSTEM_LOCK_ENABLE_LATER"),
        PLAYSTORE_QUERY("PLAYSTORE_QUERY"),
        FIREBASE_TOPIC("FIREBASE_TOPIC"),
        SUBSCRIPTION_FOR_FOR_NOW("SUBSCRIPTION_FOR_FOR_NOW"),
        TOUR_FINISHED("TOUR_FINISHED"),
        ONBOARDING_ENERGY("ONBOARDING_ENERGY"),
        HOME_DATA("HOME_DATA"),
        REFERRAL_STARTED("REFERRAL_STARTED"),
        INVITED_REFERRAL("INVITED_REFERRAL"),
        KEY_REFERRAL("KEY_REFERRAL"),
        CAN_ANIMATE_TEXT("CAN_ANIMATE_TEXT"),
        HIGHLIGHT_COACH("HIGHLIGHT_COACH"),
        PURCHASE_PLANS("PURCHASE_PLANS"),
        CACHE_PRICING("CACHE_PRICING"),
        PARTNER_TERMS_AGREED("PARTNER_TERMS_AGREED"),
        IS_NATIVE_PAYMENT_SCREEN_OPENED("IS_NATIVE_PAYMENT_SCREEN_OPENED"),
        SHOW_NOTIFICATION_CHECK_DIALOG("SHOW_NOTIFICATION_CHECK_DIALOG"),
        STRESS_SHIELD_DATA("STRESS_SHIELD_DATA"),
        BOOK_SESSION("BOOK_SESSION"),
        NEW_DESIGN_CONVERSION("NEW_DESIGN_CONVERSION"),
        ACCEPTED_TERMS_VERSION("ACCEPTED_TERMS_VERSION"),
        FCM_UPDATED_TIME("FCM_UPDATED_TIME"),
        SUBMITTED_ATTRIBUTION("SUBMITTED_ATTRIBUTION"),
        SIGN_UP_VERSION("SIGN_UP_VERSION"),
        ENCRYPTED("ENCRYPTED"),
        DEFAULT_LOCK("DEFAULT_LOCK"),
        SLEEP_ASSESSMENT_DONE("SLEEP_ASSESSMENT_DONE"),
        TODO_LIST_DELETED_ITEM("TODO_LIST_DELETED_ITEM"),
        LOCAL_NOTIFICATION_CONTENT("LOCAL_NOTIFICATION_CONTENT"),
        RESEARCH_OPTED_OUT("RESEARCH_OPTED_OUT"),
        OTP_TOKEN("OTP_TOKEN"),
        MULTI_LOGIN("MULTI_LOGIN"),
        ALTERNATE_BOT_HOST("ALTERNATE_BOT_HOST");

        /**
         * Not final, but assigned only in the constructor.
         */
        String key;

        PreferenceKey(String s) {
            key = s;
        }

        @Override
        public String toString() {
            return key;
        }

    }
}
