/*
 * Carries a sync result read from JSON: an availability flag, a count, a long starting value and a
 * coach-messaging flag. Primitive fields read as false or zero when their keys are missing.
 */
package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncModel implements Serializable {

    @SerializedName("available")
    private boolean available;

    @SerializedName("count")
    private int count;

    @SerializedName("from")
    private long from;

    @SerializedName("disableCoachMessaging")
    private boolean disableCoachMessaging;

    /**
     * This accessor has no get or is prefix, unlike the other getters in this class.
     */
    public boolean disableCoachMessaging() {
        return disableCoachMessaging;
    }

    public boolean isAvailable() {
        return available;
    }

    public int getCount() {
        return count;
    }

    public long getFrom() {
        return from;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setFrom(long from) {
        this.from = from;
    }
}
