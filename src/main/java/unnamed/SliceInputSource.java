/*
 * Presents a window of another InputSource. start and end are clamped into 0 to delegate.length()
 * once, at construction. Example: with a delegate of length 100, offset 90 and length 20 give
 * start 90, end 100 and length 10.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SliceInputSource extends InputSource {
    public final InputSource delegate;

    public final long start;

    public final long end;

    public SliceInputSource(InputSource delegate, long offset, long length) {
        this.delegate = delegate;
        this.start = clampOffset(offset);
        this.end = clampOffset(start + length);
    }

    public final long clampOffset(long offset) {
        if (offset < 0) {
            return 0;
        } else if (offset > delegate.length()) {
            return delegate.length();
        } else {
            return offset;
        }
    }

    @Override
    public final long length() {
        return end - start;
    }

    @Override
    public final InputStream openStream(long offset, long count) throws IOException {
        // Example: with start 90 and end 100, openStream(5, 50) gives a start position of 95 and
        // an end of 100, so the delegate is asked for 5 bytes.
        long startPosition = Math.min(end, clampOffset(start + offset));
        // The stream end is capped at the slice end.
        long endPosition = Math.min(end, clampOffset(startPosition + count));
        return delegate.openStream(startPosition, endPosition - startPosition);
    }

    @Override
    public final void close() throws IOException {

    }
}
