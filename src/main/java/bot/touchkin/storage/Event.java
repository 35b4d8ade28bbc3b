/*
 * Row of the Room Event table. The Gson names match the column names, while inSync maps to in_sync
 * only through EventDaoImpl.
 */
package bot.touchkin.storage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable {
    @SerializedName("event_id")
    public String event_id;
    @SerializedName("name")
    public String name;
    @SerializedName("time")
    public double time;
    @SerializedName("params")
    public String params;
    public boolean inSync;

}
