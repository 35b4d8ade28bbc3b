/*
 * Launches the manifest's launcher activity with no stored token and checks where it goes.
 * ContentPreference's singleton is cleared by reflection and rebuilt, and every RxJava scheduler
 * becomes a trampoline, so the splash's background steps finish on the test thread. One second of
 * main-looper time then lets its delayed navigation run. The @After resets both plugin registries,
 * so the trampolines do not leak into other tests.
 */
package sleep.app.relax.calm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import base.wysa.db.ContentPreference;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher sends a user without a token to onboarding, one second after its checks. */
@RunWith(RobolectricTestRunner.class)
public class InstantSplashTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void withoutTokenOpensOnboarding() throws ReflectiveOperationException {
        Field instance = ContentPreference.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulls the static instance so the init below builds a fresh preference store on this
        // test's application.
        instance.set(null, null);
        // Attribution already sent, so no Play install-referrer connection is tried.
        ContentPreference.init(RuntimeEnvironment.getApplication())
                .putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
        // The cache, referrer, lock and config steps run in turn on the test thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Computation work and main-thread delivery are also trampolined, so no step waits on
        // another thread.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Proves that InstantSplash is the activity the launcher intent resolves to, not just one
        // started by hand.
        assertEquals(InstantSplash.class.getName(), launch.getComponent().getClassName());
        InstantSplash splash = Robolectric.buildActivity(InstantSplash.class, launch).create().start().get();
        // Advances the paused main looper clock by one second, which covers the delay after the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Robolectric records started activities instead of launching them, so the intent is read
        // back here and nothing else runs.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OnBoarding.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("on_boarding", false));
        assertTrue(splash.isFinishing());
    }
}
