/*
 * Holds one content item's data, read from JSON through Gson's @SerializedName keys and passed
 * around through Java serialization or clone. Most members are plain accessors. A few getters fill
 * in a default such as "text", "Pause" or an empty string, and some of them write that default
 * back into the field, so later reads and serialization see it too. The sender flag is kept in
 * line with the who string by both its getter and its setter. The element list can be handed out
 * reversed once, through a one-shot flag.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Content implements Cloneable, Serializable {
    @Expose
    @SerializedName("replay")
    private String replay;

    @Expose
    @SerializedName("progress_seek")
    private int progressSeek;

    @SerializedName("signature")
    double signature;

    @Expose
    @SerializedName("duration")
    private Integer duration = 0;

    @Expose
    @SerializedName("index")
    private Integer index = 0;

    @Expose
    private String playing;

    @Expose
    @SerializedName("replace_text")
    private boolean replaceText = false;

    @Expose
    @SerializedName("seek_bar_text")
    private String seekbarText = "00:00";

    @Expose
    @SerializedName("h")
    private int answerContainerSize;

    @Expose
    @SerializedName("shareable")
    private boolean shareable;

    @Expose
    @SerializedName("file")
    private File file;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("voice")
    private String voiceContent;

    /**
     * Falls back to message only when value is null, and stores it in value, so the fallback
     * sticks even if message changes later. Example: value null and message "Hi" sets value to
     * "Hi" and returns "Hi". An empty value is not replaced: value "" with message "Hi" returns
     * "". A null result comes back as "".
     */
    public String getValue() {
        if(value == null){
            if(message != null){
                value = message;
            }
        }
        return !TextUtils.isEmpty(value)?value:"";
    }

    @Expose
    @SerializedName("value")
    private String value;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Expose
    @SerializedName("source")
    private String src = "";

    @Expose
    @SerializedName("source_link")
    private String source_link = "";

    public void setSrcUrl(String source_link) {
        this.source_link = source_link;
    }


    public String getSrcUrl() {
        return source_link;
    }

    @Expose
    @SerializedName("hasScienceContent")
    private boolean hasScienceContent;


    public boolean isReplaceText() {
        return replaceText;
    }

    public void setReplaceText(boolean replaceText) {
        this.replaceText = replaceText;
    }

    @Expose
    @SerializedName("edited")
    private String edited;

    @Expose
    @SerializedName("f")
    private  boolean currentUser;

    @Expose
    @SerializedName("elements")
    private List<SliderModel> elements;

    @Expose
    @SerializedName("questionId")
    private String questionId;

    @Expose
    @SerializedName("sessions_count")
    private Integer taskCount = 0;

    @Expose
    @SerializedName("who")
    private String who;

    @Expose
    @SerializedName("j")
    private boolean isDone;

    public void setSeekbarText(String seekbarText) {
        this.seekbarText = seekbarText;
    }

    public String getSeekbarText() {
        return seekbarText;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    @Expose
    @SerializedName("g")
    private boolean isTyping;

    @Expose
    @SerializedName("i")
    private boolean isLast;

    @Expose
    @SerializedName("type")
    private String type;


    @Expose
    @SerializedName("card_type")
    private String subType;

    @Expose
    @SerializedName("seek_bar")
    private int seekbar;

    @Expose
    @SerializedName("subtitle")
    private String subTitle;

    @Expose
    @SerializedName("title")
    private String title;

    public String getMessage() {
        return message;
    }

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    public String getAlternateValue() {
        return alternateValue;
    }

    public void setAlternateValue(String alternateValue) {
        this.alternateValue = alternateValue;
    }

    @Expose
    @SerializedName("alternate_value")
    private String alternateValue;

    @Expose
    @SerializedName("quotation")
    private Map<String ,String> quotation;

    @SerializedName("thumbnail")
    String thumbnail;

    @SerializedName("markCompletePercentage")
    private Integer completePercentage;

    public  Integer getDuration() {
        return duration;
    }


    public  Integer getIndex() {
        return index;
    }


    public int getSeekbar() {
        return seekbar;
    }

    /**
     * An empty or null type is replaced by "text" and stored, so after the first call the field
     * itself holds "text" and a later serialization writes it out.
     */
    public String getType() {
        if (TextUtils.isEmpty(type))
            type = "text";
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTyping() {
        return isTyping;
    }

    public void setTyping(boolean typing) {
        isTyping = typing;
    }

    public void setLast(boolean last) {
        isLast = last;
    }


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }


    /**
     * Returns a String, not a boolean. An empty or null playing reads as "Pause", but unlike
     * getType the default is not stored, so the field stays null.
     */
    public String isPlaying() {
        if (TextUtils.isEmpty(playing))
            return "Pause";
        return playing;
    }

    public void setPlaying(String playing) {
        this.playing = playing;
    }

    /**
     * Gson uses this public no-arg constructor when the class has one, so field initializers run
     * and survive absent keys. Examples are duration and index at 0, seekbarText "00:00", and src
     * and source_link "".
     */
    public Content() {
    }



    public String getEdited() {
        return edited;
    }

    public void setEdited(String edited) {
        this.edited = edited;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public List<SliderModel> getElements() {
        return elements;
    }

    public void setElements(List<SliderModel> elements) {
        this.elements = elements;
    }

    public Integer getMarkCompletePercentage() {
        return completePercentage;
    }

    public boolean hasScienceContent() {
        return hasScienceContent;
    }

    public void setHasScienceContent(boolean hasScienceContent) {
        this.hasScienceContent = hasScienceContent;
    }

    /**
     * String.valueOf formats the double, so an unset signature reads as "0.0" and 3 reads as
     * "3.0", never an empty string.
     */
    public String getSignature() {
        return String.valueOf(signature);
    }

    public void setSignature(double signature) {
        this.signature = signature;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getProgressSeek() {
        return progressSeek;
    }

    public void setProgressSeek(int progressSeek) {
        this.progressSeek = progressSeek;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Map<String, String> getQuotation() {
        return quotation;
    }

    public void setQuotation(Map<String, String> quotation) {
        this.quotation = quotation;
    }

    public boolean isShareable() {
        return shareable;
    }


    /**
     * A null replay becomes "" and is stored, so this getter never returns null.
     */
    public String getReplay() {
        if (TextUtils.isEmpty(replay)) {
            replay = "";
        }
        return replay;
    }

    public void setSeekbar(int seekbar) {
        this.seekbar = seekbar;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getSubType() {
        return subType;
    }


    @Expose
    @SerializedName("buttons")
    private List<SliderModel.ActionButtons> buttons;

    @Expose
    @SerializedName("emojiStatus")
    private int emojiStatus = 0;

    public int getEmojiStatus() {
        return emojiStatus;
    }

    public void setEmojiStatus(int emojiStatus) {
        this.emojiStatus = emojiStatus;
    }

    public Requirement getRequirement() {
        return requirement;
    }

    public void setRequirement(Requirement requirement) {
        this.requirement = requirement;
    }

    @Expose
    @SerializedName("requirement")
    private Requirement requirement;

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setMarkCompletePercentage(Integer markCompletePercentage) {
        this.completePercentage = markCompletePercentage;
    }

    public List<SliderModel.ActionButtons> getButtons() {
        return buttons;
    }

    public void setButtons(List<SliderModel.ActionButtons> buttons) {
        this.buttons = buttons;
    }

    /**
     * Boxed types let a missing key stay null rather than becoming false or 0, so callers must
     * null-check before unboxing.
     */
    public static class Requirement implements Serializable {
        @SerializedName("headphone")
        @Expose
        private Boolean headphone;

        @Expose
        @SerializedName("time")
        private Integer time;

        @SerializedName("activity")
        @Expose
        private Boolean activity;

        public Boolean getHeadphone() {
            return headphone;
        }

        public void setHeadphone(Boolean headphone) {
            this.headphone = headphone;
        }

        public Integer getTime() {
            return time;
        }

        public Boolean getActivity() {
            return activity;
        }

        public void setActivity(Boolean activity) {
            this.activity = activity;
        }


        public void setTime(Integer time) {
            this.time = time;
        }
    }

    public void setSqlId(String sqlId) {
        this.sqlId = sqlId;
    }

    public String getSqlId() {
        return sqlId;
    }

    @Expose
    @SerializedName("sql_key")
    private String sqlId;


    @Expose
    @SerializedName("play_mode")
    private String playMode;

    public String getPlayMode() {
        return playMode;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    boolean isFirst;

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setAnswerContainerSize(int answerContainerSize) {
        this.answerContainerSize = answerContainerSize;
    }

    public int getAnswerContainerSize() {
        return answerContainerSize;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Expose
    @SerializedName("target_url")
    private String targetUrl;

    @Expose
    @SerializedName("meta_data")
    private Map<String, String> meta_data;

    public Map<String, String> getMetaData() {
        return meta_data;
    }

    /**
     * One-shot flag for getShuffleElements, true until the first reversal. setElements does not
     * reset it, so a list set later is returned in its given order.
     */
    boolean shuffle = true;

    /**
     * Reverses elements in place on the first call only, then clears shuffle, so later calls
     * return the list unchanged. getElements returns the same list object, so it sees the reversed
     * order as well. elements must be non-null before that first call, since Collections.reverse
     * needs a list.
     */
    public List<SliderModel> getShuffleElements() {
        if(shuffle)
            Collections.reverse(elements);
        shuffle = false;
        return elements;
    }

    /**
     * getIsLast and isLast read the same field, and setLast and setIsLast both write it, so either
     * pair can be used.
     */
    public boolean getIsLast() {
        return isLast;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setIsTyping(boolean isTyping) {
        this.isTyping = isTyping;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    /**
     * The who string decides whenever it is non-empty. "user" gives true, any other value such as
     * "bot" gives false, and that result overwrites currentUser. The stored flag decides only when
     * who is null or empty.
     */
    public boolean isCurrentUser() {
        if (!TextUtils.isEmpty(who)) {
            currentUser = who.equals("user");
        }
        return currentUser;
    }

    // Keeps the "who" field in step with the flag.
    public void setCurrentUser(boolean currentUser) {
        // who must be written as well as the flag, because isCurrentUser re-derives the flag from
        // who. Setting only currentUser would be overridden on the next read.
        who = currentUser ? "user" : "bot";
        this.currentUser = currentUser;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Object.clone makes a shallow copy. elements, buttons, quotation, meta_data, file and
     * requirement still point at the same objects, so changes made through either copy show in the
     * other. The shuffle flag is copied too.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
