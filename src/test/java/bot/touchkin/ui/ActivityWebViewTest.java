/*
 * Starts ActivityWebView with a PlansModel.Item extra whose web_url holds a {host} placeholder. It
 * then checks that the WebView's last loaded URL, as recorded by Robolectric's shadow, has the
 * placeholder replaced by the bot host.
 */
package bot.touchkin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import bot.touchkin.model.PlansModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sleep.app.relax.calm.R;

/** The web screen loads the item's web_url, with {host} put to the bot host. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebViewTest {

    @Test
    public void loadsTheItemUrl() {
        PlansModel.Item item = new PlansModel.Item();
        item.setWebUrl("{host}/sleep/story");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class).putExtra("ITEM", item);
        // Only create() is driven, so the URL must already be loaded during onCreate for the
        // assertion to see it.
        ActivityWebView activity = Robolectric.buildActivity(ActivityWebView.class, intent).create().get();
        assertEquals("https://bot.service.example/sleep/story",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
