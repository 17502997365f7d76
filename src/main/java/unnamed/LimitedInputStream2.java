package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * After mark(n), at most n further bytes are readable before end of stream is reported; reset
 * lifts the limit.
 */
public class LimitedInputStream2 extends FilterInputStream {
    // Integer.MIN_VALUE means no mark limit is active
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream2(@NonNull InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Returns -1 once the limit is used up, j when no limit is active, else min(j, limit); limit 5
     * and j 8 give 5.
     */
    public final long clampToLimit(long j) {
        int i = this.limit;
        if (i == 0) {
            return -1;
        }
        if (i == Integer.MIN_VALUE || j <= ((long) i)) {
            return j;
        }
        return (long) i;
    }

    public final void consume(long j) {
        int i = this.limit;
        // An end-of-stream result (-1) leaves the remaining limit unchanged.
        if (i != Integer.MIN_VALUE && j != -1) {
            this.limit = (int) (((long) i) - j);
        }
    }

    @Override
    public int available() throws IOException {
        int i = this.limit;
        if (i == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(i, super.available());
    }

    @Override
    public synchronized void mark(int i) {
        super.mark(i);
        // Bytes read after the mark count against the mark's readlimit.
        this.limit = i;
    }

    @Override
    public int read() throws IOException {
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
    public long skip(long j) throws IOException {
        long clampToLimit = clampToLimit(j);
        if (clampToLimit == -1) {
            return 0;
        }
        long skip = super.skip(clampToLimit);
        consume(skip);
        return skip;
    }

    @Override
    public int read(@NonNull byte[] bArr, int i, int i2) throws IOException {
        int clampToLimit = (int) clampToLimit((long) i2);
        if (clampToLimit == -1) {
            return -1;
        }
        int read = super.read(bArr, i, clampToLimit);
        consume((long) read);
        return read;
    }
}
