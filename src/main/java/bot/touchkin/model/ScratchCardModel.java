/*
 * Describes a scratch card decoded from JSON, with an animation string, an image and a description
 * on top of BaseModel. The fields are public, and only the image has a setter.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScratchCardModel extends BaseModel implements Serializable {

    @Expose
    @SerializedName("animation")
    public String animation;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("description")
    public String description;

    public String getAnimation() {
        return animation;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
