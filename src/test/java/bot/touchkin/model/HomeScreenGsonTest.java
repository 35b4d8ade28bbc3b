/*
 * Parses one home payload with a plain Gson into HomeScreen.Data and reads it back through the
 * getters. It covers snake_case keys, a nested banner, lists of nested items and, at the end,
 * Content's source key. No Android runtime is involved, so it runs as a plain JUnit test.
 */
package bot.touchkin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** The home payload maps onto the nested HomeScreen types through their JSON names. */
public class HomeScreenGsonTest {

    @Test
    public void mapsNestedHomePayload() {
        String json = "{\"nickname\":\"Sam\",\"referral_banner\":true,"
                + "\"top_banner\":{\"message\":\"m\",\"cta\":\"Go\",\"action\":\"open\"},"
                + "\"for_now\":[{\"title\":\"Now\",\"cards\":[{\"content\":\"breathe\",\"section\":\"s1\"}]}],"
                + "\"elements\":[{\"title\":\"Tools\",\"has_more_cards\":true,\"cards\":[{}],\"more_cards\":[{},{}]}]}";
        HomeScreen.Data data = new Gson().fromJson(json, HomeScreen.Data.class);

        assertEquals("Sam", data.getNickName());
        assertTrue(data.isReferralBanner());
        // top_banner is read through getFeedBanner, so its JSON name and getter name differ.
        assertEquals("open", data.getFeedBanner().getAction());
        HomeScreen.ForNow forNow = data.getForNow().get(0);
        assertEquals("Now", forNow.getTitle());
        // The cards of a for_now item are read through getButtonOptions.
        assertEquals("breathe", forNow.getButtonOptions().get(0).getContent());
        HomeScreen.ElementsItem element = data.getElements().get(0);
        assertEquals("Tools", element.getHeaderTitle());
        assertTrue(element.isHasMoreCards());
        assertEquals(2, element.getMoreCards().size());

        // Content's keys were mended from the minified annotation: "source" fills src.
        assertEquals("bot", new Gson().fromJson("{\"source\":\"bot\"}", Content.class).getSrc());
    }
}
