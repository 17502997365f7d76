/*
 * IOException that carries only a message, with no cause or extra state.
 */
package unnamed;

import java.io.IOException;

public final class CodecIOException extends IOException {

    public CodecIOException(String message) {
        super(message);
    }
}
