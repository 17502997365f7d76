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

    /**
     * @param seconds a measure time in seconds, as the temperature functions query them
     * @return the start of that day in the device's time zone, in seconds
     */
    public static long getDayStart(long seconds) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }
}
