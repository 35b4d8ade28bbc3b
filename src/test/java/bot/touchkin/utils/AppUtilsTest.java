/*
 * Checks edge cases of three AppUtils helpers: a regex must match the whole input, a file name
 * loses only its last extension, and a string that is not a URL yields no host.
 */
package bot.touchkin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void regexMustMatchTheWholeInput() {
        assertFalse(AppUtils.matchesRegex("[0-9]{4}", "12345"));
        assertFalse(AppUtils.matchesRegex("", "1234"));
    }

    @Test
    public void fileNameDropsOnlyTheLastExtension() {
        assertEquals("a.b", AppUtils.getFileNameFromUrl("https://cdn.example/audio/a.b.mp3"));
        // An empty URL gives the string "null", not a null reference.
        assertEquals("null", AppUtils.getFileNameFromUrl(""));
    }

    @Test
    public void malformedUrlHasNoHost() {
        assertNull(AppUtils.getHostFromUrl("not a url"));
    }
}
