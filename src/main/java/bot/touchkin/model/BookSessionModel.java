/*
 * Gson-mapped, Serializable payload for a session-booking screen. It holds slot groups under
 * string keys, a header listing days by month, disclaimers for booking, cancelling and loading, a
 * consent banner, an upcoming session and whether booking is allowed. Nested classes follow the
 * JSON nesting: BookSessionHeader to DaysData to Days, and SlotGroup to Slot. Days and Slot also
 * hold selection and display state that callers set through setters after parsing. Every nested
 * class implements Serializable, so the whole tree can travel as one Serializable object.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BookSessionModel implements Serializable {

    /**
     * Each map key leads to a list of SlotGroup, and each SlotGroup holds its own list of Slot;
     * the field is null when "slotGroup" is absent.
     */
    @Expose
    @SerializedName("slotGroup")
    private Map<String, List<SlotGroup>> slotGroup;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("header")
    private BookSessionHeader header;

    /**
     * Filled from the "disclaimerOnBook" key, so the Java name differs from the JSON name;
     * getDisclaimer and setDisclaimer use this field.
     */
    @Expose
    @SerializedName("disclaimerOnBook")
    private String disclaimer;
    @Expose
    @SerializedName("disclaimerOnCancel")
    private String disclaimerOnCancel;
    @Expose
    @SerializedName("disclaimerOnLoad")
    private String disclaimerOnLoad;

    /**
     * Reuses the consent banner type from InformedConsentModel for the "banner" key.
     */
    @Expose
    @SerializedName("banner")
    private InformedConsentModel.ConsentBanner sessionBanner;

    @Expose
    @SerializedName("upcomingSession")
    private UpcomingSession upcomingSession;

    @Expose
    @SerializedName("next_screen_type")
    private String nextScreenType;

    /**
     * Starts true. Gson builds this class through its implicit no-arg constructor, so the value
     * stays true when "canBookSession" is missing from the JSON. It changes only when the key is
     * present or setBookSession is called.
     */
    @Expose
    @SerializedName("canBookSession")
    private boolean bookSession = true;

    @Expose
    @SerializedName("cta")
    private String cta;
    public Map<String, List<SlotGroup>> getSlotGroup() {
        return slotGroup;
    }



    public void setSlotGroup(Map<String, List<SlotGroup>> slotGroup) {
        this.slotGroup = slotGroup;
    }

    public String getTitle() {
        return title;
    }

    public boolean canBookSession() {
        return bookSession;
    }

    public void setBookSession(boolean bookSession) {
        this.bookSession = bookSession;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BookSessionHeader getHeader() {
        return header;
    }

    public void setHeader(BookSessionHeader header) {
        this.header = header;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getDisclaimerOnCancel() { return disclaimerOnCancel;}

    public String getDisclaimerOnLoad() { return disclaimerOnLoad;}
    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public InformedConsentModel.ConsentBanner getSessionBanner() {
        return sessionBanner;
    }

    public UpcomingSession getUpcomingSession() {
        return upcomingSession;
    }

    public void setUpcomingSession(UpcomingSession upcomingSession) {
        this.upcomingSession = upcomingSession;
    }

    public String getNextScreenType() {
        return nextScreenType;
    }

    public void setNextScreenType(String nextScreenType) {
        this.nextScreenType = nextScreenType;
    }

    public String getCta() {
        return cta;
    }

    public static class BookSessionHeader implements Serializable {
        @Expose
        @SerializedName("daysData")
        List<DaysData> daysData;

        @Expose
        @SerializedName("title")
        String title;

        public List<DaysData> getDaysData() {
            return daysData;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class DaysData implements Serializable {
        @Expose
        @SerializedName("month")
        String month;

        @Expose
        @SerializedName("days")
        List<Days> days;

        public List<Days> getDays() {
            return days;
        }

        public String getMonth() {
            return month;
        }
    }

    /**
     * One day entry in a DaysData list. dayOfMonth, dayOfWeek and key come from JSON, and the
     * fields below them are display state filled in by callers.
     */
    public static class Days implements Serializable {
        @Expose
        @SerializedName("dayOfMonth")
        String dayOfMonth;

        @Expose
        @SerializedName("dayOfWeek")
        String dayOfWeek;

        @Expose
        @SerializedName("key")
        String key;

        /**
         * month and showMonth have no Gson annotations and are meant to be set through setMonth
         * and setShowMonth.
         */
        public String month;
        public boolean showMonth;

        /**
         * isDateSelected reads selectedText, while dateSelected is only written by setDateSelected
         * and has no getter of its own.
         */
        String selectedText;
        boolean dateSelected;

        boolean separate = false;

        public String getDayOfMonth() {
            return dayOfMonth;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public String getKey() {
            return key;
        }

        public String getMonth() {
            return month;
        }

        public String getSelectedText() {
            return selectedText;
        }

        /**
         * Derived from selectedText, not from the dateSelected field, and true only when
         * selectedText is exactly "selected". Null or "" returns false through TextUtils.isEmpty
         * before equals is reached. "Selected" also returns false, because equals is
         * case-sensitive.
         */
        public boolean isDateSelected() {
            return !TextUtils.isEmpty(selectedText) && selectedText.equals("selected");
        }

        public boolean isSeparate() {
            return separate;
        }

        public boolean isShowMonth() {
            return showMonth;
        }

        public void setDateSelected(final boolean dateSelected) {
            this.dateSelected = dateSelected;
        }

        public void setKey(final String key) {
            this.key = key;
        }

        public void setMonth(final String month) {
            this.month = month;
        }

        public void setSelectedText(final String selectedText) {
            this.selectedText = selectedText;
        }

        /**
         * Setter for the separate field, named differently from both the field and isSeparate.
         */
        public void setSeparation(boolean separate) {
            this.separate = separate;
        }

        public void setShowMonth(final boolean showMonth) {
            this.showMonth = showMonth;
        }
    }

    /**
     * A labelled group of slots; displayTime is read from the "displayText" key.
     */
    public static class SlotGroup implements Serializable {
        @Expose
        @SerializedName("displayText")
        String displayTime;

        @Expose
        @SerializedName("slots")
        List<Slot> slots;


        public String getDisplayTime() {
            return displayTime;
        }

        public List<Slot> getSlots() {
            return slots;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public void setSlots(List<Slot> slots) {
            this.slots = slots;
        }

    }

    /**
     * One bookable slot. slotSelected is local selection state with no JSON key, and it stays
     * false until setSlotSelected is called.
     */
    public static class Slot implements Serializable {
        @Expose
        @SerializedName("slotId")
        String slotId;

        @Expose
        @SerializedName("displayText")
        String displayTime;

        boolean slotSelected = false;

        public String getDisplayTime() {
            return displayTime;
        }

        public String getSlotId() {
            return slotId;
        }

        public boolean isSlotSelected() {
            return slotSelected;
        }

        public void setDisplayTime(final String displayTime) {
            this.displayTime = displayTime;
        }

        public void setSlotId(final String slotId) {
            this.slotId = slotId;
        }

        public void setSlotSelected(final boolean slotSelected) {
            this.slotSelected = slotSelected;
        }
    }

    /**
     * Upcoming appointment for the booking screen. It adds a disclaimer, description, button and
     * appointmentId to the fields inherited from PlanDetailsModel.DismissModel.
     */
    public static class UpcomingSession extends PlanDetailsModel.DismissModel implements Serializable {

        @Expose
        @SerializedName("disclaimer")
        String disclaimer;

        @Expose
        @SerializedName("description")
        String description;

        @Expose
        @SerializedName("button")
        CardsItem.Buttons button;

        @Expose
        @SerializedName("appointmentId")
        String appointmentId;

        public String getAppointmentId() {
            return appointmentId;
        }

        public CardsItem.Buttons getButton() {
            return button;
        }

        public String getDescription() {
            return description;
        }

        public String getDisclaimer() {
            return disclaimer;
        }

        public void setAppointmentId(final String appointmentId) {
            this.appointmentId = appointmentId;
        }

        public void setButton(final CardsItem.Buttons button) {
            this.button = button;
        }

        public void setDescription(final String description) {
            this.description = description;
        }

        public void setDisclaimer(final String disclaimer) {
            this.disclaimer = disclaimer;
        }
    }
}
