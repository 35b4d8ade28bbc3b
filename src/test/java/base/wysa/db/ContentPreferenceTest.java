/*
 * Verifies that ContentPreference reads back what it writes, while the backing SharedPreferences
 * file holds neither the plain key nor the plain value. A @Before step clears the private static
 * instance through reflection, so init builds a fresh object against this test's application.
 */
package base.wysa.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentPreferenceTest {

    @Before
    public void forgetEarlierTestsInstance() throws ReflectiveOperationException {
        // The instance is kept for the process: another test's application may have built it.
        Field instance = ContentPreference.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Passing null as the receiver targets the static field.
        instance.set(null, null);
    }

    @Test
    public void storesValueEncrypted() {
        Context context = RuntimeEnvironment.getApplication();
        ContentPreference preference = ContentPreference.init(context);
        preference.putString(ContentPreference.PreferenceKey.TOKEN, "token-123");

        assertEquals("token-123", preference.getString(ContentPreference.PreferenceKey.TOKEN));
        SharedPreferences file = context.getSharedPreferences("content_secret_shared_prefs", Context.MODE_PRIVATE);
        // Encrypted: the file holds Tink's keysets and the entry under an encrypted name.
        assertTrue(file.contains("__androidx_security_crypto_encrypted_prefs_key_keyset__"));
        // Both the key name "token" and the value are checked, since either appearing in the raw
        // map would mean the entry was written in plain text.
        assertFalse(file.getAll().containsKey("token") || file.getAll().containsValue("token-123"));
    }
}
