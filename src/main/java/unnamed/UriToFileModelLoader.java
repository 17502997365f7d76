/*
 * Turns a Uri into a File by asking the content resolver for the row's "_data" column and building
 * a File from that path. The loader accepts only uris for which xa6.c returns true, and for each
 * it returns an ml6.a pairing a q37 built from the uri with a FileDataFetcher. Factory creates
 * loaders bound to its context. The fetcher runs its query synchronously in d, reports either the
 * File or a FileNotFoundException through the callback, and has nothing to clean up or cancel.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Loads files for android uris that correspond to a file on disk.
 */
public final class UriToFileModelLoader implements ml6<Uri, File> {
    public final Context context;

    public UriToFileModelLoader(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ml6.a<File> b(@NonNull Uri uri, int width, int height,
                         @NonNull od7 options) {
        // Width, height and options are ignored; the result depends only on the uri.
        return new ml6.a<>(new q37(uri), new FileDataFetcher(context, uri));
    }

    @Override
    public boolean a(@NonNull Uri uri) {
        return xa6.c(uri);
    }

    /**
     * Loads a file from a local file uri.
     */
    public static class FileDataFetcher implements qp1<File> {
        public static final String[] PROJECTION = {"_data"};
        public final Context context;
        public final Uri uri;

        public FileDataFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public void d(@NonNull yu7 priority,
                      @NonNull qp1.a<? super File> callback) {
            // The query runs on the calling thread; a null cursor leaves the path null and leads
            // to the failure callback.
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
            String filePath = null;
            if (cursor != null) {
                try {
                    // Only the first row is read, so an empty result leaves the path null. If the
                    // column is missing, getColumnIndexOrThrow throws out of d instead of reaching
                    // the callback, and finally still closes the cursor.
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                    }
                } finally {
                    cursor.close();
                }
            }

            // A null or empty path is reported as FileNotFoundException, and the return keeps the
            // success callback from also firing.
            if (TextUtils.isEmpty(filePath)) {
                callback.c(
                        new FileNotFoundException("Failed to find file path for: " + uri));
                return;
            }

            // The File is built from the path without checking that it exists on disk.
            File file = new File(filePath);
            callback.e(file);
        }

        @Override
        public void b() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public Class<File> a() {
            return File.class;
        }

        @NonNull
        @Override
        public eq1 getDataSource() {
            return eq1.LOCAL;
        }
    }

    /**
     * Factory for loading {@link File File's} from {@link Uri}s.
     */
    public static final class Factory implements nl6<Uri, File> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ml6<Uri, File> e(gp6 unused) {
            // The argument is ignored; each call returns a new loader bound to this factory's
            // context.
            return new UriToFileModelLoader(context);
        }

        @Override
        public void d() {
            // Do nothing.
        }
    }
}
