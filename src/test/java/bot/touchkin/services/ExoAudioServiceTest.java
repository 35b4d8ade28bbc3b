/*
 * Starts ExoAudioService through Robolectric, binds to it and gives the PlayerBinder a media URI,
 * a context reference and a Player.Listener, then plays, pauses and releases. The listener records
 * the media item's URI on each transition and every playWhenReady change. The test expects exactly
 * the URI, then true, then false.
 */
package bot.touchkin.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Played as ActivityTabMedia drives it, the bound service builds its player with the given media. */
@RunWith(RobolectricTestRunner.class)
public class ExoAudioServiceTest {

    @Test
    public void playBuildsPlayerWithTheMedia() {
        ExoAudioService service = Robolectric.setupService(ExoAudioService.class);
        ExoAudioService.PlayerBinder binder = (ExoAudioService.PlayerBinder) service.onBind(new Intent());
        // The file does not exist, so only the events raised when the item is set and the play
        // state changes are checked, not playback itself.
        Uri media = Uri.parse("file:///nonexistent/calm.mp3");
        List<Object> seen = new ArrayList<>();
        // URI, context and listener are all set before play, which builds the player from them.
        binder.setMediaUri(media);
        binder.setContextRef(new WeakReference<Context>(service));
        binder.setListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem item, int reason) {
                seen.add(item.localConfiguration.uri);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                seen.add(playWhenReady);
            }
        });
        binder.play();
        binder.pause();
        binder.releaseIfNeeded();
        // The transition must come before play-when-ready turns on, and pause must turn it off;
        // releasing adds no event.
        assertEquals(List.of(media, true, false), seen);
    }
}
