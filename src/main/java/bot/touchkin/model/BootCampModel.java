/*
 * Gson-mapped, Serializable payload for a boot camp plan screen. It holds header text, plan lists
 * under the journey, current, recommended and other keys, a call to action, purchase options and
 * tools header text. getCurrent, getOthers and getRecommended never return null, so callers can
 * iterate them without a check. The other getters return the fields as parsed.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BootCampModel implements Serializable {
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("subtitle")
    String subtitle;

    @Expose
    @SerializedName("trial_button_text")
    String trial_button_text;

    /**
     * Starts as an empty list, which Gson keeps when "plan_journey" is absent; getHowItWorks
     * returns it unchanged.
     */
    @Expose
    @SerializedName("plan_journey")
    List<BootCampPlansModel> howItWorks = new ArrayList<>();

    @Expose
    @SerializedName("other")
    List<BootCampPlansModel> others;

    @Expose
    @SerializedName("current")
    List<BootCampPlansModel> current;

    @Expose
    @SerializedName("recommended")
    List<BootCampPlansModel> recommended;

    @Expose
    @SerializedName("cta")
    PlanDetailsModel cta;

    @Expose
    @SerializedName("purchase_button")
    String purchase_button;

    @Expose
    @SerializedName("pricing_tag")
    String pricingButtonTag;

    @Expose
    @SerializedName("purchase_options")
    ArrayList<CoachPack> coachPacks;

    @Expose
    @SerializedName("tools_header")
    String toolsHeader;

    public ArrayList<CoachPack> getCoachPacks() {
        return coachPacks;
    }

    public PlanDetailsModel getCta() {
        return cta;
    }

    /**
     * A null list is replaced with a new empty list stored in the field. Every plan then has
     * current set to true on each call, so items here report isCurrent() true whatever their own
     * "current" key held.
     */
    public List<BootCampPlansModel> getCurrent() {
        if (current == null) current = new ArrayList<>();
        for (BootCampPlansModel plansModel : current) {
            plansModel.setCurrent(true);
        }
        return current;
    }

    public List<BootCampPlansModel> getHowItWorks() {
        return howItWorks;
    }

    /**
     * A null field yields a fresh empty list that is not stored, so items added to the returned
     * list are lost; getRecommended behaves the same way.
     */
    public List<BootCampPlansModel> getOthers() {
        return others == null ? new ArrayList<>() : others;
    }

    public String getPricingButtonTag() {
        return pricingButtonTag;
    }

    public String getPurchase_button() {
        return purchase_button;
    }

    public List<BootCampPlansModel> getRecommended() {
        return recommended == null ? new ArrayList<>() : recommended;
    }

    public String getSubTitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getToolsHeader() {
        return toolsHeader;
    }

    public String getTrial_button_text() {
        return trial_button_text;
    }

    public void setCoachPacks(final ArrayList<CoachPack> coachPacks) {
        this.coachPacks = coachPacks;
    }

    public void setCta(final PlanDetailsModel cta) {
        this.cta = cta;
    }

    public void setCurrent(final List<BootCampPlansModel> current) {
        this.current = current;
    }

    /**
     * Writes title, the same field getTitle returns; there is no separate header field.
     */
    public void setHeader(final String title) {
        this.title = title;
    }

    public void setHowItWorks(final List<BootCampPlansModel> howItWorks) {
        this.howItWorks = howItWorks;
    }

    public void setOthers(final List<BootCampPlansModel> others) {
        this.others = others;
    }

    public void setPricingButtonTag(String pricingButtonTag) {
        this.pricingButtonTag = pricingButtonTag;
    }

    public void setPurchase_button(final String purchase_button) {
        this.purchase_button = purchase_button;
    }

    public void setRecommended(final List<BootCampPlansModel> recommended) {
        this.recommended = recommended;
    }

    public void setSubTitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTrial_button_text(String trial_button_text) {
        this.trial_button_text = trial_button_text;
    }

    /**
     * A purchase option whose period is read from the "index" key; all its other fields come from
     * PlanDetailsModel.
     */
    public static class CoachPack extends PlanDetailsModel implements Serializable {
        @Expose
        @SerializedName("index")
        int period;

        public int getPeriod() {
            return period;
        }

        public void setPeriod(final int period) {
            this.period = period;
        }
    }
}
