/*
 * Groups one assessment payload: two lists of AssessmentModel items, header and subheader texts
 * for several stages, the assessment type and date, and check-in texts with a level. Gson fills
 * the fields from their snake_case and camelCase keys, and callers read them through getters. The
 * getter for header one also supplies a default text.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AssessmentRoot implements Serializable {

    @Expose
    @SerializedName("date")
    public String date;
    @Expose
    @SerializedName("header_zero")
    private String headerZero;
    @Expose
    @SerializedName("subheader_zero")
    private String subheaderZero;
    @Expose
    @SerializedName("header_one")
    private String headerOne;
    @Expose
    @SerializedName("subheader_one")
    private String subheaderOne;
    @Expose
    @SerializedName("header_two")
    private String headerTwo;
    @Expose
    @SerializedName("subheader_two")
    private String subheaderTwo;
    @Expose
    @SerializedName("header_three")
    private String headerThree;
    /**
     * The main question list, read from the data key. It is null when the key is absent.
     */
    @Expose
    @SerializedName("data")
    public List<AssessmentModel> assessmentModel;
    /**
     * A second list read from the moreData key, kept separate from the data list.
     */
    @Expose
    @SerializedName("moreData")
    public List<AssessmentModel> moreAssessmentModel;
    @Expose
    @SerializedName("assessment_type")
    public String assessmentType;
    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("check_in_text")
    public List<String> checkInText;

    /**
     * A primitive, so it is 0 when check_in_level is missing.
     */
    @Expose
    @SerializedName("check_in_level")
    public int checkInLevel;

    public List<String> getCheckInText() {
        return checkInText;
    }

    public int getCheckInLevel() {
        return checkInLevel;
    }

    public List<AssessmentModel> getAssessmentModel() {
        return assessmentModel;
    }

    public String getAssessmentType() {
        return assessmentType;
    }

    public String getDate() {
        return date;
    }

    public List<AssessmentModel> getMoreAssessmentModel() {
        return moreAssessmentModel;
    }

    public String getSubheaderOne() {
        return subheaderOne;
    }

    public String getSubheaderTwo() {
        return subheaderTwo;
    }

    public String getSubheaderZero() {
        return subheaderZero;
    }

    public String getType() {
        return type;
    }

    /**
     * A null or empty header_one is replaced by a fixed prompt, and the prompt is written back to
     * the field. After that, every later call and any later serialization see the prompt. For
     * example, if headerOne is "", this returns the prompt and the field now holds it. A non-empty
     * value passes through unchanged.
     */
    public String getheaderOne() {
        if (TextUtils.isEmpty(headerOne)) {
            headerOne = "Was it one of these things? Or a combination of them?";
        }
        return headerOne;
    }

    public String getheaderThree() {
        return headerThree;
    }

    public String getheaderTwo() {
        return headerTwo;
    }

    public String getheaderZero() {
        return headerZero;
    }

    public void setAssessmentModel(List<AssessmentModel> assessmentModel) {
        this.assessmentModel = assessmentModel;
    }

    public void setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMoreAssessmentModel(List<AssessmentModel> moreAssessmentModel) {
        this.moreAssessmentModel = moreAssessmentModel;
    }

    public void setSubheaderOne(String subheaderOne) {
        this.subheaderOne = subheaderOne;
    }

    public void setSubheaderTwo(String subheaderTwo) {
        this.subheaderTwo = subheaderTwo;
    }

    public void setSubheaderZero(String subheaderZero) {
        this.subheaderZero = subheaderZero;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Setting null or empty here still yields the default prompt on the next getheaderOne call.
     */
    public void setheaderOne(String headerOne) {
        this.headerOne = headerOne;
    }

    public void setheaderThree(String headerThree) {
        this.headerThree = headerThree;
    }

    public void setheaderTwo(String headerTwo) {
        this.headerTwo = headerTwo;
    }

    public void setheaderZero(String headerZero) {
        this.headerZero = headerZero;
    }
}
