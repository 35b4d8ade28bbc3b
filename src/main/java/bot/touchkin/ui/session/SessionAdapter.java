/*
 * Holds saved chat sessions as Model objects that Gson reads and writes under the short keys d, a,
 * b, sessionId and c. getImage derives a preview picture from the chat's first non-audio media
 * item, getName capitalises the stored name, and setChat drops a typing item before keeping the
 * list.
 */
package bot.touchkin.ui.session;

import android.text.TextUtils;

import bot.touchkin.model.ChatModel;
import bot.touchkin.model.Content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Saved chat sessions; its Model is what the journey and saved-chat screens store and pass around.
 */
public class SessionAdapter {

    public static class Model implements Serializable {
        @Expose
        @SerializedName("d")
        ChatModel chatModel;
        @Expose
        @SerializedName("a")
        String name;
        @Expose
        @SerializedName("b")
        String date;
        @Expose
        @SerializedName("sessionId")
        String sessionId;
        @Expose
        @SerializedName("c")
        List<Content> chat = new ArrayList<>();
        private String mImage;

        public List<Content> getChat() {
            return chat;
        }

        public ChatModel getChatModel() {
            return chatModel;
        }

        public String getDate() {
            return date;
        }

        public String getImage() {
            for (Content m : chat) {
                // The first media item not ending in .mp3 is used. The loop stops there even when
                // no thumbnail rule applies, leaving the raw value.
                if (m.getType().equals("media") && !m.getValue().matches(".+\\.mp3$")) {
                    mImage = m.getValue();
                    if (m.getValue().contains("youtube")) {
                        // Extracts the YouTube video id to build its thumbnail link
                        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
                        Matcher matcher = pattern.matcher(m.getValue());
                        // The id runs up to the next #, & or ?, so ...watch?v=abc123&t=5 yields
                        // abc123.
                        if (matcher.find()) {
                            mImage = "https://img.youtube.com/vi/" + matcher.group() + "/0.jpg";
                        }
                    } else if (m.getValue().matches(".+\\.mp4$")) {
                        // For example, clip.mp4 becomes clip.jpg; replace changes every .mp4 in
                        // the value.
                        mImage = m.getValue().replace(".mp4", ".jpg");
                    }
                    break;
                }

            }
            return mImage;
        }

        public String getName() {
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 0) {
                    // The capitalised form is written back into name, so ann is stored as Ann
                    // after the first read.
                    name = name.substring(0, 1).toUpperCase() + name.substring(1);
                }
            }
            return name;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setChat(List<Content> chat) {
            for (Content temp : chat) {
                if (temp.isTyping()) {
                    // The break stops the for-each from going on after a removal, which would
                    // throw ConcurrentModificationException. The removal changes the caller's own
                    // list.
                    chat.remove(temp);
                    break;
                }
            }
            this.chat = chat;
        }

        public void setChatModel(ChatModel chatModel) {
            this.chatModel = chatModel;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
