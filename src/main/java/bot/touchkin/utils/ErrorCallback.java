package bot.touchkin.utils;

/**
 * Generic callback that can also receive an error.
 */
public interface ErrorCallback<T> extends ValueCallback<T> {
    /**
     * Receives an error message in place of a value.
     */
    void onError(String error);
}
