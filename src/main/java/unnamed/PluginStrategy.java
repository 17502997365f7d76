/*
 * Intercepts WebView URLs with the "plugin" prefix and loads an H5 plugin into the view, either
 * from its installed directory or from a remote URL. dealInterceptAction reads the id from the
 * query string, asks PluginUpdateManager for the latest version, and the callback picks a path:
 * result code 10 loads locally, a present update info is passed for download and loaded remotely,
 * anything else falls back to the local copy. Every failure ends in reportError, which logs and
 * forwards to the delegate set through setCallback. Actual page loads are posted to the UI thread.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.hm.plugin.service.bean.PluginInfo;
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginStrategy extends AbstractPrefixMatcher {
    private static final String TAG = "PluginStrategy";
    /**
     * Result code that, returned with an H5 plugin version, selects the local load path.
     */
    public static final Integer successCode = 10;

    static {
        // Assigns the static PREFIX field when this class is loaded, before any instance exists.
        PREFIX = "plugin";
    }

    public final PluginServiceConfig pluginService;

    public PluginStrategy(PluginServiceConfig pluginService) {
        this.pluginService = pluginService;
    }

    @Override
    public void init(Context context) {
        // Hands the context and this strategy's service config to the static PluginUpdateManager
        // used by the other methods.
        PluginUpdateManager.init(context, this.pluginService);
    }

    @Override
    public void dealInterceptAction(final WebView view, final String url) {
        ResourceLogger.info(TAG, "dealInterceptAction:" + url);
        try {
            // parseParams throws PluginException when the URL has no '?', which the outer catch
            // reports.
            HashMap<String, String> paramsMap = parseParams(url);
            final String id = paramsMap.get("id");
            // A missing id is reported as PARAM_ERROR and no version lookup is started.
            if (id == null) {
                reportError(view, url, new PluginException(PluginException.PARAM_ERROR, "pluginId could not be null"));
                return;
            }

            // The lookup reports back through this callback; id, view and url are captured, and
            // PluginStrategy.this is passed to the static helpers.
            PluginUpdateManager.fetchLatestVersion(id, new ResultCallback2<PluginVersionResultDTO<? extends PluginInfo>>() {
                @Override
                public void onSuccess(@Nullable PluginVersionResultDTO<? extends PluginInfo> latestPluginInfo) {
                    // A null result or a plugin type other than H5 falls back to the locally
                    // installed copy, reporting an error only if none exists.
                    if (latestPluginInfo == null || latestPluginInfo.getPluginType() != AppType.H5.getCode()) {
                        handleLocalLoadFailure(PluginStrategy.this, view, id, url, "pluginInfo is null or not H5 plugin");
                        return;
                    }

                    try {
                        // getSuccessCode() returns 10, so a result code of 10 loads the local
                        // directory straight away.
                        if (latestPluginInfo.getResultCode() == getSuccessCode().intValue()) {
                            startLocalLoad(PluginStrategy.this, view, id);
                        } else if (latestPluginInfo.getUpdatePluginVersionInfo() != null) {
                            // The update is passed for download via saveVersionResult before the
                            // view is pointed at the remote copy.
                            saveUpdateInfo(PluginStrategy.this, latestPluginInfo);
                            startRemoteLoad(PluginStrategy.this, view, latestPluginInfo.getUpdatePluginVersionInfo());
                        } else {
                            // Neither the success code nor update info: handled like the null
                            // case.
                            handleLocalLoadFailure(PluginStrategy.this, view, id, url, "pluginInfo is null or not H5 plugin");
                        }
                    } catch (PluginException e) {
                        // A missing local directory or remote URL thrown by either load is
                        // reported with the original URL.
                        handleInterceptError(PluginStrategy.this, view, url, e);
                    }
                }

                @Override
                public void onError(@NonNull ErrorInfo2 error) {
                    // A failed lookup still tries the local copy; the error text is used as the
                    // message prefix only if that also fails.
                    handleLocalLoadFailure(PluginStrategy.this, view, id, url, "get getLatestPluginVersionById failed:" + error);
                }
            });

        } catch (PluginException e) {
            reportError(view, url, e);
        }
    }

    /**
     * Wraps the single result in a one-element list because downloadPlugins takes a list.
     */
    public final void saveVersionResult(PluginVersionResultDTO<? extends PluginInfo> updatedVersionInfo) {
        List<PluginVersionResultDTO<? extends PluginInfo>> downloadList = new ArrayList<>();
        downloadList.add(updatedVersionInfo);
        PluginUpdateManager.downloadPlugins(downloadList);
    }


    /**
     * Splits the text after the first '?' on '&', then each pair on '='. Example: "?id=7&m" gives
     * {id=7}; "m" is logged and skipped for not splitting into exactly two parts, as are "a=b=c"
     * and "k=" (split drops the trailing empty part), while "=v" yields key "". Later duplicate
     * keys overwrite earlier ones.
     */
    public final HashMap<String, String> parseParams(String url) throws PluginException {
        HashMap<String, String> paramsMap = new HashMap<>();
        int index = url.indexOf("?");
        if (index == -1) {
            throw new PluginException(PluginException.PARAM_ERROR, "no params in plugin url");
        }
        String paramsWithConnectSymbol = url.substring(index + 1);
        String[] keyAndValueList = paramsWithConnectSymbol.split("&");
        // Only reached when the query is nothing but '&', e.g. "?&&", because split drops trailing
        // empty strings; an empty query "?" gives one empty entry, which is skipped, leaving an
        // empty map.
        if (keyAndValueList.length <= 0) {
            throw new PluginException(PluginException.PARAM_ERROR, "invalid connect symbol in plugin url");
        }

        for (String keyAndValue : keyAndValueList) {
            String[] valueList = keyAndValue.split("=");
            if (valueList.length != 2) {
                ResourceLogger.error(TAG, "illegal arguments in plugin url");
                continue;
            }
            paramsMap.put(valueList[0], valueList[1]);

        }
        return paramsMap;
    }

    public static Integer getSuccessCode() {
        return successCode;
    }

    /**
     * These static helpers only forward to the instance methods of the given strategy.
     */
    public static void startLocalLoad(PluginStrategy pluginStrategy, WebView view, String id) throws PluginException {
        pluginStrategy.loadLocalPlugin(view, id);
    }

    public static void saveUpdateInfo(PluginStrategy pluginStrategy, PluginVersionResultDTO pluginInfo) {
        pluginStrategy.saveVersionResult(pluginInfo);
    }

    public static void startRemoteLoad(PluginStrategy pluginStrategy, WebView view, PluginInfo updateInfo) throws PluginException {
        pluginStrategy.loadRemotePlugin(view, updateInfo);
    }

    public static void handleInterceptError(PluginStrategy pluginStrategy, WebView view, String url, PluginException e) {
        pluginStrategy.reportError(view, url, e);
    }

    public static void handleLocalLoadFailure(PluginStrategy pluginStrategy, WebView view, String id, String url, String errorMessagePrefix) {
        pluginStrategy.loadLocalPluginOrError(view, id, url, errorMessagePrefix);
    }


    /**
     * Throws LOCAL_PLUGIN_MISSING on the calling thread when no directory is known for the id;
     * otherwise the load is posted to the UI thread, where WebView calls must run.
     */
    public final void loadLocalPlugin(WebView webView, String id) throws PluginException {
        String localH5Dir = PluginUpdateManager.getPluginDir(id);
        if (localH5Dir == null) {
            throw new PluginException(PluginException.LOCAL_PLUGIN_MISSING, "local h5 plugin is null");
        }
        ThreadUtils.runOnUiThread(() -> {
            loadLocalUrl(webView, localH5Dir);
        });

    }

    private void loadLocalUrl(WebView webView, String localH5Dir) {
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        ResourceLogger.info(TAG, "load local url: file://" + localH5Dir);
        String fileUrl = "file://" + localH5Dir;
        // The delegate is told the final URL before the load starts; it is null-checked here as in
        // every other use.
        if (delegate != null) {
            delegate.onLoadUrl(fileUrl);
        }
        webView.loadUrl(fileUrl);
    }

    public final void loadRemotePlugin(WebView webView, PluginInfo unregisterPluginInfo) throws PluginException {
        // The plugin info is converted with asDirectRequestPluginInfo to get its remote base; a
        // null base fails before anything is posted.
        String remoteUrl = PluginInfo.asDirectRequestPluginInfo(unregisterPluginInfo).getRemoteUrl();
        if (remoteUrl == null) {
            throw new PluginException(PluginException.REMOTE_URL_MISSING, "remoteUrl is null");
        }
        ThreadUtils.runOnUiThread(() -> {
            loadRemoteUrl(remoteUrl, webView);
        });
    }

    private void loadRemoteUrl(String remoteUrl, WebView webView) {
        ResourceLogger.info(TAG, "load remote url: " + remoteUrl + "/index.html");
        // The entry page is index.html under the remote base, so a base ending in /p loads
        // /p/index.html.
        String url = remoteUrl + "/index.html";
        if (delegate != null) {
            delegate.onLoadUrl(url);
        }
        webView.loadUrl(url);
    }

    public final void reportError(final WebView view, String url, final PluginException err) {
        // Logs the exception and, when a delegate is set, forwards it with the URL.
        ResourceLogger.error(TAG, err.toString());
        if (delegate != null) {
            delegate.onError(url, err);
        }
    }

    /**
     * Shared fallback: tries the installed copy and, if it is missing, reports the exception after
     * applying withMessage with the given prefix.
     */
    public final void loadLocalPluginOrError(final WebView view, String id, final String url, String errorMessagePrefix) {
        try {
            loadLocalPlugin(view, id);
        } catch (PluginException e) {
            reportError(view, url, e.withMessage(errorMessagePrefix));
        }
    }

    @Override
    public void setCallback(MatcherDelegate callback) {
        // delegate is an inherited field read by both load paths and reportError.
        delegate = callback;
    }

    @Override
    public PrefixMatcher copy() {
        // The copy gets the same service config; this constructor does not carry the delegate
        // over.
        return new PluginStrategy(this.pluginService);
    }

    public PluginServiceConfig getService() {
        return pluginService;
    }


}
