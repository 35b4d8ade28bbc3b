/*
 * Callback with a single no-argument onReady notification.
 */
package bot.touchkin.utils;

public interface ReadyListener{
    void onReady();
}
