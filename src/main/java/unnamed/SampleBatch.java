/*
 * Packs several sample buffers into one. tryAppend copies each accepted buffer's bytes into data,
 * keeps the first timestamp in timeUs and the latest in lastTimestamp, and counts the items.
 * canAppend decides whether a buffer is accepted, and clear empties the batch for reuse.
 */
package unnamed;

import androidx.annotation.IntRange;

import java.nio.ByteBuffer;

public final class SampleBatch extends SampleBuffer {
    public int count;
    public int maxCount = 32;
    public long lastTimestamp;

    public SampleBatch() {
        super(2);
    }

    public void setMaxCount(@IntRange(from = 1) int maxCount) {
        UriUtil.checkArgument(maxCount > 0);
        this.maxCount = maxCount;
    }

    @Override
    public void clear() {
        super.clear();
        // lastTimestamp keeps its old value until the next append sets it.
        count = 0;
    }

    public boolean tryAppend(SampleBuffer buffer) {
        UriUtil.checkArgument(!buffer.isEncrypted());
        UriUtil.checkArgument(!buffer.hasSupplementalData());
        UriUtil.checkArgument(!buffer.isEndOfStream());
        if (!canAppend(buffer)) {
            return false;
        }
        // Only the first buffer sets the batch time and the key-frame flag, and count is
        // incremented here either way.
        if (count++ == 0) {
            timeUs = buffer.timeUs;
            if (buffer.isKeyFrame()) {
                addFlag(1);
            }
        }
        if (buffer.isDecodeOnly()) {
            addFlag(Integer.MIN_VALUE);
        }
        ByteBuffer bufferData = buffer.data;
        if (bufferData != null) {
            ensureSpaceForWrite(bufferData.remaining());
            data.put(bufferData);
        }
        lastTimestamp = buffer.timeUs;
        return true;
    }

    public final boolean canAppend(SampleBuffer buffer) {
        if (!hasItems()) {
            return true;
        }
        // A non-empty batch accepts up to maxCount items, all of one decode-only kind, within
        // 3072000 bytes in total. For example, 3,000,000 bytes stored plus 80,000 incoming is
        // refused.
        if (count >= maxCount) {
            return false;
        }
        if (buffer.isDecodeOnly() != isDecodeOnly()) {
            return false;
        }
        ByteBuffer bufferData = buffer.data;
        return bufferData == null || data == null || data.position() + bufferData.remaining() <= 3072000;
    }

    public long getFirstTimestamp() {
        return timeUs;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public int getCount() {
        return count;
    }

    public boolean hasItems() {
        return count > 0;
    }
}
