package bot.touchkin.utils;

/**
 * Generic callback that receives a value.
 */
public interface ValueCallback<T> {
    /**
     * Called with the delivered value.
     */
    void onValue(T val);
}
