package bot.touchkin.model;

import com.google.gson.r.a;

import java.io.Serializable;

/**
 * One question shown to the user, along with its recorded response and optional slider settings.
 */
public class QuesAnsModel implements Serializable {
    @a
    @com.google.gson.r.c_2("questionId")
    private String questionId;
    @a
    @com.google.gson.r.c_2("question")
    private String question;
    @a
    @com.google.gson.r.c_2("subtitle")
    private String subtitle;
    @a
    @com.google.gson.r.c_2("response")
    private String response;
    @a
    @com.google.gson.r.c_2("type")
    private String type;
    @a
    @com.google.gson.r.c_2("questionType")
    private String questionType;
    @a
    @com.google.gson.r.c_2("doneText")
    private String doneText;
    /**
     * The JSON key "options" is read as a single SliderContent object, not as a list.
     */
    @a
    @com.google.gson.r.c_2("options")
    private SliderContent sliderContent;
    /**
     * Defaults to true, so a question can be edited unless the server says otherwise.
     */
    @a
    @com.google.gson.r.c_2("editable")
    private boolean editable = true;
    @a
    @com.google.gson.r.c_2("action")
    private String action;
    @a
    @com.google.gson.r.c_2("prompt")
    private String prompt;
    @a
    @com.google.gson.r.c_2("value")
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
     * Reads the "prompt" field. There is no getter named getPrompt.
     */
    public String getQuestionHint() {
        return prompt;
    }

    public String getQuestionId() {
        return questionId;
    }

    /**
     * Replaces a null questionType with "" and stores it, so the result is never null and callers
     * can compare it without a null check.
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
     * Slider bounds with defaults of min 0, max 10 and default 0. Nothing checks that min is at
     * most max or that the default lies inside that range.
     */
    public static class SliderContent implements Serializable {

        @a
        @com.google.gson.r.c_2("max")
        int max = 10;
        @a
        @com.google.gson.r.c_2("min")
        int min = 0;
        @a
        @com.google.gson.r.c_2("default")
        int def_value = 0;
        @a
        @com.google.gson.r.c_2("title")
        String title;

        public int getDef_value() {
            return def_value;
        }

        /**
         * Returns the bound as text, for example "10" with the default. getMaximum returns the int
         * value.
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
