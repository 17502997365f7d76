/*
 * Counts bytes written and keeps none of them: each write adds to the public byteCount, which is
 * never reset.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {
    public long byteCount = 0;

    @Override
    public final void write(int b) {
        byteCount++;
    }

    @Override
    public final void write(@NonNull byte[] b, int off, int len) {
        // The check off + len < 0 catches int overflow, e.g. off=1 with len=Integer.MAX_VALUE.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        byteCount += len;
    }

    @Override
    public final void write(byte[] b) {
        byteCount += b.length;
    }

    public final long getByteCount() {
        return byteCount;
    }

}
