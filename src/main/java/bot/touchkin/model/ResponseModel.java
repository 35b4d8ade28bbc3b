/*
 * Holds a server reply decoded from JSON: a message, a popup title read from the "title" key, a
 * numeric status, a referrer and a logged-out flag. It offers getters and a few setters and runs
 * no checks of its own.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseModel implements Serializable {
    @Expose
    @SerializedName("message")
    String message;
    @Expose
    @SerializedName("title")
    String popupTitle;
    @Expose
    @SerializedName("status")
    int status;
    @Expose
    @SerializedName("referrer")
    String referrer;
    /**
     * Stays false when the reply has no "logged_out" key.
     */
    @Expose
    @SerializedName("logged_out")
    boolean loggedOut = false;

    public String getMessage() {
        return message;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public String getRefer() {
        return referrer;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRefer(String referrer) {
        this.referrer = referrer;
    }

    public boolean shouldLoggedOut() {
        return loggedOut;
    }
}
