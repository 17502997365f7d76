/*
 * Extends CallNode with a text string that stays null until setText assigns one.
 */
package unnamed;

public class Label extends CallNode {
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
