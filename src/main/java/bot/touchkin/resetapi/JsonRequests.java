/*
 * Wraps an object's toString() text as a UTF-8 JSON request body, so callers should pass something
 * whose toString is JSON.
 */
package bot.touchkin.resetapi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequests {
    public static <T> RequestBody toJsonBody(T name) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), name.toString());
    }
}
