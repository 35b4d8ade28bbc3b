/*
 * Describes one question and its answer: an id, the question text, a hint read from "prompt", type
 * strings, a stored response and int value, and optional slider bounds in SliderContent. Gson
 * fills the fields from the keys in the annotations. getQuestionType turns a missing type into an
 * empty string, and SliderContent gives its bounds both as ints and as strings.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QuesAnsModel implements Serializable {
    @Expose
    @com.google.gson.annotations.SerializedName("questionId")
    private String questionId;
    @Expose
    @com.google.gson.annotations.SerializedName("question")
    private String question;
    @Expose
    @com.google.gson.annotations.SerializedName("subtitle")
    private String subtitle;
    @Expose
    @com.google.gson.annotations.SerializedName("response")
    private String response;
    @Expose
    @com.google.gson.annotations.SerializedName("type")
    private String type;
    @Expose
    @com.google.gson.annotations.SerializedName("questionType")
    private String questionType;
    @Expose
    @com.google.gson.annotations.SerializedName("doneText")
    private String doneText;
    /**
     * Filled from the key "options". It is null when that object is absent, and SliderContent's
     * defaults apply only when the object is present.
     */
    @Expose
    @com.google.gson.annotations.SerializedName("options")
    private SliderContent sliderContent;
    /**
     * Defaults to true when the key is absent.
     */
    @Expose
    @com.google.gson.annotations.SerializedName("editable")
    private boolean editable = true;
    @Expose
    @com.google.gson.annotations.SerializedName("action")
    private String action;
    @Expose
    @com.google.gson.annotations.SerializedName("prompt")
    private String prompt;
    /**
     * A primitive int, so a missing key reads as 0, which looks the same as an explicit zero.
     */
    @Expose
    @com.google.gson.annotations.SerializedName("value")
    private int value;

    public String doneText() {
        return doneText;
    }

    public String getAction() {
        return action;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returns the prompt field, which is filled from the key "prompt".
     */
    public String getQuestionHint() {
        return prompt;
    }

    public String getQuestionId() {
        return questionId;
    }

    /**
     * Replaces a null questionType with "" and stores it, so the method never returns null. After
     * one call, a later Gson write emits an empty "questionType" instead of leaving the key out.
     */
    public String getQuestionType() {
        if (questionType == null)
            questionType = "";
        return questionType;
    }

    public String getResponse() {
        return response;
    }

    public SliderContent getSliderContent() {
        return sliderContent;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setSliderContent(SliderContent sliderContent) {
        this.sliderContent = sliderContent;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * A slider range read from the "options" object. Keys that are absent keep max 10, min 0 and
     * default 0. No method here compares the three values, so callers get them in whatever order
     * the JSON sends.
     */
    public static class SliderContent implements Serializable {

        @Expose
        @com.google.gson.annotations.SerializedName("max")
        int max = 10;
        @Expose
        @com.google.gson.annotations.SerializedName("min")
        int min = 0;
        @Expose
        @com.google.gson.annotations.SerializedName("default")
        int def_value = 0;
        @Expose
        @com.google.gson.annotations.SerializedName("title")
        String title;

        public int getDef_value() {
            return def_value;
        }

        /**
         * Returns max as text, for example "10" with the default. getMaximum returns the same
         * value as an int, and getMin and getMinimum work the same way for min.
         */
        public String getMax() {
            return String.valueOf(max);
        }

        public int getMaximum() {
            return max;
        }

        public String getMin() {
            return String.valueOf(min);
        }

        public int getMinimum() {
            return min;
        }

        public String getTitle() {
            return title;
        }

        public void setDef_value(int def_value) {
            this.def_value = def_value;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
