/*
 * Builds the pairs of event name and parameter Bundle that ChatApplication's logging methods send
 * to Firebase and EventLogService. The static helpers in EventData build Bundles with fixed
 * upper-case keys, and toJsonString turns an event's Bundle into JSON object text.
 */
package bot.touchkin.application;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class EventHelper {

    /**
     * Gives the text forms "true" and "false" for use as event values.
     */
    public static String booleanToString(boolean bs) {
        return bs ? "true" : "false";
    }

    /**
     * Pairs an event name with its parameter Bundle; the getters return the stored objects
     * themselves.
     */
    public static class EventData {

        private String eventName;
        private Bundle params;


        public EventData(String eventName, Bundle params) {
            this.eventName = eventName;
            this.params = params;
        }

        /**
         * The type is upper-cased, so "audio" is stored as "AUDIO"; a null type throws
         * NullPointerException, as in the other helpers that upper-case.
         */
        public static Bundle typeIndexBundle(String type, int index) {
            Bundle params = new Bundle();
            params.putString("TYPE", type.toUpperCase());
            params.putInt("INDEX", index);
            return params;
        }

        /**
         * Stores the page number and puts the progress under PERCENTAGE as a float, without
         * scaling it.
         */
        public static Bundle pageProgressBundle(int pageNumber, float progress) {
            Bundle params = new Bundle();
            params.putInt("PAGE_NUMBER", pageNumber);
            params.putFloat("PERCENTAGE", progress);
            return params;
        }

        public static Bundle sourceBundle(String source) {
            Bundle params = new Bundle();
            params.putString("SOURCE", source);
            return params;
        }

        /**
         * LENGTH holds the value exactly as given, which the parameter name gives in milliseconds.
         */
        public static Bundle typeLengthBundle(String type, int lengthMillis) {
            Bundle params = new Bundle();
            params.putString("TYPE", type.toUpperCase());
            params.putInt("LENGTH", lengthMillis);
            return params;
        }

        public static Bundle purchaseBundle(String productId, String type, String currency) {
            Bundle params = new Bundle();
            params.putString("TYPE", type.toUpperCase());
            params.putString("CURRENCY", currency);
            params.putString("PRODUCT_ID", productId);
            return params;
        }

        /**
         * Both type and contextType are upper-cased, and contextType is stored under CHANNEL.
         */
        public static Bundle transactionBundle(String type, String currency, String contextType, String product) {
            Bundle params = new Bundle();
            params.putString("TYPE", type.toUpperCase());
            params.putString("CURRENCY", currency);
            params.putString("CHANNEL", contextType.toUpperCase());
            params.putString("PRODUCT_ID", product);
            return params;
        }

        public static Bundle groupBundle(String googleString) {
            Bundle params = new Bundle();
            params.putString("GROUP", googleString);
            return params;
        }

        public String getEventName() {
            return eventName;
        }

        public Bundle getParams() {
            return params;
        }

        /**
         * Copies each Bundle entry into a JSON object; an entry that JSONObject rejects, such as a
         * NaN PERCENTAGE float, is skipped while the rest are kept, and an empty Bundle gives {}.
         */
        public String toJsonString() {
            JSONObject paramsJson = new JSONObject();
            for (String key : params.keySet()) {
                try {
                    paramsJson.put(key, params.get(key));
                } catch (JSONException ignored) {
                }
            }
            return paramsJson.toString();
        }
    }
}
