/*
 * Static helpers for the app's file-system work: building directory chains, deleting files and
 * trees, reading whole files or asset files into byte arrays, writing byte arrays to paths or
 * content URIs, and checking existence, size and free space. The class holds no mutable state, and
 * every method works from its arguments; the two JSON readers also fetch the application context
 * from HiBoardAppUtils. Most failures are logged and turned into a return value such as false,
 * null, -1, 0 or an empty array, not thrown. Several methods chain: writeFile and
 * getAvailableSpace first call makeAndCheckDirectory, writeFile cleans up through deleteFile, and
 * both JSON readers go through getAssetFileContent.
 */
package com.huawei.intelligent.component.library.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class FileUtil {
    /**
     * Chunk size in bytes for the read loop in getBytes4File; getAssetFileContent uses its own
     * 2048-byte buffer instead.
     */
    public static final int BUFFER_SIZE = 1024;

    /**
     * Asset file name read by initUrlFromLocal; its content is parsed as one JSON object whose
     * values are looked up by key.
     */
    public static final String SERVER_ADDR_CONFIG_TABLE = "ServerAddressConfigurationTable.json";

    public static final String TAG = "FileUtil";

    /**
     * Creates aim and any missing ancestors by recursing up to the first existing parent, then
     * calling mkdir one level at a time on the way back down. Returns true if aim already exists
     * or every mkdir on the chain succeeded, and false for null or when any level fails.
     */
    public static boolean buildPath(File aim) {
        boolean isSuccess = false;
        if (aim == null) {
            return isSuccess;
        }
        if (aim.exists()) {
            return true;
        }

        File parentFile = aim.getParentFile();
        if (parentFile.exists()) {
            isSuccess = aim.mkdir();
        } else {
            boolean isSuccessTemp = buildPath(parentFile);
            // The ternary tries aim.mkdir() only when the parent chain was built, so one failed
            // level stops every directory below it from being attempted.
            isSuccess = (isSuccessTemp ? aim.mkdir() : isSuccessTemp);
        }
        return isSuccess;
    }

    /**
     * Closes closeable and swallows anything it throws, errors included, logging only a fixed
     * message; null is ignored. writeFile relies on this in its finally block so that a close
     * failure cannot replace its return value.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (Throwable useless) {
            Logger.error(TAG, "closeSilently got exception");
        }
    }

    /**
     * Builds the directory chain with buildPath but returns the File even when creation failed, so
     * callers must check exists() themselves; only a null path yields null.
     */
    public static File createTagetDirectory(String path) {
        if (path == null) {
            return null;
        }

        File file = new File(path);
        if (!buildPath(file)) {
            Logger.warn(TAG, "createTagetDirectory failed");
        }

        return file;
    }

    /**
     * Helper method to delete a folder recursively
     *
     * @param dir File
     * @return true or false value
     */
    public static boolean deleteDir(File dir) {
        // Depth-first: every child is deleted before the directory itself, because File.delete
        // fails on a non-empty directory. The walk stops at the first child that cannot be removed
        // and returns false, leaving the remaining entries in place; a plain file skips the loop
        // and is deleted directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    public static void deleteFile(String filePath) {
        // Empty paths and any path containing "../" are ignored without logging.
        if (StringUtil.isEmptyString(filePath) || filePath.contains("../")) {
            return;
        }

        try {
            File file = new File(filePath);
            // The path is canonicalized before deletion; an IOException here is logged and nothing
            // is deleted.
            filePath = file.getCanonicalPath();
            file = new File(filePath);
            if (!file.delete()) {
                Logger.warn(TAG, "delete fail, use the deleteOnExit");
                // deleteOnExit only schedules removal for a normal JVM exit, so the file stays on
                // disk for now.
                file.deleteOnExit();
            }
        } catch (IOException exp) {
            Logger.error(TAG, "deleteFile IOException");
        }
    }

    public static void deleteVideoTempFile(String filePath, FileDescriptor fileDescriptor) {
        // Only a path leads to deletion; when both arguments are given the path wins, a descriptor
        // alone is accepted silently, and the error is logged only when both are null.
        if (filePath != null) {
            // 根据application中传过来的filepath删除本地视频文件
            deleteFile(filePath);
        } else if (fileDescriptor != null) {
            // nothing to delete for a file descriptor
            return;
        } else {
            Logger.error(TAG, "deleteVideoTempFile all parameters are null.");
        }
    }

    /**
     * Creates the missing ancestors of file but not file itself: it recurses so the grandparent
     * chain exists first, then makes the parent. A failed mkdir is only logged at verbose level,
     * and the caller is not told whether the directory exists.
     */
    public static void fileProber(File file) {
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            fileProber(parentFile);
            boolean mkdirResult = parentFile.mkdir();
            if (!mkdirResult)
                Logger.verbose(TAG, "createTagetDirectory file.mkdir(); wrong ......");
        }
    }

    /**
     * Returns the whole named asset as bytes, or an empty array, never null, when the context is
     * null, the name is empty or reading fails. Both streams are closed in finally; closing a
     * ByteArrayOutputStream has no effect.
     */
    public static byte[] getAssetFileContent(Context context, String fileName) {
        if (context == null) {
            Logger.error(TAG, "in getAssetFileContent context is null");
            return new byte[0];
        }
        if (StringUtil.isEmptyString(fileName)) {
            Logger.error(TAG, "in getAssetFileContent fileName is empty :" + fileName);
            return new byte[0];
        }
        InputStream inputStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            outStream = new ByteArrayOutputStream();
            byte[] buff = new byte[2048];
            int len;
            // read returns -1 at end of stream; each pass copies only len bytes, so a short last
            // read, such as 500 bytes into the 2048 buffer, appends no stale bytes.
            while ((len = inputStream.read(buff)) != -1) {
                outStream.write(buff, 0, len);
            }
            byte[] data = outStream.toByteArray();
            return data;
        } catch (IOException e) {
            Logger.error(TAG, "getAssetFileContent exception");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                Logger.error(TAG, "getAssetFileContent finally block exception");
            }
        }
        // Reached only after an IOException, because the try block returns on success.
        return new byte[0];
    }

    /**
     * Creates the directory if needed and returns the available space of its storage.
     *
     * @param filePath String storage directory path
     * @return size of available memory, or -1 on failure.
     */
    public static long getAvailableSpace(String filePath) {
        Logger.verbose(TAG, "FileUtil.getAvailableSpace");
        try {
            if (!makeAndCheckDirectory(filePath)) {
                Logger.warn(TAG, "FileUtil.getAvailableSpace -1");
                return -1L;
            } else {
                StatFs stat = new StatFs(filePath);
                // StatFs reports free blocks for the file system holding filePath; multiplying by
                // the block size gives bytes, e.g. 1,000,000 blocks of 4096 bytes give
                // 4,096,000,000. Both operands are long, so the product does not overflow int
                // arithmetic.
                long availableBlocks = stat.getAvailableBlocks();
                int blockSize = stat.getBlockSize();
                long availableSpace = availableBlocks * (long) blockSize;
                Logger.debug(TAG, "storage path " + filePath + " space:" + availableSpace);
                return availableSpace;
            }
        } catch (Exception exp) {
            // Any exception, such as StatFs rejecting the path, is logged and falls through to -1.
            Logger.error(TAG, "Fail to access external storage " + exp.getMessage());
        }

        Logger.verbose(TAG, "FileUtil.getAvailableSpace");
        return -1L;
    }

    /**
     * Reads file from byte offset skip to its end and returns those bytes, or null, not an empty
     * array, on any IOException, including a missing file.
     */
    public static byte[] getBytes4File(String file, long skip) {
        byte[] result = null;
        try (FileInputStream fis = new FileInputStream(file);
             BufferedInputStream bis = new BufferedInputStream(fis); DataInputStream dis = new DataInputStream(bis);
             ByteArrayOutputStream bos = new ByteArrayOutputStream();
             DataOutputStream dos = new DataOutputStream(bos)) {
            // The skip is applied to the raw FileInputStream before any buffered read, so the
            // buffered streams start at the skipped position; the count actually skipped is only
            // logged, and skipping past the end yields an empty array.
            Logger.trace(TAG, "getBytes4File skip:" + fis.skip(skip));
            int size = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((size = dis.read(buffer)) >= 0) {
                dos.write(buffer, 0, size);
            }

            result = bos.toByteArray();
        } catch (IOException ex) {
            Logger.error(TAG, "getBytes4File Exception");
        }

        return result;
    }

    /**
     * Returns the length in bytes of a regular file, and 0 for an empty path, a missing path or a
     * directory, so 0 does not tell an empty file from an absent one.
     */
    public static long getFileSize(String filePath) {
        if (StringUtil.isEmptyString(filePath)) {
            return 0;
        }

        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return 0;
        }
        return file.length();
    }

    /**
     * Resolves the app-specific external files directory to a canonical path. Returns null when
     * context is null, when getExternalFilesDir returns null because external storage is
     * unavailable, or when canonicalization fails.
     */
    public static String getFilesDir(Context context) {
        String path = null;
        if (context == null) {
            LogUtil.e(TAG, "getFilesDir: context is null!");
            return null;
        }
        File directory = context.getExternalFilesDir(null);
        if (directory != null) {
            try {
                path = directory.getCanonicalPath();
            } catch (IOException e) {
                LogUtil.e(TAG, "path error");
            }
        }
        return path;
    }

    /**
     * Reads a value from a JSON file in the assets.
     *
     * @param fileName fileName
     * @param key      key
     * @return get value
     */
    public static String initInformationFromLocal(String fileName, String key) {
        // getAssetFileContent signals a missing or unreadable asset with an empty array, which is
        // returned here as "".
        byte[] information = FileUtil.getAssetFileContent(HiBoardAppUtils.getInstance().getAppContext(), fileName);
        if (information == null || information.length <= 0) {
            return "";
        }
        String informations = new String(information, StandardCharsets.UTF_8);
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(informations);
            // getString throws when key is absent, so a missing key and invalid JSON both leave
            // value as "".
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException");
        }
        return value;
    }

    /**
     * 从assets/ServerAddressConfigurationTable.json中取出参数值.
     *
     * @param key 参数key
     * @return 参数value
     */
    public static String initUrlFromLocal(String key) {
        // Same lookup as initInformationFromLocal but fixed to SERVER_ADDR_CONFIG_TABLE; it relies
        // on getAssetFileContent never returning null.
        byte[] information = FileUtil.getAssetFileContent(
                HiBoardAppUtils.getInstance().getAppContext(), SERVER_ADDR_CONFIG_TABLE);
        String value = "";
        if (information.length > 0) {
            String informations = new String(information, StandardCharsets.UTF_8);
            try {
                JSONObject jsonObject = new JSONObject(informations);
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                LogUtil.e(TAG, "JSONException");
            }
        }
        return value;
    }

    /**
     * Check if file exists and in right mode
     *
     * @param filePath String file path
     * @return true if the file exists and is writable
     */
    public static boolean isFileAvailable(String filePath) {
        if (StringUtil.isEmptyString(filePath)) {
            return false;
        }

        File file = new File(filePath);
        // A directory or a read-only file gives false; only a regular file the process can write
        // passes.
        return file.exists() && file.isFile() && file.canWrite();
    }

    public static boolean isFileExists(String tempFilePath) {
        if (StringUtil.isEmptyString(tempFilePath)) {
            return false;
        }

        File file = new File(tempFilePath);
        // A directory at the path counts as absent; only regular files return true.
        return file.exists() && file.isFile();
    }

    /**
     * 判断文件夹是否存在且非空
     *
     * @param tempFilePath folder path.
     * @return true if the folder exists and is not empty.
     */
    public static boolean isFolderExists(String tempFilePath) {
        if (StringUtil.isEmptyString(tempFilePath)) {
            return false;
        }
        try {
            File file = new File(tempFilePath);
            if (!(file.exists() && file.isDirectory())) {
                return false;
            }
            String[] files = file.list();
            // list() returns null on an I/O error, which is treated like an empty folder.
            return files != null && files.length > 0;
        } catch (Exception oe) {
            // Exceptions from the checks, such as a SecurityException, are logged and reported as
            // false.
            LogUtil.e(TAG, "FileUtil", oe);
            return false;
        }
    }

    /**
     * Creates directory with mkdirs when missing, then reports whether the path is a writable
     * directory. An empty path returns false, and an existing regular file at the path skips
     * creation and fails the final check.
     */
    public static boolean makeAndCheckDirectory(String directory) {
        if (StringUtil.isEmptyString(directory)) {
            return false;
        }

        File file = new File(directory);
        if (file.exists() == false && file.mkdirs() == false) {
            Logger.error(TAG, String.format(Locale.ENGLISH, "mkdir %s error.", directory));
            return false;
        }
        return file.isDirectory() && file.canWrite();
    }

    /**
     * Makes the parent chain with mkdirs, then creates file as an empty regular file if absent; an
     * existing file is left untouched. Failures are only logged, so the caller must check the
     * result itself.
     */
    public static void makeFileIfNotExist(File file) {
        if (file == null) {
            Logger.warn(TAG, "makeParentFolderIfNotExist File is null");
            return;
        }
        File parentFolder = file.getParentFile();
        if (!parentFolder.exists() && !parentFolder.mkdirs()) {
            Logger.verbose(TAG, "makeFileIfNotExist destFile.getParentFile().mkdirs(); wrong ......");
        }
        if (file.exists()) {
            Logger.verbose(TAG, "ParcelFileDescriptor exists");
        } else {
            Logger.verbose(TAG, "ParcelFileDescriptor not exist");
            try {
                if (file.createNewFile()) {
                    Logger.info(TAG, "makeFileIfNotExist file.createNewFile();......");
                } else {
                    Logger.verbose(TAG, "makeFileIfNotExist file.createNewFile(); wrong ......");
                }
            } catch (IOException ioExp) {
                Logger.error(TAG, "makeFileIfNotExist IOException");
            }
        }
    }

    /**
     * Makes the parent chain with mkdirs, then creates file itself as a single directory with
     * mkdir if nothing exists at that path; an existing entry of any kind is left as is. Failures
     * are only logged.
     */
    public static void makeParentFolderIfNotExist(File file) {
        if (file == null) {
            Logger.warn(TAG, "makeParentFolderIfNotExist File is null");
            return;
        }
        File parentFolder = file.getParentFile();
        if (!parentFolder.exists() && !parentFolder.mkdirs()) {
            Logger.verbose(TAG, "makeParentFolderIfNotExist destFile.getParentFile().mkdirs(); wrong ......");
        }

        if (file.exists()) {
            Logger.verbose(TAG, "ParcelFileDescriptor exists");
        } else {
            Logger.verbose(TAG, "ParcelFileDescriptor not exist");
            boolean mkdirResult = file.mkdir();
            if (mkdirResult) {
                Logger.info(TAG, "makeParentFolderIfNotExist file.mkdir();......");
            } else {
                Logger.verbose(TAG, "makeParentFolderIfNotExist file.mkdir(); wrong ......");
            }
        }
    }

    /**
     * 移动文件至新文件夹
     *
     * @param src     原文件地址
     * @param destDir 目标文件夹路径
     * @return 返回目标路径的file对象
     */
    public static File moveFile(String src, String destDir) {
        // Moves only an existing regular file, keeping its name; destDir is not created here and
        // must already exist.
        if (TextUtils.isEmpty(src)) {
            return null;
        }

        File file = new File(src);
        if (file.exists() == false || file.isFile() == false) {
            return null;
        }

        String filename = file.getName();
        File dest = new File(destDir + File.separator + filename);
        // Returns null when renameTo fails, which it may do across storage volumes or when the
        // target cannot be created.
        return (file.renameTo(dest) ? dest : null);
    }

    /**
     * Writes data to filePath, appending when append is true and truncating otherwise. Errors are
     * only logged and the caller gets no signal; unlike writeFile it neither creates the parent
     * directory nor removes a partial file.
     */
    public static void write(byte[] data, String filePath, boolean append) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath, append);
            fos.write(data);
        } catch (IOException exp) {
            Logger.error(TAG, "write IOException:" + exp.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException exp) {
                    Logger.error(TAG, "write IOException:" + exp.getMessage());
                }
            }
        }
    }

    /**
     * Writes data to filePath, replacing any content, after making sure the parent directory
     * exists and is writable. Returns true on success; on an open or write error it removes the
     * file through deleteFile, so no partial file remains, and returns false.
     */
    public static boolean writeFile(byte[] data, String filePath) {
        FileOutputStream fos = null;
        File file = new File(filePath);
        String directory = file.getParent();

        if (!makeAndCheckDirectory(directory)) {
            Logger.error(TAG, String.format(Locale.ENGLISH,
                    "writeFile directory isnot available path : %s",
                    directory));
            return false;
        }

        try {
            long start = System.currentTimeMillis();
            fos = new FileOutputStream(filePath);
            fos.write(data);
            Logger.info(
                    TAG,
                    String.format(Locale.ENGLISH,
                            "writeFile path:%s , cost: %d",
                            filePath,
                            (System.currentTimeMillis() - start)));
            return true;
        } catch (FileNotFoundException ex) {
            deleteFile(filePath);
            Logger.error(TAG, "FileNotFoundException");
            return false;
        } catch (IOException ex) {
            deleteFile(filePath);
            Logger.error(TAG, "IOException");
            return false;
        } finally {
            // The finally runs after the return value is chosen and closes the stream on every
            // path.
            closeSilently(fos);
        }
    }

    /**
     * Writes data through the content resolver to uri, flushing before success is reported and
     * closing the stream in finally. Returns false when the provider gives no stream or writing
     * fails; a FileNotFoundException from openOutputStream is an IOException, so it also ends in
     * false.
     */
    public static boolean writeToUri(ContentResolver resolver, byte[] data, Uri uri) {
        OutputStream outputStream = null;
        try {
            long start = System.currentTimeMillis();
            outputStream = resolver.openOutputStream(uri);
            if (outputStream == null) {
                return false;
            }
            outputStream.write(data);
            outputStream.flush();

            Logger.info(TAG,
                    String.format(Locale.ENGLISH, "writeToUri success cost: %d", (System.currentTimeMillis() - start)));
            return true;
        } catch (IOException e) {
            Logger.error(TAG,
                    String.format(Locale.ENGLISH, "writeToUri failed , got exception %s", e.getMessage()));
            return false;
        } finally {
            if (outputStream != null) {
                closeSilently(outputStream);
            }
        }
    }

    /**
     * Passes straight to File.renameTo with no checks on either path and returns its result.
     */
    public static boolean rename(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }
}
