package unnamed;

/** While locked, the short-play list's horizontal swipes do not turn the page; each new touch unlocks it. */
public final class SwipeLock {
    public static final SwipeLock INSTANCE = new SwipeLock();

    public boolean locked;

    private SwipeLock() {
    }
}
