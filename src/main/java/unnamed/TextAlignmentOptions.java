/*
 * Holds a text alignment setting: an on/off flag that defaults to false and a left, center or
 * right alignment that stays null until it is set.
 */
package unnamed;

public class TextAlignmentOptions extends CallNode {
    public boolean enabled;
    public Alignment alignment;

    public enum Alignment {
        LEFT,
        CENTER,
        RIGHT
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Alignment getAlignment() {
        return this.alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }
}
