/*
 * Appends text messages to timestamp-named ".txt" files in a "feedbackLog" folder under the app's
 * files directory. doInput2File is the entry point. It makes sure the folder and at least one
 * "log_" file exist, then calls checkLogSize, which deletes the five oldest entries once the
 * folder holds more than 25 and starts a fresh file when the newest one is over 4 MB. It then
 * appends the message to the newest "log_" file through input2File. Finding the oldest and newest
 * files depends on sorting names with FILE_NAME_COMPARATOR, because the names embed their creation
 * time.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/***********************************************************
 * FileName: [FeedbackLogUtil]
 * Description: [将日志写入应用目录下的本地日志文件]
 ***********************************************************/
@Keep
public class FeedbackLogUtil {
    public static final String FAQ_LOG_SERVER_LOG_PATH = "feedbackLog";

    //定义日志后缀
    public static final String LOG_FILENAME_SUFFIX = ".txt";

    // 日志文件名前缀
    public static final String LOG_FILENAME_PREFIX = "log_";

    /**
     * Set once in the static block to the canonical files directory plus "feedbackLog". It stays
     * null if resolving the canonical path throws.
     */
    public static String dstPathDir;

    /**
     * Compared against every entry returned by listFiles, directories and non-log files included,
     * not only "log_" files.
     */
    public static final long MAX_TOTAL_LOG_NUMBER = 25;

    public static final int MAX_LOG_CONTENT_LENGTH = 1000;

    public static final int MAX_LOG_SIZE = 1000;

    //最多删5条旧日志
    public static final long DELETE_LOG_NUMBER = 5L;

    // 单个日志最大为4M
    public static final long MAX_SINGLE_LOG_SIZE = 4 * 1024 * 1024;

    public static final int READ_FROM_BUFFER_SLEEP_TIME = 100;

    public static ConcurrentLinkedQueue<String> sLogQueue;

    public static final String TAG = "FeedbackLogUtil";

    public static final String EMPTY_SPACE = " ";

    public static final String LINE_SEPARATOR;

    public static final Format FORMAT =
            new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

    /**
     * Each field has a fixed width and runs from year down to millisecond, so comparing names as
     * strings orders the log files by creation time.
     */
    public static final Format LOG_FILENAME_FORMAT =
            new SimpleDateFormat("yyyyMMdd_HHmmss.SSS", Locale.ENGLISH);

    /**
     * Only setLog2FileSwitch changes this flag; doInput2File writes whether it is on or off.
     */
    public static AtomicBoolean sLog2FileSwitch = new AtomicBoolean(false);

    public static AtomicBoolean sIsReadLogFromBuffer = new AtomicBoolean(false);

    /**
     * Puts directories before files and orders files by name, so after sorting the oldest log file
     * comes first and the newest comes last.
     */
    public static final Comparator<File> FILE_NAME_COMPARATOR =
            (lhs, rhs) -> lhs.isDirectory() && rhs.isFile() ?
                    -1 : lhs.isFile() && rhs.isDirectory() ? 1 : lhs.getName().compareTo(rhs.getName());

    static {
        try {
            dstPathDir = HiBoardAppUtils.getInstance().getAppContext().getFilesDir()
                    .getCanonicalPath() + File.separator + FAQ_LOG_SERVER_LOG_PATH;
        } catch (IOException e) {
            LogUtil.e(TAG, "getCanonicalPath Exception, e = " + e.getMessage());
        }
        LINE_SEPARATOR = System.getProperty("line.separator");
        sLogQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * 开启或者关闭日志写文件的开关
     *
     * @param logOn boolean 是否打开
     */
    public static void setLog2FileSwitch(boolean logOn) {
        //设置写文件的开关
        sLog2FileSwitch.set(logOn);
    }

    /**
     * 空实现
     *
     * @param logPath2Write 存入日志目录
     * @param pkgName       App包名
     */
    public static void startLog(String logPath2Write, String pkgName) {
    }

    /**
     * 判断文件夹内日志文件数量是否超过25个，
     * 最新的日志文件大小是否超过上限 4M
     *
     * @return true：可以写入日志；false：不执行任何操作
     */
    public static boolean checkLogSize(String paramsDirPath) {
        // Returns false when the folder is empty or cannot be listed, and doInput2File then gives
        // up without writing.
        File dir = new File(paramsDirPath);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            LogUtil.i(TAG, "checkLogSize files size is 0, no need check size");
            return false;
        }
        LogUtil.i(TAG, "checkLogSize files.length " + files.length);
        // 按照日志文件名称的大小进行排序
        Arrays.sort(files, FILE_NAME_COMPARATOR);
        // 判断文件夹内日志文件数量是否超过上限
        int deleteCount = 0;
        // Example: with 27 entries, indices 0 to 4 of the sorted array are tried. An entry that is
        // not a ".txt" file, or fails to delete, still uses up one of the five tries.
        if (files.length > MAX_TOTAL_LOG_NUMBER) {
            // 如果日志条数大于上限，需要删除最旧的文件，删除5条
            for (int i = 0; i < DELETE_LOG_NUMBER; i++) {
                try {
                    File file = files[i];
                    String filePath = file.getCanonicalPath();
                    if (filePath.endsWith(LOG_FILENAME_SUFFIX) && file.delete()) {
                        deleteCount++;
                    }
                } catch (IOException e) {
                    LogUtil.i(TAG, "checkLogSize, e.getMessage : " + e.getMessage());
                }
            }
            LogUtil.i(TAG, "checkLogSize log number > 20, deleteCount =  " + deleteCount);
        }

        // 判断排序后的最新日志文件大小是否超过上限
        File lastFile = files[files.length - 1];
        // The array still holds the names from before deletion. With more than 25 entries the last
        // index is at least 25, so it is never one of the five deleted. A file over 4,194,304
        // bytes triggers a new file whose later timestamp sorts after it, so that new file becomes
        // the write target.
        if (lastFile != null && lastFile.length() > MAX_SINGLE_LOG_SIZE) {
            LogUtil.i(TAG, "the last file size out of range");
            return createFile(paramsDirPath, getLogFileName());
        }
        return true;
    }

    /**
     * 创建文件
     *
     * @param paramsDirPath 文件目录
     * @param filePath      文件名
     * @return boolean 是否创建成功
     */
    public static boolean createFile(String paramsDirPath, String filePath) {
        try {
            File file = new File(paramsDirPath, filePath);
            // A file that already exists counts as success and is left as it is, so a name clash
            // within the same millisecond neither fails nor truncates.
            if (file.exists() || file.createNewFile()) {
                return true;
            }
        } catch (IOException e) {
            LogUtil.i(TAG, "createFile, error : " + e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * 将日志写入到文件中
     *
     * @param msg 日志内容
     */
    public static void doInput2File(String msg) {
        // 判断存入文件的目录是否存在，不存在则需要新建
        File targetFilesDir = new File(dstPathDir);
        if (!targetFilesDir.exists() && !targetFilesDir.mkdirs()) {
            LogUtil.i(TAG, "doInput2File, file mkdirs failed");
            return;
        }

        // 获取文件夹下的日志文件名称
        File[] filesList = targetFilesDir.listFiles();
        String dstFileName = getLogFileName();
        if (filesList == null) {
            LogUtil.i(TAG, "doInput2File, files is null");
            return;
        } else if (filesList.length == 0) {
            createFile(dstPathDir, dstFileName);
            LogUtil.i(TAG, "doInput2File, dir is empty. create new file:" + dstFileName);
        } else {
            boolean isTargetFileExists = false;
            // The list is unsorted here; the loop only checks whether any "log_" file exists at
            // all.
            int fileSize = filesList.length - 1;
            for (int i = fileSize; i >= 0; i--) {
                String fileName = filesList[i].getName();
                if (!TextUtils.isEmpty(fileName) && fileName.startsWith(LOG_FILENAME_PREFIX)) {
                    isTargetFileExists = true;
                    break;
                }
            }
            if (!isTargetFileExists) {
                createFile(dstPathDir, getLogFileName());
                LogUtil.i(TAG, "doInput2File, target file is not exist. create new file:" + dstFileName);
            }
        }

        // Runs after the create step so the folder is not empty. This keeps the false return for
        // an empty folder from blocking the first write.
        if (!checkLogSize(dstPathDir)) {
            LogUtil.i(TAG, "doInput2File, check log size failed");
            return;
        }
        // 更新日志文件夹下的日志文件列表
        File[] newFilesList = targetFilesDir.listFiles();
        // 按照日志文件名称的大小进行排序
        if (newFilesList == null || newFilesList.length == 0) {
            LogUtil.i(TAG, "doInput2File, newFilesList is null or length is 0");
            return;
        }
        // The folder is listed and sorted again because checkLogSize may have deleted files or
        // added a new one.
        Arrays.sort(newFilesList, FILE_NAME_COMPARATOR);

        File targetFile = null;
        // 获取日志文件夹下的最后一个文件，该文件为最新日志文件
        int length = newFilesList.length - 1;
        // Walks back from the newest name and skips any trailing entry that does not start with
        // "log_", such as a foreign file.
        for (int i = length; i >= 0; i--) {
            String tempFileName = newFilesList[i].getName();
            if (!TextUtils.isEmpty(tempFileName)
                    && tempFileName.startsWith(LOG_FILENAME_PREFIX)) {
                targetFile = newFilesList[i];
                break;
            }
        }
        if (targetFile == null) {
            LogUtil.e(TAG, "doInput2File, dstFile is null.");
            return;
        }
        try {
            input2File(msg, targetFile.getCanonicalPath());
        } catch (IOException e) {
            LogUtil.e(TAG, "doInput2File, input2File error.", e);
        }
    }

    /**
     * For example, "log_" + "yyyyMMdd_HHmmss.SSS" filled with the current time + ".txt".
     */
    public static String getLogFileName() {
        return LOG_FILENAME_PREFIX
                + LOG_FILENAME_FORMAT.format(new Date())
                + LOG_FILENAME_SUFFIX;
    }

    /**
     * Opens the file in append mode, creating it if absent. It writes msg exactly as given, adding
     * no line separator, so callers must include their own.
     */
    public static void input2File(String msg, String logFilePath) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            fileWriter = new FileWriter(logFilePath, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(msg);
        } catch (IOException e) {
            LogUtil.e(TAG, "input2File, fileWriter write error : " + e.getMessage());
        } finally {
            try {
                if (bufferedWriter != null) {
                    // Closing the buffered writer flushes the text to disk; closing the underlying
                    // writer afterwards has no further effect.
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "input2File, fileWriter close error : " + e.getMessage());
            }
        }
    }
}
