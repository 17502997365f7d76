/*
 * Gives each thread its own Long value, which reads as 0 on that thread's first get.
 */
package unnamed;

public final class ZeroLongThreadLocal extends ThreadLocal<Long> {
    @Override
    public final Long initialValue() {
        return 0L;
    }
}
