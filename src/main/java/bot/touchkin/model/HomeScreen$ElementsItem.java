package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One home screen section. Title has two getters and two setters, so header title and title always
 * hold the same value.
 */
public class HomeScreen$ElementsItem implements Serializable {


    @SerializedName("cards")
    private List<CardsItem> cards;
    @SerializedName("title")
    private String title;
    /**
     * Extra cards kept apart from cards. hasMoreCards is a separate JSON flag and is not worked
     * out from this list.
     */
    @SerializedName("more_cards")
    List<CardsItem> moreCards;
    @SerializedName("has_more_cards")
    boolean hasMoreCards;

    public List<CardsItem> getCards() {
        return cards;
    }

    public String getHeaderTitle() {
        return title;
    }

    public List<CardsItem> getMoreCards() {
        return moreCards;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasMoreCards() {
        return hasMoreCards;
    }

    public void setCards(List<CardsItem> cards) {
        this.cards = cards;
    }

    public void setHasMoreCards(boolean hasMoreCards) {
        this.hasMoreCards = hasMoreCards;
    }

    public void setHeaderTitle(String title) {
        this.title = title;
    }

    public void setMoreCards(List<CardsItem> moreCards) {
        this.moreCards = moreCards;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
