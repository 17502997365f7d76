/*
 * Converts text to and from gzip data carried in a String. compress encodes the text as UTF-8,
 * gzips it and maps every output byte to one ISO-8859-1 character. uncompress reverses that
 * mapping to get the exact bytes back, inflates them in 256-byte chunks and decodes the result.
 * Null or empty input passes through both methods unchanged.
 */
package com.hihonor.hos.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.text.Charsets;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ZipUtil {
    @NonNull
    private static final String charsetName = "ISO-8859-1";
    private static final int size = 256;
    private static final int start = 0;
    @NonNull
    public static final ZipUtil INSTANCE = new ZipUtil();

    private ZipUtil() {
    }

    @Nullable
    public final String compress(@Nullable String data) throws IOException {
        // Null or empty input is returned as given, without creating any streams.
        if (data != null && data.length() != 0) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            OutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            try {
                byte[] bytes = data.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                gZIPOutputStream.write(bytes);
            } catch (Exception e) {
                Object[] emptyArgs = new Object[0];
                Intrinsics.checkNotNullParameter(emptyArgs, "args");
                // The empty argument array is passed as a single format argument.
                Object[] args = {emptyArgs};
                Intrinsics.checkNotNullParameter(args, "args");
                SdkLogger.error(e, "log_hos_sdk->uncompress Exception", Arrays.copyOf(args, 1));
            } finally {
                // Closing the gzip stream writes its remaining compressed data and trailer, so it
                // must happen before the buffer is turned into text; closing the
                // ByteArrayOutputStream has no effect on its content.
                gZIPOutputStream.close();
                byteArrayOutputStream.close();
            }
            // Each compressed byte becomes exactly one character, so the string length equals the
            // compressed byte count.
            return byteArrayOutputStream.toString(charsetName);
        }
        return data;
    }

    @Nullable
    public final String uncompress(@Nullable String value) throws IOException {
        if (value != null && value.length() != 0) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Charset forName = Charset.forName(charsetName);
            Intrinsics.checkNotNullExpressionValue(forName, "forName(charsetName)");
            // Must use the same charset as compress, so each character turns back into the byte it
            // came from.
            byte[] bytes = value.getBytes(forName);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            // The constructor reads the gzip header at once, so input that is not gzip fails here,
            // before the try block below.
            GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            try {
                byte[] buffer = new byte[256];
                while (true) {
                    // read returns the number of bytes placed in the buffer, at most 256, or -1 at
                    // the end of the stream.
                    int read = gZIPInputStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                Object[] emptyArgs = new Object[0];
                Intrinsics.checkNotNullParameter(emptyArgs, "args");
                Object[] args = {emptyArgs};
                Intrinsics.checkNotNullParameter(args, "args");
                // Read failures, such as a corrupt body or a truncated trailer, are logged and
                // then rethrown to the caller.
                SdkLogger.error(e, "log_hos_sdk->uncompress Exception", Arrays.copyOf(args, 1));
                throw e;
            } finally {
                // Closing only releases the streams; the buffered bytes stay readable for the
                // return below.
                gZIPInputStream.close();
                byteArrayInputStream.close();
                byteArrayOutputStream.close();
            }
            // Reached only when reading finished without an exception, so the text is complete.
            return byteArrayOutputStream.toString();
        }
        return value;
    }
}
