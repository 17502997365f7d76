/*
 * Stand-in for the WisePlayer SDK's helpers (com.huawei.wisevideo.util.common), which the tree's
 * player classes (WisePlayer, FFVPlayer, VideoInfoUtil, WisePlayerCache) call. The player's native
 * libraries are not shipped here, so they never load and the players take their "not loaded" paths.
 */
package com.huawei.wisevideo.util.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/** Opens shared (content:) URIs for the player and finds the file behind them where there is one. */
public class UriConverter {
    public boolean isSharedUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    public AssetFileDescriptor openDescriptor(Context context, Uri uri) throws FileNotFoundException {
        AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
        if (afd == null) {
            throw new FileNotFoundException("cannot open " + uri);
        }
        return afd;
    }

    /**
     * The file path of a file: URI, or of a media content: URI (its DATA column); null when there
     * is none. With mustExist set, a path is given only for a file that exists.
     */
    public String resolvePath(Context context, Uri uri, boolean mustExist) {
        if (uri == null) {
            return null;
        }
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (isSharedUri(uri) && context != null) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                path = null;
            }
        }
        if (path != null && mustExist && !new java.io.File(path).exists()) {
            return null;
        }
        return path;
    }
}
