/*
 * Drives the app under Robolectric as a person at the device would, and reads back what the screen
 * shows. Every user step (tap, type, back, a walk file's lines) ends in settle, which advances the
 * main looper in frame-sized steps, calls follow to open activities the app started and close
 * finished ones, and waits until Backend reports quiet. The activity stack and its request codes
 * are two parallel lists that are added to and removed from together. Queries (find, texts,
 * faults, describe, screenshot) walk the roots in a fixed order: popup, dialog, then the top
 * activity's window. Each Screen registers itself on construction, and closeAll must run at the
 * end of each test to tear every one down.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's touch screen and display for the app under Robolectric: it starts the app from the
 * manifest's launch intent, keeps the stack of activities the app starts (and hands results back),
 * plays user steps (tap, type, back, wait) and tells what is on the screen. It holds no screen,
 * layout or data of the app's.
 */
public final class Screen {
    /** The screens made in this test, closed by closeAll. */
    private static final List<Screen> made = new ArrayList<>();
    /**
     * One application object shared by all screens of the test, so started-activity logs, toasts
     * and bound services are shared too.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers from the bottom of the task to the top; the last one is the resumed activity,
     * all below it have been stopped.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code of each stack entry, at the same index, or -1 for a start without result;
     * close reads it to decide whether to deliver onActivityResult.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Intents the host did not open (other packages, or a class not found); describe prints and
     * then empties this list.
     */
    private final List<String> left = new ArrayList<>();
    /**
     * Text of the newest toast settle has seen; describe prints it once and clears it.
     */
    private String lastToast;
    /**
     * The toast object lastToast was read from, so the same toast is not reported again after
     * describe clears lastToast.
     */
    private android.widget.Toast seenToast;

    /**
     * A device with an ANDROID_ID, online (its network has internet), without the Play store (its
     * billing service can not be bound, so billing reports itself unavailable), that has been up for
     * a while (time since boot starts past the app's 10 s throttles).
     */
    public Screen() {
        // A fixed ANDROID_ID so the app's reads of the device id return a value rather than
        // nothing.
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5ca1ab1e0ddba11");
        // The active network is given a capability set holding only INTERNET, so the app's
        // connectivity checks see an online device.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        // Binding this action fails, which is what makes billing report itself unavailable.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        // Advanced only when less than 60 s has passed since boot, so a second Screen in the same
        // test does not push the clock on again; afterwards elapsedRealtime is at least 60 s.
        if (android.os.SystemClock.elapsedRealtime() < 60000) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        }
        // Frames come every 16 ms of the clock, as on a device, so an endless animation is a frame a step.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // With the choreographer paused, frames come only as the looper clock moves; settle moves
        // it in 16 ms steps, so each of its rounds is one frame.
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // As on a device, a bind creates the app's service (the first bind), the last unbind destroys it,
        // and an unbind calls no onServiceDisconnected: Robolectric's real bound services.
        System.setProperty("robolectric.bindRealServices", "true");
        // Without this, an unbind would call onServiceDisconnected, which a device never does for
        // an ordinary unbind.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Recorded so closeAll can find and tear down this screen's activities.
        made.add(this);
    }

    /**
     * Ends the test's app as the end of its process does: every activity still open and every service
     * still bound is destroyed, and their work with them (event bus subscriptions, timers,
     * sockets), so that none of it reaches the next test's stand-in. Tests call it as they end.
     */
    public static void closeAll() {
        for (Screen screen : made) {
            // Walks from the top down, so each activity is destroyed after those opened over it.
            for (int i = screen.stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = screen.stack.get(i);
                // The top one is resumed; those below it were stopped as it opened.
                if (i == screen.stack.size() - 1) controller.pause().stop();
                // One the app already destroyed (for instance through its own finish and a settle)
                // is left as it is.
                if (!controller.get().isDestroyed()) controller.destroy();
            }
            // Both lists are cleared together, keeping them the same length.
            screen.stack.clear();
            screen.requestCodes.clear();
        }
        // The last unbind of a service destroys it, as the end of the process would.
        for (android.content.ServiceConnection bound : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections())) {
            RuntimeEnvironment.getApplication().unbindService(bound);
        }
        made.clear();
        // Recorded recreate() requests from this test are dropped so none of them acts on a later
        // test's activities.
        Relaunch.asked.clear();
    }

    /** Starts the app as the launcher does, and settles. */
    public Screen launch() {
        // The launcher intent is the one the manifest marks MAIN/LAUNCHER; it is opened without a
        // request code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch, -1);
        settle(1000);
        // The launcher's checks run on background threads with a real one-second delay.
        for (int wait = 0; wait < 50 && !stack.isEmpty() && stack.get(0).get().getClass().getName()
                .equals(launch.getComponent().getClassName()) && !top().isFinishing(); wait++) {
            // Waits up to 50 rounds of 100 ms real sleep plus 100 ms of looper time (at most about
            // 5 s of real time in sleep), and stops as soon as the launch activity is no longer at
            // the bottom of the stack or the top activity is finishing.
            sleep(100);
            settle(100);
        }
        return this;
    }

    /** Opens one screen of the app by its intent (as another screen of the app would), and settles. */
    public Screen start(Intent intent) {
        // -1: an activity opened this way hands no result back when it closes.
        open(intent, -1);
        settle(1000);
        return this;
    }

    /** Leaves the app signed in as this user of the stand-in: the api and bot tokens its sign-up keeps. */
    public static Store.User signIn(Store.User user) {
        // Writes the two tokens straight into the app's preferences; no Screen is needed. The user
        // is returned so the call can be chained.
        ContentPreference preferences = ContentPreference.init(RuntimeEnvironment.getApplication());
        preferences.putString(ContentPreference.PreferenceKey.TOKEN, user.token);
        preferences.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
        return user;
    }

    /** The steps of a walk file, with the steps of each "play FILE" line (a file beside it) in its place. */
    public static List<String> steps(File walk) {
        // Lines are trimmed; blank lines and lines starting with # are skipped. A "play" line
        // names a file beside this walk file, read recursively, so its steps appear in place of
        // the line.
        List<String> steps = new ArrayList<>();
        try {
            for (String line : java.nio.file.Files.readAllLines(walk.toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("play ")) steps.addAll(steps(new File(walk.getParentFile(), line.substring(5).trim())));
                else steps.add(line);
            }
        } catch (java.io.IOException e) {
            // The checked IOException is rethrown unchecked so the test fails at once with the
            // cause.
            throw new IllegalStateException(e);
        }
        return steps;
    }

    /** Plays every step of a walk file. */
    public Screen play(String walk) {
        // The walk name is resolved against src/test/resources/walks, relative to the working
        // directory the tests run in.
        for (String step : steps(new File("src/test/resources/walks", walk))) step(step);
        return this;
    }

    /** Plays one step of a walk: "tap NAME", "press NAME" (long), "type ID TEXT", "done ID" (the keyboard's done), "back", "wait [MS]". */
    public void step(String line) {
        // At most three parts, so the text of "type" keeps its own spaces: "type email a b c"
        // gives ["type", "email", "a b c"].
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                // The name is the rest of the trimmed line after "tap ", so names with spaces
                // work: "tap Sign in" taps "Sign in".
                tap(line.trim().substring(4).trim());
                break;
            case "type":
                // "type ID" with no text sets the field to the empty string.
                type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                back();
                break;
            case "press":
                // Six characters skip "press " the same way the tap case skips "tap ".
                press(line.trim().substring(6).trim());
                break;
            case "done":
                // Pressing done goes through the field's editor action, so the app's
                // OnEditorActionListener runs as it would from the keyboard.
                View field = await(words[1]);
                if (!(field instanceof EditText)) throw new AssertionError("no field " + words[1] + "\n" + describe());
                ((EditText) field).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
                settle(300);
                break;
            case "wait":
                // A bare "wait" lets the clock run for 1000 ms; a number that does not parse
                // throws NumberFormatException.
                settle(words.length > 1 ? Long.parseLong(words[1]) : 1000);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** Settles until a view with this id name or text shows (the app's first request may be slow to leave). */
    public View await(String name) {
        // Checks by real time, up to 10 s, settling 200 ms of looper time between checks; find
        // runs once more for the result, which may be null if the view never showed.
        until(() -> find(name) != null, 10000);
        return find(name);
    }

    /**
     * Taps the visible view with this id name or this text (a popup's, then a dialog's views first), once it shows.
     * With touches on, the tap is a finger's: a press and a lift at the middle of the view's shown part, which
     * must reach the view (or the parent that takes its taps), not one that covers it.
     */
    public void tap(String name) {
        View view = await(name);
        // A null here means await ran out of time without the view appearing; the message includes
        // the whole screen to show what was there instead.
        if (view == null) throw new AssertionError("nothing to tap named " + name + "\n" + describe());
        View target = view;
        // Climbs to the nearest ancestor that reacts to clicks, since a text inside a row often
        // has the row's listener.
        while (!target.hasOnClickListeners() && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // When no ancestor reacts either, the view itself is clicked, so performClick still runs
        // on what was named.
        if (!target.hasOnClickListeners() && !target.isClickable()) target = view;
        // A touch that misses still ends in performClick, so the walk goes on; the miss is kept
        // for faults.
        if (!touches || !touch(view, target)) target.performClick();
        settle(300);
    }

    /** Taps are a finger's touches (see tap), not clicks handed to the view. */
    public Screen touches() {
        touches = true;
        return this;
    }

    /**
     * Off by default: taps are performClick calls unless touches() was called.
     */
    private boolean touches;
    /** The touches that missed their view, told (once) by faults. */
    private final List<String> missed = new ArrayList<>();

    /** Touches the view's middle; tells whether the touch reached it (else it is one of the faults). */
    private boolean touch(View view, View target) {
        // The visible rect is in screen coordinates; an empty one means no pixel of the view can
        // be touched.
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            missed.add("a touch can not reach " + label(view) + ": nothing of it shows");
            return false;
        }
        // Touch events are dispatched to the root in its own coordinates, so the root's screen
        // position is subtracted: a centre at 540,1200 with the root at 0,63 becomes 540,1137.
        View root = view.getRootView();
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        float x = shown.exactCenterX() - origin[0];
        float y = shown.exactCenterY() - origin[1];
        long down = android.os.SystemClock.uptimeMillis();
        // Press at the current uptime, with no meta keys held.
        android.view.MotionEvent press = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        // After ACTION_DOWN each ViewGroup keeps the child that took the touch in the framework's
        // private mFirstTouchTarget; following its child fields down from the root reaches the
        // deepest view that took the press.
        View taker = root;
        for (Object first; taker instanceof ViewGroup
                && (first = ReflectionHelpers.getField(taker, "mFirstTouchTarget")) != null; ) {
            taker = ReflectionHelpers.getField(first, "child");
        }
        boolean reached = false;
        // The touch counts only if the taker is the view or one of its ancestors no higher than
        // target: a taker above target, or a view covering this one, is a miss.
        for (View on = view; on != null; on = on.getParent() instanceof View ? (View) on.getParent() : null) {
            if (on == taker) reached = true;
            if (on == target) break;
        }
        // The lift comes 50 ms after the press at the same point, short enough to be a click
        // rather than a long press.
        android.view.MotionEvent lift = android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(lift);
        // Both events are recycled only after both dispatches, returning them to MotionEvent's
        // pool.
        press.recycle();
        lift.recycle();
        // A taker equal to the root means no child took the press at all.
        if (!reached) missed.add("a touch on " + label(view) + " reached " + (taker == root ? "nothing" : label(taker)));
        return reached;
    }

    /**
     * Class name, then id name if any, then quoted text for text views, as in Button login "Sign
     * in".
     */
    private String label(View view) {
        String id = idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id == null ? "" : " " + id) + text;
    }

    /**
     * What a phone's user could not use on this screen: a text, picture or control that shows (by its
     * visibility) but is 0 px, or lies off the screen or outside its parents where nothing scrolls it in, and a
     * text on top whose place on the drawn screen is one colour; and the touches that missed their view.
     * With every view's size and place (in px) when asked.
     */
    public List<String> faults(boolean places) {
        // Missed touches are moved into this report and cleared, so each is reported once.
        List<String> faults = new ArrayList<>(missed);
        missed.clear();
        for (View root : roots()) {
            // At least 1x1, since Bitmap.createBitmap rejects a zero width or height.
            Bitmap shown = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            // The root is drawn once so blank can read the pixels behind each text.
            root.draw(new Canvas(shown));
            faults(root, faults, places, shown);
        }
        return faults;
    }

    /** Whether the screen's pixels where the text lies are all of one colour (its text in the colour of its background). */
    private static boolean blank(Bitmap screen, android.graphics.Rect area) {
        // Copied because intersect changes the rect it is called on.
        area = new android.graphics.Rect(area);
        // A text entirely outside the drawn bitmap is not judged blank.
        if (!area.intersect(0, 0, screen.getWidth(), screen.getHeight())) return false;
        int first = screen.getPixel(area.left, area.top);
        // Every second pixel in each direction is sampled; alpha is not compared.
        for (int y = area.top; y < area.bottom; y += 2) {
            for (int x = area.left; x < area.right; x += 2) {
                int pixel = screen.getPixel(x, y);
                // Colours count as the same while red, green and blue differences sum to at most
                // 40: white against 240,250,255 differs by 20 and matches, against 200,200,200 by
                // 165 and does not.
                if (Math.abs(Color.red(pixel) - Color.red(first)) + Math.abs(Color.green(pixel) - Color.green(first))
                        + Math.abs(Color.blue(pixel) - Color.blue(first)) > 40) return false;
            }
        }
        return true;
    }

    private void faults(View view, List<String> faults, boolean places, Bitmap screen) {
        // An invisible view is skipped with its whole subtree, so nothing under a hidden view is
        // reported.
        if (!visible(view)) return;
        // A collapsing toolbar draws its toolbar's title itself, and leaves the toolbar's own title view no room.
        boolean drawnAbove = view.getParent() instanceof androidx.appcompat.widget.Toolbar
                && view.getParent().getParent() instanceof com.google.android.material.appbar.CollapsingToolbarLayout
                && ((com.google.android.material.appbar.CollapsingToolbarLayout) view.getParent().getParent()).isTitleEnabled();
        // Content is a non-empty text, an image with a drawable, or anything with a click
        // listener; the collapsing toolbar exception applies only to the text case, as && binds
        // tighter than ||.
        boolean content = !drawnAbove && view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view.hasOnClickListeners();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The place list, when asked, holds every visible view, indented by two spaces, with a
        // String tag when it has one.
        if (places) faults.add("  " + label(view) + (view.getTag() instanceof String ? " [" + view.getTag() + "]" : "") + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1]);
        // A zero-size view is reported only as 0 px; the else-if keeps it from also being reported
        // as off the screen.
        if (content && (view.getWidth() == 0 || view.getHeight() == 0)) {
            faults.add(label(view) + " is 0 px (" + view.getWidth() + "x" + view.getHeight() + ")");
        } else if (content && !scrolled(view)) {
            android.graphics.Rect shown = new android.graphics.Rect();
            if (!view.getGlobalVisibleRect(shown)) {
                faults.add(label(view) + " is off the screen (" + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1] + ")");
            } else if (shown.width() < view.getWidth() / 2 || shown.height() < view.getHeight() / 2) {
                faults.add(label(view) + " is cut off (" + shown.width() + "x" + shown.height() + " of " + view.getWidth() + "x" + view.getHeight() + " shows)");
            }
        }
        android.graphics.Rect text = new android.graphics.Rect();
        // A text is judged blank only when it is sized, not fading, at least partly shown, and the
        // top view at its centre is itself, so text covered by a menu or another view is not
        // judged.
        if (content && view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0
                && view.getWidth() > 0 && view.getHeight() > 0 && !fading(view)
                && view.getGlobalVisibleRect(text) && top(view.getRootView(), text.centerX(), text.centerY()) == view
                && blank(screen, text)) {
            faults.add(label(view) + " does not show its text (in the colour of its background)");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked in drawing order, so the report lists views from back to front.
            for (int i = 0; i < group.getChildCount(); i++) faults(group.getChildAt(i), faults, places, screen);
        }
    }

    /** The view drawn last at this point of the window (a menu opened over the screen covers what is under it). */
    private static View top(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            android.graphics.Rect area = new android.graphics.Rect();
            // Children are tried from last to first, as later children are drawn over earlier
            // ones; the first visible one containing the point is descended into, and a view with
            // no such child is itself the top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(area) && area.contains(x, y)) {
                    return top(child, x, y);
                }
            }
        }
        return view;
    }

    /** Still coming in or going out: it, or a parent, runs a view animation or is not yet opaque. */
    private static boolean fading(View view) {
        for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            // Any ancestor with alpha below 1, or with a view animation not yet ended, makes the
            // text count as fading, so its colour is not judged mid-transition.
            if (up.getAlpha() < 1 || up.getAnimation() != null && !up.getAnimation().hasEnded()) return true;
        }
        return false;
    }

    /** Inside a list, pager or scrolling view, which brings it in when the user scrolls. */
    private static boolean scrolled(View view) {
        for (android.view.ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View up = (View) parent;
            // Known scrolling containers are matched by type, and any other ancestor counts if it
            // can still scroll in either direction.
            if (up instanceof android.widget.ScrollView || up instanceof android.widget.HorizontalScrollView
                    || up instanceof androidx.core.widget.NestedScrollView || up instanceof android.widget.AbsListView
                    || up instanceof androidx.recyclerview.widget.RecyclerView || up instanceof androidx.viewpager.widget.ViewPager
                    || up.canScrollVertically(1) || up.canScrollVertically(-1)
                    || up.canScrollHorizontally(1) || up.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    /** Long-presses the visible view with this id name or text (or the nearest parent that takes it). */
    public void press(String name) {
        View view = await(name);
        while (view != null && !view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // Fails when neither the view nor any ancestor is long-clickable, printing the screen for
        // context.
        if (view == null || !view.isLongClickable()) throw new AssertionError("nothing to press named " + name + "\n" + describe());
        // performLongClick calls the long-click listener directly; no touch events are sent.
        view.performLongClick();
        settle(300);
    }

    public void type(String id, String text) {
        View view = await(id);
        // Only an EditText can be typed into; any other view with this name fails the step.
        if (!(view instanceof EditText)) throw new AssertionError("no field " + id + "\n" + describe());
        view.requestFocus();
        ((EditText) view).setText(text);
        settle(100);
    }

    public void back() {
        // A showing dialog takes back first, as it would on a device; only without one does the
        // top activity get it.
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else top().onBackPressed();
        settle(300);
    }

    /**
     * Runs the main looper until the app's own network calls have been answered and nothing is left
     * to do, then lets the clock run on for the given time (animations and delayed steps).
     */
    public void settle(long millis) {
        // Backend.get() may be null when no backend runs; then only the looper's idleness decides
        // when the screen is settled.
        Backend backend = Backend.get();
        // A real-time cap of 20 s on the waiting phase, so a backend that never goes quiet cannot
        // stall a test forever.
        long until = System.currentTimeMillis() + 20000;
        int calm = 0;
        // Settled after three rounds in a row with the backend quiet and the looper idle; any busy
        // round resets the count, so quiet, quiet, busy, quiet, quiet, quiet ends after six
        // rounds.
        while (calm < 3 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            follow();
            frame();
            boolean quiet = (backend == null || backend.quiet()) && shadowOf(Looper.getMainLooper()).isIdle();
            calm = quiet ? calm + 1 : 0;
            // The real sleep gives the backend's threads time to answer requests the app has sent.
            sleep(quiet ? 30 : 20);
        }
        // The clock then runs in 100 ms steps, rounding up: 250 runs steps at 0, 100 and 200, 300
        // ms in all.
        for (long run = 0; run < millis; run += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            frame();
            // A request the app just started (a socket.io packet too) needs a moment to reach the stand-in.
            sleep(5);
            // A request sent during these steps is waited for at once with a nested settle(0), so
            // the clock does not run on while an answer is pending.
            if (backend != null && !backend.quiet()) settle(0);
        }
        // A delayed step may have just sent a request the stand-in has not seen yet.
        if (millis > 0) settle(0);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Compared by identity, so a toast already read is not taken up again after describe has
        // cleared lastToast.
        if (toast != null && toast != seenToast) {
            seenToast = toast;
            lastToast = ShadowToast.getTextOfLatestToast();
        }
    }

    /** Settles until the condition holds or the bound (real time) runs out; tells whether it holds. */
    public boolean until(java.util.function.BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        boolean holds;
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) settle(200);
        return holds;
    }

    /** A device's frames move scrollers on as they draw (a pager turning to a page); the host draws none. */
    private void frame() {
        // Only the top activity's window is moved on; windows below it are not on screen.
        if (!stack.isEmpty()) computeScroll(top().getWindow().getDecorView());
    }

    private static void computeScroll(View view) {
        // computeScroll is where views driven by a Scroller move to their next position; calling
        // it on every view does what a drawn frame would.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScroll(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so code further up still sees the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** Opens the activities the app started, hands results back to their callers and drops finished ones. */
    private void follow() {
        // Loops until a pass opens, closes or relaunches nothing, since each of these can lead to
        // further starts or finishes.
        boolean changed = true;
        while (changed) {
            changed = false;
            // Each start is logged twice, plain and with its request code: the host takes both, so
            // that neither log keeps a start it has opened.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                ShadowActivity.IntentForResult started = ReflectionHelpers.callInstanceMethod(
                        shadowOf(InstrumentationRegistry.getInstrumentation()), "getNextStartedActivityForResult");
                // A start not found in the for-result log opens with -1, so it hands no result
                // back.
                open(intent, started == null ? -1 : started.requestCode);
                changed = true;
                // All pending starts are opened before finished activities are looked at.
                continue;
            }
            // Walks from the top down and acts on at most one activity per pass, then starts over,
            // as each close or relaunch shifts the indices.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // One that called recreate() too goes as well: a device relaunches it, then destroys it.
                    Relaunch.asked.remove(activity);
                    close(i);
                    changed = true;
                    break;
                }
                // remove returns true only if this activity had asked, so each request is acted on
                // once.
                if (Relaunch.asked.remove(activity)) {
                    relaunch(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    /** As a device relaunches an activity that called recreate(): a fresh instance, given its saved state, takes its place. */
    private void relaunch(int index) {
        ActivityController<? extends Activity> old = stack.get(index);
        Activity activity = old.get();
        // The top activity is resumed and must be paused first; those below are already stopped.
        boolean top = index == stack.size() - 1;
        android.os.Bundle state = new android.os.Bundle();
        if (top) old.pause();
        // State is saved into the bundle before destroy, then handed to the new instance.
        old.stop().saveInstanceState(state).destroy();
        // The new instance is built from the same class and intent, placed at the same index, so
        // its request code in requestCodes still applies.
        ActivityController<? extends Activity> fresh = Robolectric.buildActivity(activity.getClass(), activity.getIntent());
        stack.set(index, fresh);
        // The top one is brought all the way to resumed with the saved state; one below it is
        // created, restored and then stopped again, matching the others under the top.
        if (top) fresh.setup(state);
        else fresh.create(state).start().restoreInstanceState(state).postCreate(state).stop();
    }

    private void open(Intent intent, int requestCode) {
        String own = app.getPackageName();
        // Only intents naming a class in this package open directly; others are examined below.
        if (intent.getComponent() == null || !own.equals(intent.getComponent().getPackageName())) {
            // An implicit intent with an action that resolves to one of this app's own activities
            // is made explicit and opened, as a device would route it.
            if (intent.getComponent() == null && intent.getPackage() == null && intent.getAction() != null
                    && app.getPackageManager().resolveActivity(intent, 0) != null
                    && own.equals(app.getPackageManager().resolveActivity(intent, 0).activityInfo.packageName)) {
                String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
                intent = new Intent(intent).setClassName(own, name);
            } else {
                // Anything else leaves the app: it is recorded, extras included, for describe, and
                // nothing opens.
                left.add(intent.toString() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
                return;
            }
        }
        try {
            // The component's class is loaded by name; if it is missing, the intent is recorded in
            // left instead of opening.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            if (clear) {
                // With CLEAR_TASK every activity already open is finished; follow then closes them
                // on its next pass.
                for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).get().finish();
            }
            // The current top is paused and stopped unless it is already finishing, in which case
            // close handles its lifecycle later.
            if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // As on a device, only the activity at the bottom of the task is its root (Robolectric says each is).
            shadowOf(controller.get()).setIsTaskRoot(clear || stack.isEmpty());
            // Added to both lists together, keeping each request code at its activity's index.
            stack.add(controller);
            requestCodes.add(requestCode);
            // setup runs the new activity through create, start, post-create, resume and makes it
            // visible.
            controller.setup();
        } catch (ClassNotFoundException e) {
            left.add(intent.toString());
        }
    }

    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.get(index);
        Activity activity = controller.get();
        // Read before removal, as the two lists shift together.
        int requestCode = requestCodes.get(index);
        boolean wasTop = index == stack.size() - 1;
        // An activity the app already destroyed is not put through pause, stop and destroy again.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
        stack.remove(index);
        requestCodes.remove(index);
        // Only closing the top one uncovers another: it gets the result, if started for one, and
        // then resumes; closing one lower down changes nothing for the rest.
        if (wasTop && !stack.isEmpty()) {
            Activity below = top();
            if (requestCode >= 0) {
                // The closed activity's result code and intent, as it set them, go to the activity
                // that started it, with the request code it used.
                shadowOf(below).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            // An uncovered activity that is itself finishing is not resumed; follow closes it on
            // its next pass.
            if (!below.isFinishing()) stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** The activity on top. */
    public Activity top() {
        // Fails the test rather than returning null when no activity is open.
        if (stack.isEmpty()) throw new AssertionError("no activity is open");
        return stack.get(stack.size() - 1).get();
    }

    public boolean isOpen() {
        return !stack.isEmpty();
    }

    /** The dialog showing over the top activity, if any (a dialog fragment's dialog included). */
    public Dialog dialog() {
        // Dialog fragments of the top activity are looked at first, then the newest plain dialog,
        // which counts only while it is still showing.
        if (!stack.isEmpty() && top() instanceof FragmentActivity) {
            Dialog shown = showingDialog(((FragmentActivity) top()).getSupportFragmentManager().getFragments());
            if (shown != null) return shown;
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    private static Dialog showingDialog(List<Fragment> fragments) {
        // Depth first, newest fragment first, and child fragments before their parent, so a dialog
        // opened from inside a fragment wins over one further down.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            Dialog inner = showingDialog(fragment.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) return dialog;
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        // The order here decides what find matches first: popup (placed at index 0), then dialog,
        // then the activity under them.
        if (dialog != null && dialog.getWindow() != null) roots.add(dialog.getWindow().getDecorView());
        if (!stack.isEmpty()) roots.add(top().getWindow().getDecorView());
        // Robolectric keeps only the latest popup window, and it counts only while showing.
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) roots.add(0, popup.getContentView());
        return roots;
    }

    /** The visible view with this id name, or else with this text (ignoring case). */
    public View find(String name) {
        // All roots are searched by id before any is searched by text, so an id in the activity
        // wins over a matching text in a dialog.
        for (View root : roots()) {
            View byId = search(root, name, true);
            if (byId != null) return byId;
        }
        for (View root : roots()) {
            View byText = search(root, name, false);
            if (byText != null) return byText;
        }
        return null;
    }

    /** Shown, and not on a page of a pager that is scrolled away. */
    private static boolean visible(View view) {
        // isShown covers the view and every ancestor being VISIBLE and attached.
        if (!view.isShown()) return false;
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof androidx.viewpager.widget.ViewPager) {
                // A pager page is hidden when it lies entirely outside the pager's scrolled
                // window: with a 1080 px pager at scrollX 1080, the page at left 0 gives -1080 and
                // is hidden, the page at left 1080 gives 0 and shows.
                int left = child.getLeft() - parent.getScrollX();
                if (left >= parent.getWidth() || left + child.getWidth() <= 0) return false;
            }
        }
        return true;
    }

    private View search(View view, String name, boolean byId) {
        // An invisible view ends the search of its whole subtree.
        if (!visible(view)) return null;
        if (byId ? name.equals(idName(view))
                : view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = search(group.getChildAt(i), name, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String idName(View view) {
        // View.NO_ID is -1; ids at or below zero have no resource name to look up.
        if (view.getId() == View.NO_ID || view.getId() <= 0) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            // Ids with no entry in the resources (views given ids in code) make the lookup throw;
            // they are treated as having no id name.
            return null;
        }
    }

    /** All visible texts of the screen (dialog first), one a line with their view id names. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        // The same root order as find: popup, dialog, then the activity.
        for (View root : roots()) collect(root, out);
        return out.toString();
    }

    private void collect(View view, StringBuilder out) {
        if (!visible(view)) return;
        String id = idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            // An empty field shows its hint, marked so it is not taken for typed text.
            if (shown.isEmpty() && text.getHint() != null) shown = "(hint) " + text.getHint();
            // Switches and check boxes add their state, as in "  remember: Keep me [on]".
            if (view instanceof CompoundButton) shown += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
            // Text views with neither text nor id are left out; a line reads "  id: text", with
            // "-" when there is no id name.
            if (!shown.isEmpty() || id != null) {
                out.append("  ").append(id == null ? "-" : id).append(": ")
                        .append(shown.replace('\n', ' ')).append('\n');
            }
        } else if (id != null && (view.hasOnClickListeners() || view instanceof ImageView)) {
            out.append("  ").append(id).append(": [").append(view.getClass().getSimpleName())
                    .append(view.getContentDescription() != null ? " " + view.getContentDescription() : "")
                    .append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** What a person sees now: the activity on top, a dialog over it, the latest toast, intents that left the app, the texts. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        // top() is called only when the stack is non-empty, as it fails on an empty one.
        out.append("activity: ").append(stack.isEmpty() ? "none" : top().getClass().getName()).append('\n');
        Dialog dialog = dialog();
        if (dialog != null) out.append("dialog: ").append(dialog.getClass().getName()).append('\n');
        if (!stack.isEmpty() && top() instanceof FragmentActivity) {
            // Only the top activity's own fragments are listed by name; dialog fragments nested in
            // child fragments are not.
            for (Fragment fragment : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    out.append("dialog fragment: ").append(fragment.getClass().getName()).append('\n');
                }
            }
        }
        if (lastToast != null) out.append("toast: ").append(lastToast).append('\n');
        for (String intent : left) out.append("left the app: ").append(intent).append('\n');
        // The left intents and the toast are consumed here, so a later describe shows only what
        // happened after this one.
        left.clear();
        lastToast = null;
        out.append(texts());
        return out.toString();
    }

    /**
     * Sets the drawing time in the view's AttachInfo, which view animations read as the current
     * time while drawing.
     */
    private static void drawingTime(View view, long time) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(view);
            java.lang.reflect.Field drawing = attachInfo.getClass().getDeclaredField("mDrawingTime");
            drawing.setAccessible(true);
            drawing.setLong(attachInfo, time);
        } catch (ReflectiveOperationException | NullPointerException e) {
            // not attached: nothing animates
        }
    }

    /** Draws the screen (and a dialog over it) into a PNG file. */
    public void screenshot(File file) {
        // With no activity open, no file is written.
        if (stack.isEmpty()) return;
        View decor = top().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // View animations run only as frames are drawn, and the host draws no frames: the first draws
        // start them (nested ones a frame later), the picture is the screen as a device shows it by then.
        long now = android.os.SystemClock.uptimeMillis();
        // Three draws with drawing times now, now + 1 s and now + 2 s: the first starts view
        // animations, the later ones carry them, and nested ones, towards their end.
        for (int frame = 0; frame < 3; frame++) {
            drawingTime(decor, now + 1000 * frame);
            // Each draw starts from white so earlier frames do not show through transparent parts.
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
        }
        // Reset to now so later draws do not take animations to be two seconds on.
        drawingTime(decor, now);
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            View over = dialog.getWindow().getDecorView();
            // The screen is dimmed with black at alpha 0x66 before the dialog is drawn over it.
            canvas.drawColor(0x66000000);
            canvas.save();
            // The dialog is centred, or pinned to the top-left corner when it is larger than the
            // screen.
            canvas.translate(Math.max(0, (width - over.getWidth()) / 2f), Math.max(0, (height - over.getHeight()) / 2f));
            over.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
