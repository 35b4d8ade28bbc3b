/*
 * Gson-mapped, Serializable message list with an id, a send time, a previous URL and a timestamp.
 * addData merges new items, getCleanData removes repeated ids and sorts by timestamp, and
 * getIndexByProperty finds an item's position. All three work on the same data list, so positions
 * depend on the last merge or clean.
 */
package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoachDataModel implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("sentAt")
    private String sentAt;

    @SerializedName("data")
    private List<DataItem> data = new ArrayList<>();

    @SerializedName("previousUrl")
    private String previousUrl;

    @SerializedName("unread")
    private int unread = 0;

    @SerializedName("timestamp")
    long timestamp;

    /**
     * The list is rebuilt from a HashSet, so DataItem's equals and hashCode decide what counts as
     * a duplicate. The resulting order is the set's iteration order, not arrival order, and
     * getCleanData restores timestamp order.
     */
    public void addData(List<DataItem> newList) {
        data.addAll(newList);
        // Merge without duplicates
        final Set<DataItem> newSet = new HashSet<>();
        newSet.addAll(data);
        data.clear();
        data.addAll(newSet);
    }

    /**
     * Keeps one item per id: the last one seen, placed where that id first appeared. It then sorts
     * ascending by timestamp, changing data in place and returning the same list. For example,
     * A(id 1, t 5), B(id 2, t 3), C(id 1, t 9) gives B, then C.
     */
    public List<DataItem> getCleanData() {
        if (data != null) {
            final Map<String, DataItem> map = new LinkedHashMap<>();
            for (int i = 0; i < data.size(); i++) {
                map.put(data.get(i).getId(), data.get(i));
            }
            data.clear();
            data.addAll(map.values());
            Collections.sort(data, (o1, o2) -> Long.compare(o1.timestamp, o2.timestamp));
            return data;
        }
        return new ArrayList<>();
    }

    public List<DataItem> getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    /**
     * Linear search by id that returns -1 when nothing matches; the index stays valid only until
     * data is next reordered.
     */
    public int getIndexByProperty(String userMessageID) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(userMessageID)) {
                return i;
            }
        }
        return -1;
    }

    public String getPreviousUrl() {
        return previousUrl;
    }

    public String getSentAt() {
        return sentAt;
    }

    public long getTimeStamp() {
        return timestamp;
    }


    public void setData(final List<DataItem> data) {
        this.data = data;
    }

    public void setSentAt(final String sentAt) {
        this.sentAt = sentAt;
    }

    public void setTimeStamp(final long timeStamp) {
        this.timestamp = timeStamp;
    }


}
