/*
 * Evicts cached spans, least recently touched first, whenever the tracked total plus any requested
 * space exceeds maxSize. Cache callbacks keep the sorted set and the running byte total in step.
 * Additions and reservations trigger trimming. Trimming asks the cache to remove the oldest span
 * and relies on the cache calling onEntryRemoved back, so the set shrinks and the loop ends.
 */
package unnamed;

import java.util.TreeSet;

/**
 * 当缓存文件总大小超过大于最大值，则按照最后访问时间从最早到最晚的顺序将缓存文件移除。
 */
public final class SizeLimitedEvictor implements SpanEvictor {

    public final long maxSize;
    public final TreeSet<CachedSpan> entries;
    public long currentSize;

    /**
     * 创建新的 SizeLimitedEvictor，用于跟随时间推移管理其缓存。
     *
     * @param maxSize 驱逐程序应该在其中工作的最大字节大小。
     */
    public SizeLimitedEvictor(long maxSize) {
        this.maxSize = maxSize;
        // Ordering by last touch places the oldest span at first().
        entries = new TreeSet<>((lhs, rhs) -> compareByLastTouch(lhs, rhs));
    }

    public static int compareByLastTouch(CachedSpan lhs, CachedSpan rhs) {
        long lastTouchTimestampDiff = lhs.lastTouchTimestamp - rhs.lastTouchTimestamp;
        if (lastTouchTimestampDiff == 0) {
            // The results are the same, so just use the default comparator.
            return lhs.compareTo(rhs);
        }
        // The timestamps are compared directly instead of casting the difference to int, since a
        // difference of 2^32 would cast to 0.
        return lhs.lastTouchTimestamp < rhs.lastTouchTimestamp ? -1 : 1;
    }

    @Override
    public void onEntryAdded(SpanCache cache, CachedSpan entry) {
        entries.add(entry);
        currentSize += entry.length;

        trimToSize(cache, 0);
    }

    @Override
    public void onEntryRemoved(SpanCache cache, CachedSpan entry) {
        entries.remove(entry);
        currentSize -= entry.length;
    }

    @Override
    public void onEntryUpdated(SpanCache cache, CachedSpan oldEntry, CachedSpan newEntry) {
        // Treat the update as an entry removal followed by an entry addition.
        onEntryRemoved(cache, oldEntry);
        // Removal runs first, so the old length is subtracted before the new one is added and
        // trimming sees the right total.
        onEntryAdded(cache, newEntry);
    }

    @Override
    public void onSpaceReserved(SpanCache cache, String key, long maxReadFileLength, long reservedLength) {
        if (reservedLength != -1L) {
            // For example, with currentSize 90, reservedLength 20 and maxSize 100, spans are
            // evicted until currentSize is 80 or less.
            trimToSize(cache, reservedLength);
        }
    }

    @Override
    public void onInitialized() {
        // Do nothing.
    }

    @Override
    public boolean needsEvictionCheck() {
        return true;
    }

    public final void trimToSize(SpanCache cache, long requiredSpace) {
        while (currentSize + requiredSpace > maxSize && !entries.isEmpty()) {
            cache.removeSpan(entries.first());
        }
    }


}
