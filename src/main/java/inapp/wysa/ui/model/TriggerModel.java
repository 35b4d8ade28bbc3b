/*
 * A Gson-mapped trigger: the event name comes from "trigger_event" and an arbitrary payload map
 * from "payload". It is Serializable so it can be passed in Bundles.
 */
package inapp.wysa.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class TriggerModel implements Serializable {
    @SerializedName("trigger_event")
    String trigger;
    @SerializedName("payload")
    Map<String, Object> payload;

    @Override
    public boolean equals(Object obj) {
        // Equality uses the trigger name only; two instances both named "open" but with different
        // payloads are equal. For any other type the call falls back to identity, which gives
        // false.
        if (obj instanceof TriggerModel) {
            TriggerModel model = (TriggerModel) obj;
            return this.trigger.equals(model.trigger);
        }
        return super.equals(obj);
    }

    public Map<String, Object> getPayload() {
        return payload;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setPayload(Map<String, Object> payload) {
        this.payload = payload;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }
}
