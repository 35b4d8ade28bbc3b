/*
 * Static log methods whose bodies are empty, so calls do nothing.
 */
package bot.touchkin.utils;

public class Logger {


    public static void log(String type, String message) {
    }

    public static void logDebug(String type, String message) {
    }

}
