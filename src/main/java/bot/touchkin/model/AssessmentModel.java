/*
 * Models one assessment question or screen as Gson reads it: the question texts, position flags,
 * per-topic markers, a level, a tag payload and a list of answer options. Most fields are public
 * and also have getters and setters, so code can reach them either way. The nested Option type
 * describes one answer choice with its own index, level, content text and optional background.
 * Option also has a selection flag that sits beside the parsed data.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssessmentModel implements Serializable {

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("action")
    public String action;

    @Expose
    @SerializedName("enablePrevNextButton")
    private boolean enablePrevNextButton = false;

    /**
     * Starts at -1, and Gson keeps that value when the JSON has no level key, because the
     * no-argument constructor runs field initializers. An explicit JSON null leaves the field
     * null.
     */
    @Expose
    @SerializedName("level")
    public Integer level = -1;

    /**
     * The topic flags are Boolean rather than boolean. Each one is null when its key is absent,
     * which callers can tell apart from an explicit false.
     */
    @Expose
    @SerializedName("anxiety")
    public Boolean anxiety;

    @Expose
    @SerializedName("depression")
    public Boolean depression;

    @Expose
    @SerializedName("anger")
    public Boolean anger;

    @Expose
    @SerializedName("hopelessness")
    public Boolean hopelessness;

    @Expose
    @SerializedName("sleep")
    public Boolean sleep;

    @Expose
    @SerializedName("panic")
    public Boolean panic;

    @Expose
    @SerializedName("confidence")
    public Boolean confidence;

    @Expose
    @SerializedName("self_compassion")
    public Boolean selfCompassion;

    /**
     * Unlike the topic flags, custom and applicable are primitives and are false when their keys
     * are absent.
     */
    @Expose
    @SerializedName("custom")
    public boolean custom;

    @Expose
    @SerializedName("applicable")
    public boolean applicable;

    /**
     * Read from the tags key. It starts as an empty map, but JSON that holds tags replaces it with
     * a map Gson builds, and an explicit null makes the field null.
     */
    @Expose
    @SerializedName("tags")
    private Map<String, Object> payload = new HashMap<>();

    /**
     * Null until the JSON or setOptions supplies a list.
     */
    @Expose
    @SerializedName("options")
    private List<Option> options = null;

    @Expose
    @SerializedName("long_question")
    public String longQuestion;

    @Expose
    @SerializedName("index")
    public int index;

    @Expose
    @SerializedName("question")
    public String question;

    @Expose
    @SerializedName("isFirst")
    public boolean isFirst;

    /**
     * Read from the isLastScreen key, not isLast.
     */
    @Expose
    @SerializedName("isLastScreen")
    public boolean isLast;

    @Expose
    @SerializedName("selected")
    public boolean selected;

    private String signature;

    public Boolean getAnger() {
        return anger;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAnger(Boolean anger) {
        this.anger = anger;
    }

    public Boolean getAnxiety() {
        return anxiety;
    }

    public void setAnxiety(Boolean anxiety) {
        this.anxiety = anxiety;
    }

    public boolean isApplicable() {
        return applicable;
    }

    public void setApplicable(boolean applicable) {
        this.applicable = applicable;
    }

    public Boolean getConfidence() {
        return confidence;
    }

    public void setConfidence(Boolean confidence) {
        this.confidence = confidence;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public Boolean getDepression() {
        return depression;
    }

    public void setDepression(Boolean depression) {
        this.depression = depression;
    }

    public boolean isEnablePrevNextButton() {
        return enablePrevNextButton;
    }

    public void setEnablePrevNextButton(boolean enablePrevNextButton) {
        this.enablePrevNextButton = enablePrevNextButton;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public Boolean getHopelessness() {
        return hopelessness;
    }

    public void setHopelessness(Boolean hopelessness) {
        this.hopelessness = hopelessness;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * Unboxes level, so it throws NullPointerException if parsing set level to null.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLongQuestion() {
        return longQuestion;
    }

    public void setLongQuestion(String longQuestion) {
        this.longQuestion = longQuestion;
    }

    public Boolean getPanic() {
        return panic;
    }

    public void setPanic(Boolean panic) {
        this.panic = panic;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Boxes the primitive selected, so it never returns null.
     */
    public Boolean getSelected() {
        return selected;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setSelfCompassion(Boolean selfCompassion) {
        this.selfCompassion = selfCompassion;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Boolean getSleep() {
        return sleep;
    }

    public void setSleep(Boolean sleep) {
        this.sleep = sleep;
    }

    public Boolean getSelfCompassion() {
        return selfCompassion;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the field itself, so any change the caller makes to the map shows up in this model.
     */
    public Map<String, Object> getPayload() {
        return payload;
    }

    public static class Option implements Serializable {
        @Expose
        @SerializedName("background")
        CardsItem.Background background;

        public CardsItem.Background getBackground() {
            return background;
        }

        public void setBackground(CardsItem.Background background) {
            this.background = background;
        }

        @Expose
        @SerializedName("index")
        private Integer index;

        /**
         * A primitive, so it is 0 when the option's JSON omits level.
         */
        @Expose
        @SerializedName("level")
        private int level;

        @Expose
        @SerializedName("content")
        private String content;

        boolean selected = false;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Unboxes index, so an option parsed without an index key throws NullPointerException
         * here.
         */
        public int getIndex() {
            return index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
