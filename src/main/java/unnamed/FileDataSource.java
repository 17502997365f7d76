/*
 * Reads a local file as a byte range through the BaseDataSource transfer hooks. open() records the
 * URI, opens the file read-only through openFile, seeks to the spec's position and works out how
 * many bytes may still be read. read() hands out at most that many bytes and counts them down.
 * close() releases the file and ends the transfer only if open() got as far as starting it.
 * Failures are wrapped in FileDataSourceException with an integer reason code, and close() also
 * copes with a file that was never opened.
 */
package unnamed;

import android.net.Uri;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.TextUtils;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileDataSource extends BaseDataSource {
    @Nullable
    public RandomAccessFile file;
    @Nullable
    public Uri uri;
    /**
     * Bytes still allowed to read: set by open() from the spec length (or file size minus
     * position), lowered by read(), and once it reaches 0 read() returns -1.
     */
    public long bytesRemaining;
    /**
     * True only between a successful open() and close(), so transferEnded() runs once for each
     * transferStarted() and never after an open() that threw.
     */
    public boolean opened;

    public FileDataSource() {
        super(false);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @RequiresApi(21)
    public static final class Api21Helper {
        /**
         * Public entry to the EACCES check; the class is marked for API 21, and openFile calls it
         * only when MediaUtil.SDK_INT is at least 21.
         */
        public static boolean isEaccesException(Throwable cause) {
            return isEaccesError(cause);
        }

        @DoNotInline
        private static boolean isEaccesError(@Nullable Throwable cause) {
            // A cause that is null or not an ErrnoException gives false, so such failures fall to
            // the generic not-found code.
            return cause instanceof ErrnoException
                    && ((ErrnoException) cause).errno == OsConstants.EACCES;
        }
    }

    public static class FileDataSourceException extends DataSourceException {
        public FileDataSourceException(Throwable cause, int reason) {
            super(cause, reason);
        }

        public FileDataSourceException(@Nullable String message, @Nullable Throwable cause, int reason) {
            super(message, cause, reason);
        }
    }

    /**
     * Opens the URI's path read-only and maps failures to reason codes: FileNotFoundException
     * becomes 1004, 2006 or 2005 as below, SecurityException becomes 2006 and any other runtime
     * error 2000.
     */
    public static RandomAccessFile openFile(Uri uri) throws FileDataSourceException {
        try {
            return new RandomAccessFile(UriUtil.toFile(uri.getPath()), "r");
        } catch (FileNotFoundException e) {
            // A query or fragment is not part of the path that was opened, so a missing file with
            // either one gets reason 1004 and a message that shows all three parts.
            if (!TextUtils.isEmpty(uri.getQuery()) || !TextUtils.isEmpty(uri.getFragment())) {
                throw new FileDataSourceException(
                        String.format(
                                "uri has query and/or fragment, which are not supported. Did you call Uri.parse()"
                                        + " on a string containing '?' or '#'? Use Uri.fromFile(new File(path)) to"
                                        + " avoid this. path=%s,query=%s,fragment=%s",
                                uri.getPath(), uri.getQuery(), uri.getFragment()),
                        e,
                        1004);
            }
            // Permission-denied causes (errno EACCES) share reason 2006 with SecurityException;
            // any other missing-file failure gets 2005.
            throw new FileDataSourceException(
                    e,
                    MediaUtil.SDK_INT >= 21 && FileDataSource.Api21Helper.isEaccesException(e.getCause())
                            ? 2006
                            : 2005);
        } catch (SecurityException e) {
            throw new FileDataSourceException(e, 2006);
        } catch (RuntimeException e) {
            throw new FileDataSourceException(e, 2000);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        Uri uri = dataSpec.uri;
        this.uri = uri;

        // Runs before the file is opened, so listeners see the attempt even when openFile throws.
        transferInitializing(dataSpec);
        RandomAccessFile file = openFile(uri);
        this.file = file;

        long length;
        try {
            file.seek(dataSpec.position);
            length = dataSpec.length;
            // -1 means read to the end: a 1000-byte file opened at position 200 leaves 800 bytes.
            if (length == -1L) {
                length = file.length() - dataSpec.position;
            }
            bytesRemaining = length;
        } catch (IOException e) {
            throw new FileDataSourceException(e, 2000);
        }

        // A position past the end makes the length negative (a 1000-byte file opened at 1200 gives
        // -200). This is reported as reason 2008 before opened is set, so close() will not call
        // transferEnded().
        if (length < 0) {
            throw new FileDataSourceException(
                    /* message= */ null, /* cause= */ null, 2008);
        }

        opened = true;
        transferStarted(dataSpec);

        return this.bytesRemaining;
    }

    @Override
    public void close() throws FileDataSourceException {
        this.uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e, 2000);
        } finally {
            // Cleared in finally so a close() that throws still leaves no file behind, and a
            // second close() does nothing to it.
            file = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
        // A zero-length request returns 0 even when the range is used up; -1 is kept for the case
        // where bytesRemaining is exhausted.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return -1;
        }
        int bytesRead;
        try {
            // The request is capped at bytesRemaining, so reads never go past the opened range;
            // the int cast cannot overflow because the minimum is at most readLength.
            bytesRead =
                    MediaUtil.castNonNull(file).read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        } catch (IOException e) {
            throw new FileDataSourceException(e, 2000);
        }
        // Only positive counts are subtracted, so a -1 from RandomAccessFile at end of file leaves
        // the count unchanged and is passed back to the caller.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            bytesTransferred(bytesRead);
        }

        return bytesRead;
    }

    /**
     * Builds a new source on each call and registers the listener on it when one has been set.
     */
    public static final class Factory implements DataSourceFactory.Factory {
        @Nullable
        public TransferListener transferListener;

        @Override
        public FileDataSource createDataSource() {
            FileDataSource dataSource = new FileDataSource();
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            return dataSource;
        }
    }
}
