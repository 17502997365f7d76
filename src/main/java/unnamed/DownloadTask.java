/*
 * Downloads one item described by a DownloadInfo2 into a temp file under the cache directory,
 * resumes from the stored current length when the server allows ranges, then renames the temp file
 * into the target directory and reports through the listener. start() checks state and hands the
 * task to the executor, whose run() calls download(). pause, destroy and onNetStateSwitch set
 * volatile flags that the copy loop checks once per chunk. When progress is enabled, a first
 * request without Range reads the headers and the total length, and a second request streams the
 * body, with Range if the temp file exists. The DownloadInfo2 is saved through DownloadInfoStore
 * at pauses, errors, resets and completion.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 下载任务处理
 *
 */
public class DownloadTask implements Runnable {

    private static final String TAG = "DownloadTask";
    /**
     * 临时文件路径
     */
    private String mTempPath;
    /**
     * Content-Disposition 中 "filename=" 的长度
     */
    private static final int LENGTH_FILE_NAME = 9;
    /**
     * 线程池
     */
    private Executor mExecutor;
    /**
     * 下载信息
     */
    private DownloadInfo2 mDownloadInfo;
    /**
     * 下载缓存文件夹
     */
    private String mCacheDir;
    /**
     * 下载任务当前是否暂停
     */
    private volatile boolean mIsPause;
    /**
     * 是否由于网络暂停
     */
    private volatile boolean mIsPauseByNetwork;
    /**
     * 断点续传,支持的模式 读写模式，仅当内存中的数据被更新时才对文件进行更新
     */
    private static final String ACCESS_MODE = "rwd";
    /**
     * 监听器
     */
    private DownloadListener2 downloadListener;
    /**
     * 文件下载时用户 id
     */
    private String mUserId;
    /**
     * 是否是重试
     */
    private boolean isRetry = true;

    /**
     * 是否销毁任务
     */
    private boolean isDestroy = false;

    /**
     * DownloadTask 构造函数
     *
     * @param executor   线程池
     * @param info       下载信息
     * @param userId     用户id
     * @param cacheDir   下载文件夹路径
     * @param listener   下载任务监听器
     * @param needSaveDb 是否需要保存数据到数据库
     */
    public DownloadTask(Executor executor, DownloadInfo2 info, String userId, boolean needSaveDb,
                        DownloadListener2 listener, String cacheDir) {
        this.mExecutor = executor;
        this.mDownloadInfo = info;
        this.mUserId = userId;
        this.downloadListener = listener;
        this.mCacheDir = cacheDir;
        // getTempPath reads mUserId and mDownloadInfo, so it must run after both are assigned; it
        // also creates the temp directory when missing.
        getTempPath(cacheDir);
        if (needSaveDb) {
            // The first save runs on TaskExecutor rather than in the constructor, and it sets
            // createTime.
            TaskExecutor.getInstance().execute(() -> {
                saveDownloadInfo();
            });
        }
    }

    /**
     * 添加请求头 控制断点续传
     *
     * @param isFileCreated 文件是否创建
     * @return 请求头 内容
     */
    private HashMap<String, String> addHeaders(boolean isFileCreated) {
        HashMap<String, String> headerMaps = new HashMap<>();
        Map<String, String> info = mDownloadInfo.getHeaders();
        for (String key : info.keySet()) {
            headerMaps.put(key, info.get(key));
        }
        if (isFileCreated) {
            // A current length of 1024 gives "bytes=1024-", which asks for everything from that
            // offset; because it is put after the copy, it replaces any stored header with the
            // same key.
            headerMaps.put("Range", "bytes=" + mDownloadInfo.getCurrentLength() + "-");
        }
        return headerMaps;
    }

    /**
     * 添加参数
     *
     * @param url 下载条目 url
     * @return 添加参数后的 url
     */
    private String addParams(String url) {
        // Each stored parameter is appended as an encoded query parameter; parameters already in
        // the URL are kept, and a key that is already there gets a second value instead of being
        // replaced.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Map<String, String> params = mDownloadInfo.getParams();
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build().toString();
    }

    /**
     * Check and Create the temporary directory
     */
    private void checkAndCreateTempDirectory() {
        // An empty path occurs when getTempPath could not resolve a canonical path, and then there
        // is no directory to check.
        if (TextUtils.isEmpty(mTempPath)) {
            return;
        }
        //检查父文件夹是否存在
        if (!new File(mTempPath.substring(0, mTempPath.lastIndexOf(File.separator))).exists()) {
            // Recomputing the path also recreates the temp directory, which may have been deleted
            // since construction.
            getTempPath(mCacheDir);
        }
    }

    /**
     * 下载任务
     */
    private void download() {
        InputStream is = null;
        RandomAccessFile raf = null;

        // 若该任务已暂停则直接 return
        if (mIsPause) {
            return;
        }

        //主动创建临时文件夹
        checkAndCreateTempDirectory();

        /*
         * 若该任务仅限 wifi 时，而目前不是 wifi 情况下，
         * 则直接将任务停止，以供监听网络变化
         */
        if (shouldPauseDueToWifiRestriction()) return;

        // The finally block clears this flag on every exit, and pause() clearing it stops the copy
        // loop.
        mDownloadInfo.setDownloading(true);
        try {
            /*
             * 第一次请求，请求头中并未添加 Range 参数，
             * 也就是说，该请求成功后返回的数据，就是整个 response body 的内容
             */
            if (DownloadConfig.getInstance().isProgressEnabled()) {
                // An empty header map means no Range, so this response reports the full length of
                // the file.
                HashMap<String, String> firstHeaders = new HashMap<>();
                Response<ResponseBody> firstResponse = getResponse(firstHeaders);
                ResponseBody firstResponseBody = firstResponse.body();
                if (firstResponseBody == null) {
                    FileDownloadLog.error(TAG, "firstResponseBody is null ! url = " + mDownloadInfo.getUrl());
                    // 因为这里不主动抛异常，所以要手动回调 onError
                    downloadListener.onError(mDownloadInfo, new Throwable("firstResponseBody is null"));
                    return;
                }
                File tempFile = new File(mTempPath);
                // 解析 Response header（请求头）中的数据，进行断点续传的逻辑判断
                handleDownloadResponse(firstResponse.headers(), tempFile);
                // 至此，断点续传的准备措施已完成

                // 获得文件的总字节数
                long fullContentLength = firstResponseBody.contentLength();
                /*
                 * 目标文件路径（文件夹 + 文件名），
                 * 若已下载长度等于文件总长度且目标文件已存在，直接按下载成功处理。
                 */
                File file = new File(mDownloadInfo.getFileDir() + mDownloadInfo.getFileName());
                // OkHttp reports -1 when the length is unknown, so with progress enabled a
                // response without Content-Length ends in onError and the temp file is deleted.
                if (fullContentLength <= 0) {
                    firstResponseBody.close();
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    mDownloadInfo.setCurrentLength(0L);
                    saveDownloadInfo();
                    String err = "Terminate the download process, contentLength: " + fullContentLength;
                    downloadListener.onError(mDownloadInfo, new IOException(err));
                    return;
                } else if (mDownloadInfo.getCurrentLength() == fullContentLength && file.exists()) {
                    firstResponseBody.close();
                    downloadSuccess(getHeaderValue(firstResponse.headers(), "Content-Disposition"), MimeTypeMap.getSingleton().getExtensionFromMimeType(getHeaderValue(firstResponse.headers(), "Content-Type")));
                    return;
                } else {
                    // 更新下载任务的文件总长度 -- fullContentLength
                    mDownloadInfo.setTotalLength(fullContentLength);
                }
                // The first body is closed before the second request so its connection is
                // released.
                firstResponseBody.close();
            }

            // Existence is checked after the first request. It decides the Range header and, with
            // the response status, whether to seek or start from zero.
            boolean isFileCreated = new File(mTempPath).exists();
            // 第二次请求，请求头中将会添加 range 范围
            Response<ResponseBody> secondResponse = getResponse(addHeaders(isFileCreated));
            ResponseBody secondResponseBody = secondResponse.body();
            // Retrofit gives a null body for an unsuccessful status such as 404 or 416; the error
            // body is closed so its connection is released.
            if (secondResponseBody == null) {
                if (secondResponse.errorBody() != null) {
                    secondResponse.errorBody().close();
                }
                FileDownloadLog.error(TAG, "secondResponseBody is null ! url = " + mDownloadInfo.getUrl());
                // 因为这里不主动抛异常，所以要手动回调 onError
                downloadListener.onError(mDownloadInfo, new Throwable("secondResponseBody is null"));
                return;
            }
            is = secondResponseBody.byteStream();

            raf = new RandomAccessFile(mTempPath, ACCESS_MODE);
            // For example, with current length 5000, a 206 reply seeks to offset 5000, while a 200
            // reply restarts writing at offset 0.
            if (isFileCreated && secondResponse.code() == HttpURLConnection.HTTP_PARTIAL) {
                // 文件已存在且服务器按 Range 返回，就跳到下载好的断点处
                raf.seek(mDownloadInfo.getCurrentLength());
            } else {
                // 文件未创建或服务器返回完整内容，当前下载长度置 0 并保存
                mDownloadInfo.setCurrentLength(0);
                saveDownloadInfo();
            }

            final ResponseBody responseBody = secondResponseBody;
            byte[] buffer = new byte[8192];
            int readLength = 0;
            long tempTime = SystemClock.uptimeMillis();
            // 以 8192 个字节为一个数据块，向临时文件中写数据
            while ((readLength = is.read(buffer)) != -1) {
                // The flags are read once per chunk, so a pause takes effect only after the
                // current read returns; a task stopped by destroy() skips the save so its deleted
                // record is not written back.
                if (mIsPause || mIsPauseByNetwork || !mDownloadInfo.isDownloading()) {
                    if (!isDestroy) {
                        saveDownloadInfo();
                    }
                    downloadListener.onPause(mDownloadInfo);
                    responseBody.close();
                    raf.close();
                    is.close();
                    return;
                }
                raf.write(buffer, 0, readLength);
                // The current length grows by each chunk actually read, so after a pause it
                // matches the bytes written to the temp file.
                mDownloadInfo.setCurrentLength(mDownloadInfo.getCurrentLength() + readLength);
                // The returned time becomes the new reference only when a progress callback was
                // sent.
                tempTime = getUptimeMillis(tempTime);
            }

            // 完成下载任务（确定文件名并重命名临时文件），再将下载信息存入数据库
            String disposition = getHeaderValue(secondResponse.headers(), "Content-Disposition");
            downloadSuccess(disposition, MimeTypeMap.getSingleton().getExtensionFromMimeType(getHeaderValue(secondResponse.headers(), "Content-Type")));

            responseBody.close();
        } catch (Exception e) {
            // Progress is kept on failure so a later start can resume, except after destroy(),
            // whose record deletion would be undone.
            if (!isDestroy) {
                saveDownloadInfo();
            }
            // The test is on the class name text, so only exception classes whose name contains
            // "SocketException" retry; SocketTimeoutException, for example, does not.
            if (!isDestroy && isRetry && e.getClass().toString().contains("SocketException")) {
                FileDownloadLog.error(TAG, "Download failed: connection interrupted, retrying");
                // 仅重试一次
                isRetry = false;
                // The retry runs recursively on this thread, and isRetry is never set back to
                // true, so later socket errors on this task go straight to onError.
                download();
            } else {
                FileDownloadLog.error(TAG, "Download failed: " + e.getMessage());
                downloadListener.onError(mDownloadInfo, e);
            }
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                FileDownloadLog.error(TAG, "close file error: " + e.getMessage());
            }
            // Clearing the flag on every exit makes isDownLoading() false afterwards, so start()
            // and onNetStateSwitch can submit the task again.
            mDownloadInfo.setDownloading(false);
        }
    }

    /**
     * @Description: 获取文件名和后缀，完成状态回调并存入缓存
     */
    private void downloadSuccess(String disposition, String extensionFromMimeType) {
        //从Content-Disposition获取
        String fileName = getResponseFileName(disposition);
        // After "filename=" and quote removal, further parameters after ";" are cut off, anything
        // up to the first "=" is dropped, then directory parts are stripped. For example,
        // "../x/a.pdf" becomes "a.pdf".
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.indexOf(';') >= 0) {
                fileName = fileName.substring(0, fileName.indexOf(';'));
            }
            fileName = getBaseName(fileName.substring(fileName.indexOf("=") + 1));
        }
        //如果fileName为空，则通过时间戳获取
        if (TextUtils.isEmpty(fileName)) {
            // Falls back to the uptime plus the MIME extension when known, for example "123456.pdf".
            fileName = SystemClock.uptimeMillis() + (TextUtils.isEmpty(extensionFromMimeType) ? "" : "." + extensionFromMimeType);
        }
        //如果下载文件中名字为空，就保存新文件名，重命名文件
        if (TextUtils.isEmpty(mDownloadInfo.getFileName())) {
            // A file name already stored on the info wins over the name from the server or the
            // fallback name.
            mDownloadInfo.setFileName(fileName);
        }
        // A non-empty result counts as success, and it becomes the final file name when it differs
        // from the requested one.
        String file = FileUtils.rename(mDownloadInfo.getFileDir() + mDownloadInfo.getFileName(), mTempPath);
        if (!TextUtils.isEmpty(file)){
            if (!file.equals(mDownloadInfo.getFileName())) {
                mDownloadInfo.setFileName(file);
            }
            mDownloadInfo.setFinishTime(System.currentTimeMillis());
            // The record is saved before onSuccess, so listeners see the finish time already
            // stored.
            saveDownloadInfo();
            mDownloadInfo.setDownloading(false);
            downloadListener.onSuccess(mDownloadInfo);
        } else {
            File realFile = new File(mTempPath);
            if (realFile.exists()) {
                boolean delete = realFile.delete();
                if (!delete) {
                    FileDownloadLog.warn(TAG, "Failed to delete temp file");
                }
            }
            // Resetting the length makes the next start download from zero, since the temp file
            // has just been deleted.
            mDownloadInfo.setCurrentLength(0);
            downloadListener.onError(mDownloadInfo, new IOException("Failed to rename the downloaded file"));
        }
    }

    /**
     * 取文件名中最后一个路径分隔符之后的部分
     *
     * @param name 文件名
     * @return 不含目录的文件名，为 "." 或 ".." 时返回空字符串
     */
    private static String getBaseName(String name) {
        // Both '/' and '\' count as separators: "a\b.txt" gives "b.txt", and a name without a
        // separator is returned whole because -1 + 1 is 0.
        String baseName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(baseName) || "..".equals(baseName)) {
            return "";
        }
        return baseName;
    }

    /**
     * 获取响应头的值
     *
     * @param headers 响应头
     * @param name    响应头名称
     * @return 响应头的值，headers 为空时返回空字符串
     */
    private String getHeaderValue(Headers headers, String name) {
        if (headers == null) {
            FileDownloadLog.error(TAG, "headers is null");
            return "";
        }
        // OkHttp returns null for a missing header, which getResponseFileName treats as having no
        // name.
        return headers.get(name);
    }

    /**
     * 同步执行下载请求
     *
     * @return 请求响应
     */
    private Response<ResponseBody> getResponse(HashMap<String, String> headMap) throws IOException {
        // Each call builds a DownloadApi proxy and runs the request synchronously, blocking the
        // calling thread until the response arrives.
        String paramsUrl = addParams(mDownloadInfo.getUrl());

        return RetrofitManager.getInstance().getRetrofit().create(DownloadApi.class).download(paramsUrl, headMap).execute();
    }

    /**
     * @Description: 解析文件名
     */
    private String getResponseFileName(String disposition) {
        // Without "filename=", no name is parsed and null is returned.
        if (disposition != null && disposition.length() > LENGTH_FILE_NAME && disposition.contains("filename=")) {
            try {
                // LENGTH_FILE_NAME skips "filename=": 'attachment; filename="a%20b.pdf"' yields
                // '"a%20b.pdf"', which decodes and unquotes to "a b.pdf".
                String filename = disposition.substring(disposition.indexOf("filename=") + LENGTH_FILE_NAME);
                // URLDecoder turns "+" into a space. A malformed "%" escape throws
                // IllegalArgumentException, which is caught here and gives no name.
                return URLDecoder.decode(filename, "UTF-8").replaceAll("\"", "");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                FileDownloadLog.error(TAG, "getResponseFileName" + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * 获取临时文件地址
     */
    private void getTempPath(String cacheDir) {
        // The temp directory is shared by every task with the same cache directory, and a failed
        // mkdirs is only logged.
        String tempFilePath = cacheDir + "/temp";
        File file = new File(tempFilePath);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            if (!mkdirs) {
                FileDownloadLog.error(TAG, "Failed to create temp directory: " + tempFilePath);
            }
        }
        try {
            // The name is keyed on user and download id, so user "u1" and id "42" give "u1_42.tmp"
            // and a restart of the same id finds the same partial file; on IOException mTempPath
            // keeps its earlier value.
            mTempPath = new File(tempFilePath, mUserId + "_" + mDownloadInfo.getId() + ".tmp").getCanonicalPath();
        } catch (IOException e) {
            FileDownloadLog.error(TAG, "Failed to get temp path: " + e.getMessage());
        }
    }

    private long getUptimeMillis(long tempTime) {
        if (DownloadConfig.getInstance().isProgressEnabled()) {
            // The percentage is computed in float and truncated, so 700 of 1000 bytes gives 70.
            int progress = (int) (mDownloadInfo.getCurrentLength() * 1.0f / mDownloadInfo.getTotalLength() * 100);
            long currentTimeMillis = System.currentTimeMillis();
            // Callbacks are throttled: one is sent only when more than 500 ms have passed since
            // tempTime or the download has reached 100 percent.
            if ((currentTimeMillis - tempTime) > 500 || progress >= 100) {
                downloadListener.onProgress(mDownloadInfo);
                return currentTimeMillis;
            }
        }
        return tempTime;
    }

    /**
     * 若响应头标识支持断点续传且配置允许断点续传，
     * 仅当临时文件存在且长度与当前下载长度一致时保留当前下载长度，否则置 0；
     * 若不支持断点续传，当前下载长度置 0。
     *
     * @param headers  响应头
     * @param tempFile 临时文件
     */
    private void handleDownloadResponse(Headers headers, File tempFile) {
        if (isResponseSupportBreakpoint(headers) && DownloadConfig.getInstance().isBreakpointEnabled()) {
            // A stored length of 4096 is kept only when the temp file is exactly 4096 bytes long;
            // any other size restarts from zero.
            if (!(tempFile.exists() && tempFile.length() == mDownloadInfo.getCurrentLength())) {
                mDownloadInfo.setCurrentLength(0);
            }
        } else {
            mDownloadInfo.setCurrentLength(0);
            if (DownloadConfig.getInstance().isBreakpointEnabled()) {
                FileDownloadLog.error(TAG, "file is not support breakpoint download ! url=" + mDownloadInfo.getUrl());
            }
        }
    }

    /**
     * @return 是否允许在当前网络下载
     */
    private boolean isDownloadAllowedInCurrentNetwork() {
        // Downloading is blocked only when the global Wi-Fi limit and this task's Wi-Fi-only flag
        // are both on and the network type is not Wi-Fi.
        return !DownloadConfig.getInstance().isWifiLimitEnabled() || !mDownloadInfo.isWifiOnly()
                || NetworkType.TYPE_WIFI.equals(NetworkUtils.getNetworkType(AppContextHolder.INSTANCE.getContext()));
    }

    /**
     * 校验响应 header 中是否标识可以断点续传
     *
     * @param headers 响应头
     * @return 是否支持断点续传
     */
    private boolean isResponseSupportBreakpoint(Headers headers) {
        String contentRange = headers.get("Content-Range");
        String acceptRanges = headers.get("Accept-Ranges");
        // Either header is enough: any non-empty Content-Range, or an Accept-Ranges value other
        // than "none", such as "bytes".
        return !TextUtils.isEmpty(contentRange)
                || (!TextUtils.isEmpty(acceptRanges) && !"none".equalsIgnoreCase(acceptRanges.trim()));
    }

    /**
     * 新增数据到数据库
     */
    private void saveDownloadInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        // createTime is set only on the first save, while updateTime changes on every save.
        if (mDownloadInfo.getCreateTime() == 0) {
            mDownloadInfo.setCreateTime(currentTimeMillis);
        }
        mDownloadInfo.setUpdateTime(currentTimeMillis);
        DownloadInfoStore.getInstance().save(mDownloadInfo);
    }

    /**
     * 是否由于网络暂停
     *
     * @return 是否因仅限 wifi 下载而暂停
     */
    private boolean shouldPauseDueToWifiRestriction() {
        // All three conditions are needed, and mIsPauseByNetwork is set by start() or
        // onNetStateSwitch(false).
        if (DownloadConfig.getInstance().isWifiLimitEnabled() && mIsPauseByNetwork && mDownloadInfo.isWifiOnly()) {
            FileDownloadLog.error(TAG, "this task can only download in wifi !");
            downloadListener.onPause(mDownloadInfo);
            return true;
        }
        return false;
    }

    /*
     * 以下为各种业务层需要进行的判断操作
     */

    /**
     * 停止任务
     *
     * @param isDeleteFile 是否删除文件
     */
    public void destroy(boolean isDeleteFile) {
        // The flag is set before pause() so the copy loop and the catch block skip saving once the
        // record is being deleted.
        isDestroy = true;
        pause();
        if (mDownloadInfo == null) {
            FileDownloadLog.error(TAG, "mDownloadInfo == null");
            return;
        }

        //异步删除数据
        TaskExecutor.getInstance().execute(() -> {
            // The record is deleted asynchronously, while the temp file below is deleted on the
            // calling thread.
            DownloadInfoStore.getInstance().delete(mUserId, mDownloadInfo.getId());
        });


        //删除临时文件
        File tempFile = new File(mTempPath);
        if (tempFile.exists()) {
            boolean result = tempFile.delete();
            FileDownloadLog.error(TAG, "temp file " + mTempPath + " delete state = " + result + " url =" + mDownloadInfo.getUrl());
        }

        //删除下载文件
        if (!isDeleteFile || mDownloadInfo.getCurrentLength() != mDownloadInfo.getTotalLength()) {
            return;
        }
        File downloadFile = new File(mDownloadInfo.getFileDir() + mDownloadInfo.getFileName());
        if (downloadFile.exists()) {
            boolean result = downloadFile.delete();
            FileDownloadLog.error(TAG, "download file delete state = " + result + " url =" + mDownloadInfo.getUrl());
        }
    }

    /**
     * 网络状态改变回调
     *
     * @param netConnected 当前网络是否满足下载条件
     */
    public void onNetStateSwitch(boolean netConnected) {
        // 未开启仅 wifi 下载限制或该任务不限 wifi 时不做处理
        if (!DownloadConfig.getInstance().isWifiLimitEnabled() || !mDownloadInfo.isWifiOnly()) {
            return;
        }

        if (!netConnected) {
            // Setting the flag and clearing downloading stop the copy loop at its next chunk.
            mIsPauseByNetwork = true;
            mDownloadInfo.setDownloading(false);
            downloadListener.onPause(mDownloadInfo);
        } else if (!isDownLoading() && mIsPauseByNetwork) {
            mIsPauseByNetwork = false;
            downloadListener.onStart(mDownloadInfo);
            mExecutor.execute(this);
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        mIsPause = true;// 置暂停标识为 true
        mDownloadInfo.setDownloading(false);// 下载状态 置 false
        downloadListener.onPause(mDownloadInfo);// 标识状态 回调
    }

    /**
     * 开始
     */
    public void start() {
        if (isDownLoading()) {
            FileDownloadLog.debug(TAG, "task " + getTaskID() + "is already downloading !");
            return;
        }
        mIsPause = false;// 重置暂停标识为 false
        isDestroy = false;//重置销毁标识为 false
        // With a Wi-Fi-only task started off Wi-Fi, download() returns at once through
        // shouldPauseDueToWifiRestriction, and a later onNetStateSwitch(true) resubmits it.
        mIsPauseByNetwork = !isDownloadAllowedInCurrentNetwork();
        downloadListener.onStart(mDownloadInfo);// 标识状态 回调

        if (mDownloadInfo.isDownloaded()) {// 文件已下载完毕
            FileDownloadLog.error(TAG, "file is downloaded!");
            if (DownloadConfig.getInstance().isOverwriteEnabled()) {// 是否需要覆盖下载
                mDownloadInfo.setCurrentLength(0);// 置当前下载长度为 0
            } else {
                downloadListener.onSuccess(mDownloadInfo);// 下载完成状态回调
                return;
            }
        }
        // run() is what calls download(), so the work happens on the executor's thread and not on
        // the caller's.
        mExecutor.execute(this);
    }

    /**
     * 返回下载信息
     *
     * @return 下载信息
     */
    public DownloadInfo2 getDownLoadInfo() {
        return mDownloadInfo;
    }

    /**
     * 返回文件 ID
     *
     * @return 文件 ID
     */
    public String getTaskID() {
        return mDownloadInfo.getId();
    }

    public boolean isDownLoading() {
        return mDownloadInfo.isDownloading();
    }

    /**
     * 线程run方法中只保留任务的实现
     */
    @Override
    public synchronized void run() {
        download();
    }

    /**
     * 停止自动下载 即由于网络暂停
     */
    public void stopAutoDownload() {
        // With the flag cleared, a later onNetStateSwitch(true) no longer submits this task again.
        mIsPauseByNetwork = false;
    }

}
