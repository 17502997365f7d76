/*
 * Reads a stream in which payload runs of chunkSize bytes alternate with side blocks. Payload
 * passes through read, and each side block goes to a ChunkListener. remaining counts the payload
 * bytes left in the current run; at zero, readChunk consumes one side block before the next run.
 * Since remaining starts at chunkSize, the stream opens with a payload run.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class PrefixedDataSource implements DataSourceFactory {


    public final byte[] scratch;
    public final DataSourceFactory upstream;
    public final int chunkSize;
    public final ChunkListener callback;


    public int remaining;


    public PrefixedDataSource(DataSourceFactory upstream, int chunkSize, ChunkListener callback) {
        InputChecks.checkArgument(chunkSize > 0);
        this.upstream = upstream;
        this.chunkSize = chunkSize;
        this.callback = callback;
        // One-byte buffer for a side block's length byte.
        scratch = new byte[1];
        remaining = chunkSize;
    }


    @Override
    public void addListener(TransferListener transferListener) {
        InputChecks.checkNotNull(transferListener);
        upstream.addListener(transferListener);
    }


    @Override
    public long open(DataSpec dataSpec) {
        throw new UnsupportedOperationException();
    }


    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }


    @Override
    public void close() {
        throw new UnsupportedOperationException();
    }


    @Override
    public int read(byte[] target, int offset, int max) throws IOException {
        // At a run boundary; reaching end of stream while reading the side block makes this read
        // return -1.
        if (remaining == 0) {
            if (!readChunk()) {
                return -1;
            } else {
                remaining = chunkSize;
            }
        }
        // Capped at remaining so that a single read never crosses into a side block.
        int read = upstream.read(target, offset, Math.min(remaining, max));
        if (read != -1) {
            remaining -= read;
        }
        return read;
    }


    @Override
    @Nullable
    public Uri getUri() {
        return upstream.getUri();
    }


    public final boolean readChunk() throws IOException {
        if (upstream.read(scratch, 0, 1) == -1) {
            return false;
        }
        // The length byte counts 16-byte units: 0x03 gives 48 bytes and 0xFF gives 4080. A length
        // of 0 is an empty block with no callback.
        int size = (scratch[0] & 0xFF) << 4;
        if (size == 0) {
            return true;
        }
        byte[] chunk = new byte[size];
        int position = 0;
        // This local shadows the field; read resets the field after this method returns true.
        int remaining = size;
        while (remaining > 0) {
            int read = upstream.read(chunk, position, remaining);
            if (read == -1) {
                return false;
            }
            position += read;
            remaining -= read;
        }
        // Trailing zero bytes are trimmed: 48 bytes ending in 5 zeros reach the listener as 43,
        // and an all-zero block reaches no listener.
        while (size > 0 && chunk[size - 1] == 0) {
            size--;
        }
        if (size > 0) {
            callback.onChunk(new ParsableByteArray(chunk, size));
        }
        return true;
    }


    public interface ChunkListener {


        void onChunk(ParsableByteArray chunk);

    }

}
