package com.huawei.wisevideo;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the player: canonical paths and copies of the app's assets. */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /** The file's canonical path, or "" when it can't be resolved. */
    public static String getCanonicalPath(File file) {
        if (file == null) {
            return "";
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            Log.w(TAG, "getCanonicalPath failed");
            return "";
        }
    }

    /** Copies the asset into targetDir/targetName (making the folder); false when either fails. */
    public static boolean copyAsset(Context context, String assetName, String targetDir, String targetName) {
        if (context == null || assetName == null || targetDir == null || targetName == null) {
            return false;
        }
        File dir = new File(targetDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "copyAsset can't make " + targetDir);
            return false;
        }
        try (InputStream in = context.getAssets().open(assetName);
                OutputStream out = new FileOutputStream(new File(dir, targetName))) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copyAsset failed: " + assetName);
            return false;
        }
    }
}
