/*
 * Item type whose constructor takes a title string; the class declares no fields.
 */
package app.model;

public class Label {
    public Label(String title) {
    }
}
