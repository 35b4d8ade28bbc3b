/*
 * Mutable holder for one String, read with getText and written with setText; null is accepted.
 */
package app.model;

public class TextHolder {

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Package-private, so code in the same package can also read or write it directly.
     */
    String text;
}
