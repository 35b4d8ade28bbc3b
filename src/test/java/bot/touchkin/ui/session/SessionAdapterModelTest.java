/*
 * Checks that SessionAdapter.Model.getImage passes over an mp3 media item and builds a YouTube
 * thumbnail URL from the later video link in the chat.
 */
package bot.touchkin.ui.session;

import static org.junit.Assert.assertEquals;

import bot.touchkin.model.Content;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionAdapterModelTest {

    private static Content media(String value) {
        Content content = new Content();
        content.setType("media");
        content.setValue(value);
        return content;
    }

    @Test
    public void imageSkipsAudioAndUsesYoutubeThumbnail() {
        List<Content> chat = new ArrayList<>();
        chat.add(media("https://cdn.example/calm.mp3"));
        chat.add(media("https://www.youtube.com/watch?v=abc123&t=5"));
        SessionAdapter.Model model = new SessionAdapter.Model();
        model.setChat(chat);
        // The video id abc123 is taken from the v parameter and stops before &t=5. It is then
        // placed in the img.youtube.com path ending in 0.jpg.
        assertEquals("https://img.youtube.com/vi/abc123/0.jpg", model.getImage());
    }
}
