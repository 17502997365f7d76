/*
 * Keeps one shared list of download tasks, creates or resumes tasks from requests, and relays task
 * events to registered listeners on the main thread. init must run first: it stores the config and
 * tag, initializes the runtime, record store and app context holder, rebuilds tasks from stored
 * records through TaskExecutor, and registers a network receiver when the config enables it. Every
 * task is given dispatchListener, which posts each event to the main-thread handler and hands it
 * to each registered listener whose key is null or equals the task's key. Requests can also be
 * queued with addTasks and started together by startPendingTasks; listener and queue changes are
 * guarded by lock.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.hihonor.hm.filedownload.NetworkChangedReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下载任务调度核心。
 */
public class DownloadManager {

    /**
     * 单例。
     */
    public static DownloadManager instance = null;

    /**
     * 全局共享任务列表。
     */
    public final CopyOnWriteArrayList<DownloadTask> tasks = new CopyOnWriteArrayList<>();

    /**
     * 待启动的下载请求。
     */
    public final List<DownloadRequest> pendingTasks = new ArrayList<>();

    /**
     * 已注册的下载监听器。
     */
    public final CopyOnWriteArrayList<DownloadListener2> listeners = new CopyOnWriteArrayList<>();

    /**
     * init / initDefault 只允许成功执行一次。
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 监听器列表与待启动请求列表的锁。
     */
    public final Object lock = new Object();

    /**
     * 初始化后的核心配置。
     */
    public DownloadConfig config;

    /**
     * 自定义下载用户标识。
     */
    public String tag = "users";

    /**
     * 网络监听接收器。
     */
    public NetworkChangedReceiver networkReceiver;

    /**
     * 交给各任务的共享监听器，在主线程把事件转发给按 key 匹配的已注册监听器。
     */
    public final DownloadListener2 dispatchListener = new DownloadListener2() {
        @Override
        public void onStart(DownloadInfo2 task) {
            // Each event is re-posted to the main-thread handler, so registered listeners are
            // called on the main thread. handler is declared after this field, but the lambdas
            // read it only when an event fires, by which time it is set.
            handler.post(() -> dispatchStart(task));
        }

        @Override
        public void onError(DownloadInfo2 task, Throwable throwable) {
            handler.post(() -> dispatchError(task, throwable));
        }

        @Override
        public void onProgress(DownloadInfo2 task) {
            handler.post(() -> dispatchProgress(task));
        }

        @Override
        public void onPause(DownloadInfo2 task) {
            handler.post(() -> dispatchPause(task));
        }

        @Override
        public void onSuccess(DownloadInfo2 task) {
            handler.post(() -> dispatchComplete(task));
        }

        @Override
        public String getKey() {
            // Under the matchesListener rule a null key matches every task, so this listener would
            // accept events for all keys.
            return null;
        }

        private void dispatchStart(DownloadInfo2 task) {
            // Like the other four dispatch methods, this iterates a snapshot of the copy-on-write
            // list without taking lock, so listeners added or removed during dispatch neither
            // throw nor change this pass.
            for (DownloadListener2 listener : listeners) {
                if (matchesListener(task, listener)) {
                    listener.onStart(task);
                }
            }
        }

        private void dispatchError(DownloadInfo2 task, Throwable throwable) {
            for (DownloadListener2 listener : listeners) {
                if (matchesListener(task, listener)) {
                    listener.onError(task, throwable);
                }
            }
        }

        private void dispatchProgress(DownloadInfo2 task) {
            for (DownloadListener2 listener : listeners) {
                if (matchesListener(task, listener)) {
                    listener.onProgress(task);
                }
            }
        }

        private void dispatchPause(DownloadInfo2 task) {
            for (DownloadListener2 listener : listeners) {
                if (matchesListener(task, listener)) {
                    listener.onPause(task);
                }
            }
        }

        private void dispatchComplete(DownloadInfo2 task) {
            for (DownloadListener2 listener : listeners) {
                if (matchesListener(task, listener)) {
                    listener.onSuccess(task);
                }
            }
        }
    };

    /**
     * 主线程分发回调。
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 获取下载管理单例。
     *
     * @return DownloadManager 实例
     */
    public static DownloadManager getInstance() {
        // Created on the first call and returned unchanged on later calls.
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 初始化下载参数。
     *
     * @param context  上下文
     * @param config   初始化配置
     * @param tag      下载用户
     * @param callback 初始化完成回调
     */
    public void init(
            @NonNull Context context,
            @NonNull DownloadConfig config,
            String tag,
            final InitCallback callback
    ) {
        // compareAndSet lets only the first init or initDefault proceed; every later call only
        // logs a warning and returns, keeping the first config and tag.
        if (!initialized.compareAndSet(false, true)) {
            FileDownloadLog.warn("DownloadManager", "DownloadManager is already initialized.");
            return;
        }
        // tag and config are set before recoverDbData because its job reads both to choose the
        // stored records and to build their tasks.
        this.tag = tag;
        this.config = Objects.requireNonNull(config);
        DownloadRuntime.getInstance().init(context);
        DownloadInfoStore.getInstance().init(context);
        // The context holder must be filled before registerNetworkReceiver, which reads its
        // context to register the receiver.
        AppContextHolder.INSTANCE.initWithContext(context);
        // Completion is reported through callback on the main handler, so callers should wait for
        // onInitFinished before relying on restored tasks.
        recoverDbData(callback);
        registerNetworkReceiver();
    }

    /**
     * 初始化默认下载用户。
     *
     * @param context  上下文
     * @param config   初始化配置
     * @param callback 初始化完成回调
     */
    public void initDefault(
            @NonNull Context context,
            @NonNull DownloadConfig config,
            final InitCallback callback
    ) {

        init(context, config, "users", callback);
    }

    private void recoverDbData(final InitCallback callback) {
        TaskExecutor.getInstance().execute(() -> {
            // Tasks started since init are kept; stored records whose key already has a task are
            // skipped below.

            List<DownloadInfo2> tempTasks;
            // The default tag "users" restores every stored record; any other tag restores only
            // the records stored under that tag.
            if (Objects.equals("users", tag)) {
                tempTasks = DownloadInfoStore.getInstance().queryAll();
            } else {
                tempTasks = DownloadInfoStore.getInstance().queryByTag(tag);
            }
            if (!tempTasks.isEmpty()) {
                for (DownloadInfo2 taskInfo : tempTasks) {
                    // Matching compares task IDs with the record key, the same lookup startTask
                    // uses.
                    if (findTask(taskInfo.getKey()) != null) {
                        continue;
                    }
                    // Restored tasks pass false where startTask passes true, and start() is not
                    // called on them here.
                    DownloadTask task = new DownloadTask(
                            config.getClient(),
                            taskInfo,
                            tag,
                            false,
                            dispatchListener,
                            StoragePaths.getDefaultDir());
                    tasks.add(task);
                }
            }

            if (callback != null) {
                // Posted after the loop, so it runs on the main thread even when no records were
                // found.
                handler.post(callback::onInitFinished);
            }
        });
    }

    /**
     * 注册网络监听。
     */
    public final void registerNetworkReceiver() {
        // config is null until init, so calling this earlier throws NullPointerException. With
        // listening enabled, the receiver object is created once and reused.
        if (config.isNetworkListenEnabled()) {
            if (networkReceiver == null) {
                networkReceiver = new NetworkChangedReceiver();
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            AppContextHolder.INSTANCE.getContext().registerReceiver(networkReceiver, intentFilter);
            FileDownloadLog.debug("DownloadManager", "NetworkChangedReceiver registerReceiver");
        }
    }

    /**
     * 通知所有任务网络状态发生变化。
     *
     * @param netWorkAvailable 当前是否有网络
     */
    public void notifyNetState(boolean netWorkAvailable) {
        // Iterates a snapshot of tasks, so a task added or removed meanwhile is not seen in this
        // pass.
        for (DownloadTask task : tasks) {
            task.onNetStateSwitch(netWorkAvailable);
        }
    }

    /**
     * 添加待启动的下载请求。
     *
     * @param request 下载请求
     * @return 当前管理器本身
     */
    public DownloadManager addTasks(DownloadRequest... request) {
        // Requests are only queued here; none starts until startPendingTasks. Returning this
        // allows chained calls.
        synchronized (lock) {
            for (DownloadRequest download : request) {
                pendingTasks.add(download);
            }
            return this;
        }
    }

    /**
     * 删除下载任务。
     *
     * @param key           任务业务 key
     * @param isDeleteFiles 是否同时删除文件
     */
    public void removeTask(String key, boolean isDeleteFiles) {
        // Only the first task whose ID equals key is destroyed and removed; removing inside the
        // loop works because the copy-on-write iterator walks a snapshot.
        for (DownloadTask task : tasks) {
            if (task.getTaskID().equals(key)) {
                task.destroy(isDeleteFiles);
                tasks.remove(task);
                break;
            }
        }
    }

    /**
     * 注册全局监听器。
     *
     * @param listener 下载回调监听器
     */
    public void addListener(final DownloadListener2 listener) {
        synchronized (lock) {
            // contains and add run together under lock, so the same listener is never registered
            // twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 移除全局监听器。
     *
     * @param listener 下载回调监听器
     */
    public void removeListener(final DownloadListener2 listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    /**
     * 暂停所有任务。
     */
    public void pauseAll() {
        for (DownloadTask task : tasks) {
            task.pause();
        }
    }

    /**
     * 启动缓存的下载请求并清空缓存。
     */
    public void startPendingTasks() {
        synchronized (lock) {
            // startTask runs for each queued request while lock is held, and the queue is cleared
            // afterwards, so a request is started at most once from here.
            for (DownloadRequest task : pendingTasks) {
                startTask(task);
            }
            pendingTasks.clear();
        }
    }

    /**
     * These four getters read config and so need init to have run.
     */
    public boolean isBackgroundAllowed() {
        return config.isBackgroundAllowed();
    }

    public boolean isLoggingEnabled() {
        return config.isLoggingEnabled();
    }

    public boolean isDbEnabled() {
        return config.isDbEnabled();
    }

    public boolean isNetworkListenEnabled() {
        return config.isNetworkListenEnabled();
    }

    /**
     * 根据下载请求查找已有任务，没有则创建并启动新任务；已有任务未在下载时重新启动。
     *
     * @param request 下载请求
     * @return 下载任务
     */
    public final DownloadTask startTask(DownloadRequest request) {
        // The request key identifies the task; without one the file name is used, so key null and
        // file name "a.apk" give the key "a.apk".
        String currentKey = request.getKey();
        if (currentKey == null) {
            currentKey = request.getFileName();
        }
        DownloadTask task = findTask(currentKey);

        if (task == null) {
            // A new record starts at zero downloaded and total bytes, carries the manager's tag,
            // and falls back to the default directory when the request gives no file path.
            DownloadInfo2 downloadInfo = new DownloadInfo2();
            downloadInfo.setTag(tag);
            downloadInfo.setParams(request.getParams());
            downloadInfo.setHeaders(request.getHeaders());
            downloadInfo.setDownloadedBytes(0);
            downloadInfo.setTotalBytes(0);
            downloadInfo.setKey(currentKey);
            downloadInfo.setFileName(request.getFileName());
            downloadInfo.setUrl(request.getUrl());
            downloadInfo.setResumable(request.isResumable());
            if (request.getFilePath() == null) {
                downloadInfo.setFilePath(StoragePaths.getDefaultDir());
            } else {
                downloadInfo.setFilePath(request.getFilePath());
            }

            task = new DownloadTask(
                    config.getClient(),
                    downloadInfo,
                    tag,
                    true,
                    dispatchListener,
                    StoragePaths.getDefaultDir());
            // The task is started before it is added to tasks, so findTask cannot find it until
            // the add.
            task.start();
            tasks.add(task);
        } else {
            // For an existing task only resumable, headers and params are refreshed; url, file
            // name and path keep their first values. The task is restarted only if it is not
            // already downloading.
            task.getDownLoadInfo().setResumable(request.isResumable());
            task.getDownLoadInfo().setHeaders(request.getHeaders());
            task.getDownLoadInfo().setParams(request.getParams());
            if (!task.isDownLoading()) {
                task.start();
            }
        }
        return task;
    }

    /**
     * 根据 key 查找共享任务。
     */
    public final DownloadTask findTask(String key) {
        for (DownloadTask task : tasks) {
            if (task.getTaskID().equals(key)) {
                return task;
            }
        }
        return null;
    }

    /**
     * 判断监听器是否匹配当前 key；未指定 key 的监听器接收所有事件。
     */
    public final boolean matchesListener(DownloadInfo2 downloadInfo, DownloadListener2 listener) {
        // A listener with key "k1" gets events only for tasks whose info key is "k1"; a listener
        // with a null key gets all of them.
        return listener.getKey() == null || listener.getKey().equals(downloadInfo.getKey());
    }
}
