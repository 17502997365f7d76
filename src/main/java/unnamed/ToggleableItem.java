package unnamed;

/**
 * Minimal item contract: a visibility flag and a title that may be null.
 */
public interface ToggleableItem {
    boolean isVisible();
    String getTitle();
}
