/*
 * Defines a generic callback receiving one value plus a failure flag.
 */
package inapp.wysa;

public interface ValueCallback<T> {
	void onValue(T value, boolean failure);
}
