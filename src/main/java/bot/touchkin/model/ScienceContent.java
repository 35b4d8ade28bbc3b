/*
 * Holds a URL and a list of title-and-message entries decoded from the JSON keys "url" and
 * "content". The nested Content class gives each entry of that array its own object.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScienceContent implements Serializable {
    @Expose
    @SerializedName("url")
    String url;
    /**
     * Starts as an empty list, so it stays non-null when the "content" key is absent; an explicit
     * JSON null or setContents(null) still leaves it null.
     */
    @Expose
    @SerializedName("content")
    List<Content> contents = new ArrayList<>();

    public List<Content> getContents() {
        return contents;
    }

    public String getUrl() {
        return url;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Content implements Serializable {
        @Expose
        @SerializedName("title")
        String title;
        @Expose
        @SerializedName("message")
        String message;

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
