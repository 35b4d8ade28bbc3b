/*
 * Holds a plan listing read from JSON by Gson: a title, a plan description, a disclaimer, an
 * intro-eligibility flag, and untyped plans and banner_items lists. It is Serializable and only
 * stores and returns values.
 */
package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanInfoModel implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("plan_description")
    private String planDescription;

    /**
     * Declared as List<Object>, so a default Gson gives no typed items. JSON objects come back as
     * maps and numbers as Double, and callers must convert each entry.
     */
    @SerializedName("plans")
    private List<Object> plans;

    @SerializedName("banner_items")
    private List<Object> bannerItems;

    @SerializedName("disclaimer_text")
    private String disclaimerText;

    /**
     * Primitive, so a missing intro_eligible key reads as false.
     */
    @SerializedName("intro_eligible")
    private boolean introEligible;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public List<Object> getPlans() {
        return plans;
    }

    public void setPlans(List<Object> plans) {
        this.plans = plans;
    }

    public List<Object> getBannerItems() {
        return bannerItems;
    }

    public void setBannerItems(List<Object> bannerItems) {
        this.bannerItems = bannerItems;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public boolean isIntroEligible() {
        return introEligible;
    }

    public void setIntroEligible(boolean introEligible) {
        this.introEligible = introEligible;
    }
}
