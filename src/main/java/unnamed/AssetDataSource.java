/*
 * Reads an app asset as a byte stream. open maps the request URI to an asset path, opens it, skips
 * to the requested position and sets the read budget. read hands out bytes while counting that
 * budget down, and close releases the stream. The shared fields carry this state between calls, so
 * open must come before read.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A data source for reading from a local asset.
 */
public final class AssetDataSource extends BaseDataSource {
    public final AssetManager assets;

    @Nullable
    public Uri uri;
    @Nullable
    public InputStream inputStream;
    /**
     * Read budget; -1 means the length is unknown, so read asks for the caller's full length and
     * stops only at stream end.
     */
    public long bytesRemaining;
    /**
     * Set only after open succeeds, so close reports transferEnded once and only for a transfer
     * that was started.
     */
    public boolean opened;

    public AssetDataSource(Context context) {
        super(false);
        assets = context.getAssets();
    }

    @Override
    public long open(DataSpec dataSpec) throws AssetDataSourceException {
        try {
            Uri uri = dataSpec.uri;
            this.uri = uri;
            String path = Checks.checkNotNull(uri.getPath());
            // '/android_asset/' is 15 characters, so '/android_asset/a/b.mp3' becomes 'a/b.mp3';
            // any other leading slash is just dropped.
            if (path.startsWith("/android_asset/")) {
                path = path.substring(15);
            } else if (path.startsWith("/")) {
                path = path.substring(1);
            }

                transferInitializing(dataSpec);
                inputStream = assets.open(path, AssetManager.ACCESS_RANDOM);
                // A short skip is taken as the position lying beyond the asset and fails with
                // reason 2008.
                if (inputStream.skip(dataSpec.position) < dataSpec.position) {
                    throw new AssetDataSourceException(null, 2008);
                }

            if (dataSpec.length != -1L) {
                bytesRemaining = dataSpec.length;
            } else {
                bytesRemaining = inputStream.available();
                // Integer.MAX_VALUE from available() is treated as no real estimate and becomes
                // the unknown marker -1.
                if (bytesRemaining == Integer.MAX_VALUE) {
                    bytesRemaining = -1L;
                }
            }

        } catch (AssetDataSourceException e) {
            throw e;
        } catch (IOException e) {
            // A missing asset gives reason 2005, and any other I/O failure gives 2000.
            throw new AssetDataSourceException(e, e instanceof FileNotFoundException
                    ? 2005
                    : 2000);
        }

        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public void close() throws AssetDataSourceException {
        uri = null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new AssetDataSourceException(e, 2000);
        } finally {
            inputStream = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws AssetDataSourceException {
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return -1;
        }

        int bytesRead;
        try {
            // With 100 bytes left and readLength 4096, only 100 are requested; the int cast cannot
            // overflow because the minimum never exceeds readLength.
            int bytesToRead =
                    bytesRemaining == -1L
                            ? readLength
                            : (int) Math.min(bytesRemaining, (long) readLength);
            bytesRead = CommonUtil.castNonNull(inputStream).read(buffer, offset, bytesToRead);
        } catch (IOException e) {
            throw new AssetDataSourceException(e, 2000);
        }

        if (bytesRead == -1) {
            return -1;
        }

        if (bytesRemaining != -1L) {
            bytesRemaining -= bytesRead;
        }
        bytesTransferred(bytesRead);
        return bytesRead;
    }

    @Override
    @Nullable
    public Uri getUri() {
        return uri;
    }

    /**
     * Thrown when an {@link IOException} is encountered reading from a local asset.
     */
    public static final class AssetDataSourceException extends DataSourceException {

        public AssetDataSourceException(@Nullable Throwable cause, int reason) {
            super(cause, reason);
        }
    }
}
