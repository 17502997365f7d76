package unnamed;

import java.util.Arrays;

/**
 * Provides a frame-rate estimate through the analysis of buffer presentation timestamps.
 */
public final class FrameRateEstimator {

    // Value used when a time is not set.
    private static final long TIME_UNSET = -9223372036854775807L;

    // Maximum difference between a frame interval and the base interval, in nanoseconds.
    private static final long MAX_ERROR_INTERVAL_NS = 1_000_000L;

    // Number of samples to store.
    private static final int SAMPLE_WINDOW_SIZE = 15;

    // Contains timestamps with the base frame-rate.
    public SampleWindow window = new SampleWindow();

    // Contains timestamps to test for presence of a new frame-rate.
    public SampleWindow nextWindow = new SampleWindow();

    public boolean pending;
    /**
     * TIME_UNSET means no previous timestamp yet, so the first call feeds only the base window.
     */
    public long lastTimeNs = TIME_UNSET;
    public int unstableCount;
    public boolean wasStable;

    /**
     * Returns the current base frame-rate in Frames/s, or -1 if a frame-rate is not available.
     */
    public float getFrameRate() {
        // Converts the mean interval in nanoseconds to frames per second. A mean of 16,666,666 ns
        // gives about 60.
        return isStable() ? (float) (1E9 / window.getMeanInterval()) : -1f;
    }

    /** Resets the estimation. */
    public void reset() {
        window.clear();
        nextWindow.clear();
        pending = false;
        lastTimeNs = TIME_UNSET;
        unstableCount = 0;
    }

    /**
     * Updates the estimation with the given timestamp.
     */
    public void addTimestamp(long timeNs) {
        window.addSample(timeNs);
        // When the base window first becomes stable, any candidate window is abandoned.
        if (window.isStable() && !wasStable) {
            pending = false;
        } else if (lastTimeNs != TIME_UNSET) {
            // The candidate restarts from the previous timestamp when none is pending or its last
            // sample was an outlier, so it always starts with one real interval.
            if (!pending || nextWindow.isLastSampleOutlier()) {
                nextWindow.clear();
                nextWindow.addSample(lastTimeNs);
            }
            pending = true;
            nextWindow.addSample(timeNs);
        }
        if (pending && nextWindow.isStable()) {
            // The next window is stable, so it becomes the base window.
            SampleWindow tmp = window;
            // Swapping reuses both arrays; the old base becomes candidate storage and is cleared
            // when the candidate next restarts.
            window = nextWindow;
            nextWindow = tmp;
            pending = false;
            wasStable = false;
        }
        lastTimeNs = timeNs;
        // Counts consecutive updates that leave the base window unstable; it resets to 0 on any
        // stable update.
        if (!window.isStable()) {
            unstableCount++;
        } else {
            unstableCount = 0;
        }
    }

    /**
     * Returns stable interval sum of the samples, in nanoseconds.
     *
     * @return The stable interval sum.
     */
    public long getSumNs() {
        return isStable() ? window.getIntervalSum() : TIME_UNSET;
    }

    /**
     * Returns the mean sample interval in nanoseconds, or an unset time if a stable estimate
     * is not available.
     */
    public long getIntervalNs() {
        return isStable() ? window.getMeanInterval() : TIME_UNSET;
    }

    /**
     * Returns whether the current estimate is stable.
     */
    public boolean isStable() {
        return window.isStable();
    }

    /**
     * Returns the number of consecutive timestamps after which the estimate was not stable.
     */
    public int getUnstableCount() {
        return unstableCount;
    }

    public static final class SampleWindow {

        public final boolean[] outlierFlags;

        public long sampleCount;
        public int outlierCount;

        public long lastTimeNs;
        public long baseIntervalNs;
        public long firstTimeNs;
        public long intervalSum;
        public long intervalCount;

        public SampleWindow() {
            outlierFlags = new boolean[SAMPLE_WINDOW_SIZE];
        }

        public boolean isLastSampleOutlier() {
            return sampleCount != 0 && outlierFlags[slotIndex(sampleCount - 1)];
        }

        public void addSample(long timeNs) {
            if (sampleCount == 0) {
                firstTimeNs = timeNs;
            } else if (sampleCount == 1) {
                // The first two samples set the base interval. Later intervals count only within 1
                // ms of it: with a base of 16,666,667 ns, 17,500,000 is accepted.
                baseIntervalNs = timeNs - firstTimeNs;
                intervalSum = baseIntervalNs;
                intervalCount = 1;
            } else {
                long intervalNs = timeNs - lastTimeNs;
                // The flags form a 15-slot ring keyed by sample count. An outlier's flag clears
                // when an in-range sample lands in its slot 15 samples later.
                int index = slotIndex(sampleCount);
                if (Math.abs(intervalNs - baseIntervalNs) <= MAX_ERROR_INTERVAL_NS) {
                    intervalCount++;
                    intervalSum += (intervalNs);

                    if (outlierFlags[index]) {
                        outlierFlags[index] = false;
                        outlierCount--;
                    }
                } else {
                    // Interval deviates from the base interval.
                    if (!outlierFlags[index]) {
                        outlierFlags[index] = true;
                        outlierCount++;
                    }
                }
            }
            sampleCount++;
            lastTimeNs = timeNs;
        }

        /**
         * The time fields are left as they are; once sampleCount is 0, the next samples overwrite
         * them.
         */
        public void clear() {
            sampleCount = 0;
            intervalCount = 0;
            intervalSum = 0;
            outlierCount = 0;
            Arrays.fill(outlierFlags, false);
        }

        public static int slotIndex(long sampleIndex) {
            return (int) (sampleIndex % SAMPLE_WINDOW_SIZE);
        }

        public long getMeanInterval() {
            // Returns 0 when there are no intervals yet, avoiding division by zero.
            return intervalCount != 0 ? (intervalSum / intervalCount) : 0;
        }

        public long getIntervalSum() {
            return intervalSum;
        }

        public boolean isStable() {
            // Stable means more than 15 samples and no outlier in the last 15 slots.
            return sampleCount > SAMPLE_WINDOW_SIZE && outlierCount == 0;
        }
    }


}
