/*
 * Input stream wrapper that, after mark(n), allows at most n more bytes to be read or skipped, so
 * the position stays within what the mark's read limit covers. After reset, or before any mark,
 * there is no cap. Every read path asks clampToLimit for an allowed count, then passes the actual
 * count to consume, which lowers limit.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream2 extends FilterInputStream {
    // Integer.MIN_VALUE means no mark limit is active
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream2(@NonNull InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Returns -1 once the limit is used up, byteCount when no limit is active, else min(byteCount, limit); limit 5
     * and byteCount 8 give 5.
     */
    public final long clampToLimit(long byteCount) {
        int remaining = this.limit;
        if (remaining == 0) {
            return -1;
        }
        if (remaining == Integer.MIN_VALUE || byteCount <= ((long) remaining)) {
            return byteCount;
        }
        return (long) remaining;
    }

    /**
     * Subtracts the bytes actually read or skipped and ignores -1, so end of stream leaves the
     * count unchanged. Example: limit 5 and consume(3) leave 2.
     */
    public final void consume(long byteCount) {
        int remaining = this.limit;
        if (remaining != Integer.MIN_VALUE && byteCount != -1) {
            this.limit = (int) (((long) remaining) - byteCount);
        }
    }

    @Override
    public int available() throws IOException {
        int remaining = this.limit;
        if (remaining == Integer.MIN_VALUE) {
            return super.available();
        }
        // Never reports more bytes than are left before the limit.
        return Math.min(remaining, super.available());
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // The cap starts at readLimit after super.mark, and a later mark replaces it.
        this.limit = readLimit;
    }

    @Override
    public int read() throws IOException {
        // At limit 0, returns -1 as end of stream without touching the wrapped stream.
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int read = super.read();
        consume(1);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        this.limit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long clampToLimit = clampToLimit(byteCount);
        if (clampToLimit == -1) {
            // With the limit used up, nothing is skipped and 0 is returned.
            return 0;
        }
        long skip = super.skip(clampToLimit);
        consume(skip);
        return skip;
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
        // The cast is exact because the clamp never exceeds length. With limit 4 and length 10, at
        // most 4 bytes are requested, and a read of 3 leaves limit 1.
        int clampToLimit = (int) clampToLimit((long) length);
        if (clampToLimit == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, clampToLimit);
        consume((long) read);
        return read;
    }
}
