/*
 * Wraps one session summary parsed from JSON. The summary holds a list of calendar strings, a map
 * from string keys to lists of journey items, and a nested string map read from
 * "calendar_payload". The getters and addSummary create empty containers lazily so callers can add
 * data without first checking for null.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JourneyModel implements Serializable {

    @Expose
    @SerializedName("session_summary")
    private SessionSummary sessionSummary;

    public SessionSummary getSessionSummary() {
        return sessionSummary;
    }

    public void setSessionSummary(SessionSummary sessionSummary) {
        this.sessionSummary = sessionSummary;
    }

    public static class SessionSummary implements Serializable {
        @Expose
        @SerializedName("calendar")
        private List<String> calendar = null;

        /**
         * Declared as ConcurrentHashMap so Gson builds that concrete type. That map rejects null
         * keys and values, which is why addSummary skips null arguments.
         */
        @Expose
        @SerializedName("summaries")
        private ConcurrentHashMap<String, List<JourneyItemModel>> summaries;

        @Expose
        @SerializedName("calendar_payload")
        private Map<String, Map<String, String>> stringObjectMap;


        /**
         * Creates the map even when the key or summary is null, so getSummaries is non-null after
         * any call. An existing list under the same key is replaced, not merged.
         */
        public void addSummary(String key, List<JourneyItemModel> summary) {
            if (summaries == null) {
                summaries = new ConcurrentHashMap<>();
            }
            if (null != key && null != summary) {
                summaries.put(key, summary);
            }
        }

        /**
         * Unlike the consent getters, the empty list is stored in the field, so items added
         * through the returned list are kept.
         */
        public List<String> getCalendar() {
            if (calendar == null) {
                calendar = new ArrayList<>();
            }
            return calendar;
        }

        /**
         * There is no lazy default and no setter, so this stays null unless the JSON sends
         * "calendar_payload".
         */
        public Map<String, Map<String, String>> getStringObjectMap() {
            return stringObjectMap;
        }

        public ConcurrentHashMap<String, List<JourneyItemModel>> getSummaries() {
            return summaries;
        }

        public void setCalendar(List<String> calendar) {
            this.calendar = calendar;
        }

        public void setSummaries(ConcurrentHashMap<String, List<JourneyItemModel>> summaries) {
            this.summaries = summaries;
        }
    }


}
