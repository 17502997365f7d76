package unnamed;

/**
 * The window of measure times that a temperature reading may carry: from the epoch up to now (a
 * reading can't be taken in the future).
 */
public final class TimeRange {
    private TimeRange() {
    }

    public static long getMin() {
        return 0L;
    }

    public static long getMax() {
        return System.currentTimeMillis();
    }
}
