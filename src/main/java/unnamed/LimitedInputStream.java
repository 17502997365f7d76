package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that passes reads through to a wrapped stream but stops after a byte budget,
 * returning -1 once the budget is used up or after close.
 */
public final class LimitedInputStream extends InputStream {
    public final InputStream wrapped;
    public long remaining;

    @Override // java.io.InputStream
    public final void close() throws IOException {
        super.close();
        this.wrapped.close();
        this.remaining = 0L;
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        long left = this.remaining;
        if (left <= 0) {
            return -1;
        }
        this.remaining = left - 1;
        return this.wrapped.read();
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        long left = this.remaining;
        if (left <= 0) {
            return -1;
        }
        // The request is clamped to what is left; for example, remaining 3 and length 10 ask the
        // wrapped stream for 3 bytes, and the cast cannot overflow because the minimum never
        // exceeds length.
        int read = this.wrapped.read(buffer, offset, (int) Math.min(length, left));
        if (read != -1) {
            this.remaining -= read;
        }
        return read;
    }

    public LimitedInputStream(InputStream inputStream, long limit) {
        this.wrapped = inputStream;
        this.remaining = limit;
    }
}
