package unnamed;

import java.io.IOException;

/** Thrown when cleartext HTTP traffic is not permitted. */
public final class CleartextNotPermittedException extends HttpDataSourceException {

    /**
     * Creates an instance with the given {@code cause} and {@code dataSpec}.
     */
    public CleartextNotPermittedException(IOException cause, DataSpec dataSpec) {
        super(
                "Cleartext HTTP traffic not permitted. See https://exoplayer.dev/issues/cleartext-not-permitted"
                , cause,
                dataSpec,
                2007,
                1
        );
    }

}
