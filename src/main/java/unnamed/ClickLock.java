package unnamed;

/** While locked, a swipe to the next short-play page is ignored. */
public final class ClickLock {
    public static final ClickLock INSTANCE = new ClickLock();

    public boolean locked;

    private ClickLock() {
    }
}
