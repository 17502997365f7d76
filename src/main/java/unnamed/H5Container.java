/*
 * Process-wide singleton holding WebView container settings and URL intercept strategies, created
 * lazily by getInstance. init5 stores the application context and sets up the pre-download and
 * preload managers. On its first call only, it also initializes the registered strategies and, on
 * the main thread, queues a one-time WebView warm-up for the next idle moment. The initialized
 * flag gates later work: the prefetch methods run only after init5, otherwise they log an error.
 * addListener initializes any strategy added after that point itself.
 */
package unnamed;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.util.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * H5Container (单例)，通过 init() 完成初始化。
 */
public class H5Container {

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to an
     * object that is not fully constructed.
     */
    public static volatile H5Container instance;

    /**
     * Flipped once by compareAndSet in init5, so among concurrent calls exactly one runs the
     * strategy setup.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public Context appContext;
    public WebChromeClient webChromeClient;
    public boolean imageLoadEnabled = true;

    @Deprecated
    public Consumer<WebSettings> webSettingsConfigurer;
    public boolean zoomEnabled = true;
    public boolean debugEnabled = false;
    /** The URL intercept strategies that addListener registers (PluginStrategy), asked by InterceptorManager. */
    public final List<PrefixMatcher> interceptors = new CopyOnWriteArrayList<>();

    /** The id of the app whose pages the container shows (DeviceMethods hands it to them). */
    public String appId = "";

    public String customUserAgent = "";
    public String userAgent = "";
    public boolean mixedContentAllowed = true;
    public Map<String, String> customHeaders;
    /** The JS methods that pages may call without the URL rule check; none unless set. */
    public List<JsPermissionInfo> permissionInfos;

    @FunctionalInterface
    public interface Task2 {
        void run();
    }

    public static H5Container getInstance() {
        if (instance == null) {
            synchronized (H5Container.class) {
                if (instance == null) {
                    instance = new H5Container();
                }
            }
        }
        return instance;
    }

    //该方法保证必须初始化后才执行Task
    public final void runIfInitialized(Task2 task) {
        if (!initialized.get()) {
            ResourceLogger.error("H5Container", "H5Container has not initialized, should call init() first");
        } else {
            task.run();
        }
    }

    /**
     * appContext and the two managers are set up before the flag check, so they run again on every
     * call; only the strategy loop and the warm-up are limited to the first call.
     */
    public void init5(Context context) {
        this.appContext = context.getApplicationContext();
        PreDownloadManager.init(appContext);
        PreloadManager.init(appContext);
        if (!initialized.compareAndSet(false, true)) {
            ResourceLogger.debug("H5Container", "H5Container has initialized");
            return;
        }

        for (PrefixMatcher strategy : interceptors) {
            strategy.init(appContext);
        }
        // Off the main thread, init5 stops after the strategies, so the warm-up is skipped; later
        // calls cannot add it because the flag is already set.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ResourceLogger.warn("H5Container", "H5Container init in non main thread");
            return;
        }

        //空闲时做预加载预热
        Looper.myQueue().addIdleHandler(this::preloadWebView);
    }

    /**
     * Returns false without asking PreloadManager until init5 has run.
     */
    @Deprecated
    public boolean isPreloaded(String url) {
        if (!initialized.get()) {
            ResourceLogger.error("H5Container", "H5Container has not initialized, should call init() first");
            return false;
        }
        return PreloadManager.getInstanceOrThrow().isPreloaded(url);
    }

    /**
     * Builds a WebView on the application context, wrapped in a MutableContextWrapper, and keeps
     * no reference to it.
     */
    private boolean preloadWebView() {
        new WebView(new MutableContextWrapper(appContext));
        //此接口返回true代表保留该IdleHandler，下一次空闲时会再执行一次
        //返回false则表示只执行一次就移除
        return false;
    }

    /**
     * Unlike the instance prefetch methods, it has no initialized check and goes straight to
     * PreloadManager.
     */
    public static void prefetchResources(List addresses, FeedbackListener listener) {
        PreloadManager.getInstanceOrThrow().preloadPlugins(addresses, listener);
    }

    public void addListener(PrefixMatcher listener) {
        interceptors.add(listener);
        // A strategy added after the first init5 is set up at once.
        if (initialized.get()) {
            listener.init(appContext);
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getCustomUserAgent() {
        return customUserAgent;
    }

    public boolean getMixedContentAllowed() {
        return mixedContentAllowed;
    }

    public List<JsPermissionInfo> getPermissionInfos() {
        return permissionInfos;
    }

    public Context getAppContext() {
        return appContext;
    }

    public List<PrefixMatcher> getInterceptors() {
        return interceptors;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public boolean getImageLoadEnabled() {
        return imageLoadEnabled;
    }

    public boolean getZoomEnabled() {
        return zoomEnabled;
    }

    public boolean getDebugEnabled() {
        return debugEnabled;
    }

    //该方法保证必须初始化后才执行Task
    public void prefetchUrlList(FeedbackListener listener, List<String> urlList) {
        // Before init5 the task is dropped after logging, so this path never calls the listener.
        runIfInitialized(() -> prefetchResources(urlList, listener));
    }

    //该方法保证必须初始化后才执行Task
    public void prefetchUrls(FeedbackListener listener, String... urls) {
        // Arrays.asList wraps the varargs array as a fixed-size list view without copying it.
        prefetchUrlList(listener, Arrays.asList(urls));
    }
}
