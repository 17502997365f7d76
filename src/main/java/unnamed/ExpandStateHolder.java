package unnamed;

/**
 * Whether the short play's description is shown expanded while it overflows (ShortPlayTextView
 * sets it); the play page clears it when its view goes.
 */
public class ExpandStateHolder {
    public static final ExpandStateHolder INSTANCE = new ExpandStateHolder();

    public boolean overflowExpanded;

    public void clear() {
        overflowExpanded = false;
    }

    /** The same instance, as the play page reaches it. */
    public static final class Holder {
        public static final ExpandStateHolder INSTANCE = ExpandStateHolder.INSTANCE;
    }
}
