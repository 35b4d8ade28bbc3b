/*
 * Settings holder that reads and writes through securePrefs. On API 23 and above this is an
 * EncryptedSharedPreferences file; otherwise, or if encryption setup fails, it is the plain
 * ConfigPreferences file. initWith or initWithApplication must run once before getInstance, which
 * otherwise throws. migrateToEncrypted copies every plain entry into the secure store, writes the
 * ENCRYPTED marker and then wipes the plain file, so later runs only call onSuccess.
 */
package bot.touchkin.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import base.wysa.db.ContentPreference;

import bot.touchkin.utils.Logger;

import java.util.Map;
import java.util.Set;

public class ConfigPreferences {
    private static ConfigPreferences instance;
    private SharedPreferences plainPrefs;
    private SharedPreferences securePrefs;

    private ConfigPreferences(Context context) {
        // The plain file is always opened, because it is both the migration source and the
        // fallback store.
        plainPrefs = context.getApplicationContext().getSharedPreferences("ConfigPreferences", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The master key uses AES-256-GCM. Key names are encrypted with AES-256-SIV, which
                // is deterministic so lookups still match, and values with AES-256-GCM.
                MasterKey.Builder builder = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS);
                builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                MasterKey key = builder.build();

                securePrefs = EncryptedSharedPreferences.create(
                        context,
                        "config_secret_shared_prefs",
                        key,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );

            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
                // On any failure the settings fall back to the unencrypted file. Reads and writes
                // keep working, but securePrefs and plainPrefs become the same object.
                securePrefs = plainPrefs;
            }
        } else {
            securePrefs = plainPrefs;
        }
    }

    private void copyPreferences(Map<String, ?> value, SharedPreferences.Editor editor) {
        // Each value is re-put with the editor method for its runtime type. Values of any other
        // type are skipped without notice.
        for (Map.Entry<String, ?> next : value.entrySet()) {
            Object val = next.getValue();
            String key = next.getKey();
            if (val instanceof Integer) {
                editor.putInt(key, (Integer) val);
            } else if (val instanceof String) {
                editor.putString(key, (String) val);
            } else if (val instanceof Float) {
                editor.putFloat(key, (Float) val);
            } else if (val instanceof Set) {
                // Set values are cast to Set<String>, the only set type SharedPreferences stores.
                editor.putStringSet(key, (Set<String>) val);
            } else if (val instanceof Long) {
                editor.putLong(key, (Long) val);
            } else if (val instanceof Boolean) {
                editor.putBoolean(key, (Boolean) val);
            }
        }
    }

    public static synchronized ConfigPreferences getInstance() {
        // Throws instead of creating an instance, because construction needs a Context.
        if (instance != null) return instance;
        else throw new ExceptionInInitializerError("Please init with application context");
    }

    public static synchronized ConfigPreferences initWith(Context context) {
        if (instance == null) {
            instance = new ConfigPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized ConfigPreferences initWithApplication(Application application) {
        if (instance == null) instance = new ConfigPreferences(application);

        return instance;
    }

    public boolean contains(PreferenceKey key) {
        // Keys pass through PreferenceKey.toString, which returns the stored key text.
        return securePrefs.contains(key.toString());
    }

    public boolean getBoolean(PreferenceKey key) {
        return securePrefs.getBoolean(key.toString(), false);
    }

    public String getString(PreferenceKey key) {
        return securePrefs.getString(key.toString(), null);
    }

    public void migrateToEncrypted(Runnable onSuccess) {
        // Below API 23 there is nothing to migrate, since both fields point at the same plain
        // file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || securePrefs == null || plainPrefs == null)
            return;

        // The marker is kept in the secure store, so a finished migration is detected on later
        // starts and only onSuccess runs.
        if (securePrefs.contains(ContentPreference.PreferenceKey.ENCRYPTED.toString())) {
            onSuccess.run();
            return;
        }
        try {
            Map<String, ?> map = plainPrefs.getAll();
            SharedPreferences.Editor editor = securePrefs.edit();
            copyPreferences(map, editor);
            editor.putBoolean(ContentPreference.PreferenceKey.ENCRYPTED.toString(), true);
            // The marker goes into the same edit as the copied values, so the single apply writes
            // them together.
            editor.apply();


        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
            // A failed copy returns without clearing the plain file or calling onSuccess, so the
            // next call tries again.
            return;
        }
        // If encryption fell back to the plain file, clearing it would erase the copied values.
        // The file is therefore cleared only when the two stores are different objects.
        if (securePrefs != plainPrefs) {
            plainPrefs.edit().clear().apply();
        }
        onSuccess.run();

    }

    public void putBoolean(PreferenceKey key, boolean value) {
        securePrefs.edit().putBoolean(key.toString(), value).apply();
    }

    public void putString(PreferenceKey key, String value) {
        securePrefs.edit().putString(key.toString(), value).apply();

    }

    public enum PreferenceKey {
        REFERRER("REFERRER"),
        REFERRER_QUERY("REFERRER_QUERY"),
        CHANNEL("CHANNEL"),
        FLAVOUR_TO_SHOW("FLAVOUR_TO_SHOW"),
        REFERRER_CODE("REFERRER_CODE"),
        ENCRYPTED("ENCRYPTED"),
        ENABLE_EVENT_LOG("ENABLE_EVENT_LOG"),
        SID("SID");
        /**
         * Text used as the SharedPreferences key. Each constant's text equals its name.
         */
        String key;

        PreferenceKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
