/*
 * Stand-in for the Honor network framework's common helpers (com.hihonor.framework.common): closes a stream, ignoring errors.
 */
package com.hihonor.framework.common;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public static void closeSecure(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing more to do with a stream that fails to close
        }
    }
}
