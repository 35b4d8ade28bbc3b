/*
 * Defines ten fixed security questions, each with an id and its text, plus mutable selected and
 * deSelect flags. Enum constants are single shared instances, so these flags act as process-wide
 * state that every caller sees. The static helpers reset the flags and collect or count the
 * selected questions, always walking values() in declaration order.
 */
package bot.touchkin.model;

import java.util.ArrayList;

public enum ForgetPasswordModel {

    question1("Q1", "In what city did you meet your spouse/significant other?"),
    question2("Q2", "In what city or town was your first job?"),
    question3("Q3", "What was the name of your first stuffed animal?"),
    question4("Q4", "In what city or town did your mother and father meet?"),
    question5("Q5", "What was the last name of your third grade teacher?"),

    question6("Q6", "Which company made the first cell phone you owned?"),
    question7("Q7", "What city were you born in?"),
    question8("Q8", "What was/is the name of your manager/boss at your first job?"),
    question9("Q9", "What was the name of your first pet?"),
    question10("Q10", "Which city/town did you travel to on your first flight?");


    private String question;
    private String questionId;
    private Boolean selected;
    private Boolean deSelect;

    /**
     * Both flags start false when the enum class is initialised, not each time a screen opens.
     */
    private ForgetPasswordModel(String id, String question) {
        this.questionId = id;
        this.question = question;
        selected = false;
        deSelect = false;

    }

    /**
     * Resets both flags on every question. Without this, selections made earlier in the process
     * stay set, because the constants outlive any screen.
     */
    public static void clearAll() {
        for (ForgetPasswordModel pog : ForgetPasswordModel.values()) {
            pog.setSelected(false);
            pog.setDeSelect(false);
        }
    }

    /**
     * Resets only deSelect and leaves current selections in place.
     */
    public static void clearDeselect(){
        for (ForgetPasswordModel pog : ForgetPasswordModel.values()) {
            pog.setDeSelect(false);
        }
    }

    /**
     * Builds a new list in declaration order. For example, if Q7 and Q2 are selected the result is
     * [question2, question7]; if none are selected it is empty.
     */
    public static ArrayList<ForgetPasswordModel> getAllSelected() {
        ArrayList<ForgetPasswordModel> selectedList = new ArrayList<>();
        for (ForgetPasswordModel pog : ForgetPasswordModel.values()) {
            if (pog.getSelected()) {
                selectedList.add(pog);
            }
        }
        return selectedList;
    }

    /**
     * Gives the same number as getAllSelected().size() without building a list.
     */
    public static int selectedCount() {
        int selectedCount = 0;
        for (ForgetPasswordModel pog : ForgetPasswordModel.values()) {
            if (pog.getSelected()) {
                selectedCount = selectedCount + 1;
            }
        }
        return selectedCount;
    }

    public boolean getDeSelect() {
        return deSelect;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    /**
     * Unboxes the Boolean field, so calling setSelected(null) makes this getter throw
     * NullPointerException.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setDeSelect(Boolean deSelect) {
        this.deSelect = deSelect;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

}
