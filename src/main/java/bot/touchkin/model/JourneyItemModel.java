/*
 * Extends BaseModel with a list of child BaseModel cards read from "cards", so one journey item
 * groups several cards while being a BaseModel itself.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JourneyItemModel extends BaseModel implements Serializable {
    @Expose
    @SerializedName("cards")
    private List<BaseModel> cards;


    public List<BaseModel> getCards() {
        return cards;
    }

    public void setCards(List<BaseModel> cards) {
        this.cards = cards;
    }
}
