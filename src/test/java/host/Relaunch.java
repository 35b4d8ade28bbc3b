package host;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The device's side of Activity.recreate(): as a device does, the activity is relaunched after the
 * call returns, by the host's Screen (a fresh instance from its saved state takes its place). Robolectric's
 * own recreate gives the new window focus before its first frame, which the host's paused
 * choreographer has not drawn yet. Listed in robolectric.properties.
 */
@Implements(Activity.class)
public class Relaunch extends ShadowActivity {
    /** The activities that asked to be recreated, in order. */
    static final List<Activity> asked = new ArrayList<>();

    @Implementation
    @Override
    protected void recreate() {
        // This only records the activity. Screen.follow relaunches it on its next pass, after this
        // call has returned, and removes it from the list.
        asked.add(realActivity);
    }
}
