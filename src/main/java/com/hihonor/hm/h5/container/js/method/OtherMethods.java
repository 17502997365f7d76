/*
 * Exposes a JavaScript-callable API under the "others" namespace that lets a web page check and
 * request runtime permissions, close or open web screens, look up and launch plugins, and
 * subscribe to host events. Each @JsApiMethod reads its arguments from a JSONObject and answers
 * through the base class's success or failure callbacks, sometimes later from an asynchronous
 * callback. Two flows span more than one call. A permission request started in checkPermissions or
 * registerListener is finished in onPermissionResult, which matches it by request code.
 * registerListener also keeps its arguments in registerParams so that it can be run again once
 * screenshot permission is granted.
 */
package com.hihonor.hm.h5.container.js.method;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.hihonor.hm.h5.container.H5Config;
import com.hihonor.hm.h5.container.WebActivity;
import com.hihonor.hm.plugin.service.bean.PluginInfo;
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorInfo2;
import unnamed.PluginUpdateManager;
import unnamed.TaskStateListener;
import unnamed.ResultCallback2;
import unnamed.JsMethodBase;
import unnamed.PermissionHelper;
import unnamed.DownloadInfo2;
import unnamed.ResourceLogger;
import unnamed.JsApiMethod;

@Keep
public class OtherMethods extends JsMethodBase {

    /**
     * The two request codes must differ so that onPermissionResult can tell which JS call a
     * permission answer belongs to.
     */
    private static final int CHECK_PERMISSION_JSAPI_REQUEST_CODE = 251662097;
    private static final int REGISTER_SCREEN_SHOT_PERMISSION_JSAPI_REQUEST_CODE = 251662098;

    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";

    @Override
    public String getNamespace() {
        return "others";
    }

    /**
     * This holds the arguments of the most recent registerListener call. onPermissionResult
     * replays them after the screenshot permission is granted, so a later call overwrites the one
     * being replayed.
     */
    private JSONObject registerParams;

    /**
     * This copies the array element by element with optString, so an element that is not a string
     * ends up as its string form rather than causing an exception.
     */
    private String[] toStringArray(JSONArray array) {
        String[] result = new String[array.length()];
        for (int index = 0; index < array.length(); index++) {
            result[index] = array.optString(index);
        }
        return result;
    }

    /**
     * The page receives a boolean "result". It is true at once when every listed permission is
     * already held. When toRequest is false it is false at once. Otherwise the answer arrives
     * later, once the system dialog returns to onPermissionResult.
     */
    @JsApiMethod
    public void checkPermissions(JSONObject params) {
        JSONArray array;
        boolean isToRequest;
        try {
            array = params.getJSONArray("permissions");
            // A missing "permissions" array fails the call, but a missing "toRequest" defaults to
            // true, so a bare check also prompts the user.
            isToRequest = params.optBoolean("toRequest", true);
        } catch (JSONException e) {
            callbackFailure(e.getMessage());
            return;
        }
        String[] permissions = toStringArray(array);
        if (PermissionHelper.hasPermissions(getActivity(), permissions)) {
            callbackSuccess("result", true);
            return;
        }
        if (isToRequest) {
            // No callback is sent here; the JS call stays pending until onPermissionResult
            // receives CHECK_PERMISSION_JSAPI_REQUEST_CODE.
            ActivityCompat.requestPermissions(getActivity(), permissions, CHECK_PERMISSION_JSAPI_REQUEST_CODE);
            ResourceLogger.e(getActivity(), "OtherMethods", "requestPermissions|请求权限.." + Arrays.asList(permissions));
        } else {
            callbackSuccess("result", false);
        }
    }

    @JsApiMethod
    public void popWebView(JSONObject params) {
        getActivity().finish();
    }

    /**
     * This reports a plugin's name, update description, version and version code. It tries the
     * remotely fetched latest version first and falls back to the locally stored plugin.
     */
    @JsApiMethod
    public void getPluginInfo(JSONObject param) {
        String pluginId = param.optString("pluginId", null);
        // TextUtils.isEmpty covers both the null fallback for a missing key and an empty string.
        if (TextUtils.isEmpty(pluginId)) {
            callbackFailParam();
            return;
        }
        PluginUpdateManager.fetchLatestVersion(pluginId, new ResultCallback2<PluginVersionResultDTO<? extends PluginInfo>>() {
            @Override
            public void onSuccess(@Nullable PluginVersionResultDTO<? extends PluginInfo> data) {
                PluginInfo pluginInfo = data == null ? null : data.getUpdatePluginVersionInfo();
                // An error-free fetch can still return no data or no version info. Either case
                // falls through to the local lookup, and only when both are empty does the call
                // fail.
                if (pluginInfo == null) {
                    //从本地取
                    data = PluginUpdateManager.findLocalPlugin(pluginId);
                    pluginInfo = data == null ? null : data.getUpdatePluginVersionInfo();
                    if (pluginInfo == null) {
                        callbackFailOther("not get plugin by this id.");
                        return;
                    }
                }
                Map<String, Object> result = new HashMap<>();
                // The name comes from whichever result supplied pluginInfo, remote or local,
                // because data has been reassigned in the fallback branch.
                result.put("name", data.getPluginName());
                PluginInfo.UpdatePluginVersionInfo updateInfo = PluginInfo.asUpdatePluginVersionInfo(pluginInfo);
                result.put("updateDesc", updateInfo.getUpdateDesc());
                result.put("version", updateInfo.getLatestPluginVersionNO());
                result.put("versionCode", updateInfo.getLatestPluginVersionCode());
                callbackSuccess(result);
            }

            @Override
            public void onError(@NonNull ErrorInfo2 error) {
                callbackFailOther(error.getErrMsg());
            }
        });
    }

    /**
     * The plugin counts as installed when it has a non-empty directory, and then it opens at once.
     * Otherwise it is downloaded first, and the page gets its answer only after the download
     * succeeds, is cancelled or fails.
     */
    @JsApiMethod
    public void openPlugin(JSONObject param) {
        String pluginId = param.optString("pluginId", null);
        if (TextUtils.isEmpty(pluginId)) {
            callbackFailParam();
            return;
        }
        if (!TextUtils.isEmpty(PluginUpdateManager.getPluginDir(pluginId))) {
            String url = "plugin://h5plugin?id=" + pluginId;
            WebActivity.startWithUrl(getActivity(), url);
            callbackSuccess();
            return;
        }
        PluginUpdateManager.downloadPluginById(pluginId, new TaskStateListener() {
            @Override
            public void onSuccess(@Nullable DownloadInfo2 downloadInfo) {
                String url = "plugin://h5plugin?id=" + pluginId;
                WebActivity.startWithUrl(getActivity(), url);
                callbackSuccess();
            }

            @Override
            public void onCancel(@Nullable DownloadInfo2 downloadInfo) {
                callbackFailOther("download stop.");
            }

            @Override
            public void onFailed(@Nullable DownloadInfo2 downloadInfo, @Nullable Throwable throwable) {
                callbackFailOther(throwable == null ? "download fail." : throwable.getMessage());
            }

            // Start and pause do not answer the JS call, so it stays pending until one of the
            // final states is reached.
            @Override
            public void onStart(@Nullable DownloadInfo2 downloadInfo) {
            }

            @Override
            public void onPause(@Nullable DownloadInfo2 downloadInfo) {
            }
        });
    }

    /**
     * This builds an H5Config from the page's arguments and opens a new WebActivity with it. Title
     * text and colors are applied only when present.
     */
    @JsApiMethod
    public void pushWebView(JSONObject param) {
        String url = param.optString("uri");
        if (TextUtils.isEmpty(url)) {
            callbackFailure("params uri is null");
            return;
        }
        H5Config config = new H5Config(url);
        // When "showTitleView" is true the new page is set to full screen, and a missing key reads
        // as false.
        boolean isHide = param.optBoolean("showTitleView");
        if (isHide) {
            config.setFullScreen();
        }
        String text = param.optString("text");
        if (!TextUtils.isEmpty(text)) {
            config.setTitle(text);
        }
        String textColor = param.optString("textColor");
        // getParseColor returns 0 for unparseable input, so a color that really parses to 0, such
        // as "#00000000", is also skipped.
        if (!TextUtils.isEmpty(textColor) && getParseColor(textColor) != 0) {
            config.setMenuWidth(getParseColor(textColor));
        }
        String backgroundColor = param.optString("backgroundColor");
        if (!TextUtils.isEmpty(backgroundColor) && getParseColor(backgroundColor) != 0) {
            config.setMenuHeight(getParseColor(backgroundColor));
        }
        String darkModeTextColor = param.optString("darkModeTextColor");
        if (!TextUtils.isEmpty(darkModeTextColor) && getParseColor(darkModeTextColor) != 0) {
            config.setMenuMarginTop(getParseColor(darkModeTextColor));
        }
        String darkModeBackgroundColor = param.optString("darkModeBackgroundColor");
        if (!TextUtils.isEmpty(darkModeBackgroundColor) && getParseColor(darkModeBackgroundColor) != 0) {
            config.setMenuMarginEnd(getParseColor(darkModeBackgroundColor));
        }
        WebActivity.startWithConfig(getActivity(), config);
        callbackSuccess();
    }

    /**
     * This subscribes the page to host events through the proxy. Each event is delivered by
     * calling back into JS with the callbackMethod and callbackId taken from "callbackInfo".
     */
    @JsApiMethod
    public void registerListener(JSONObject params) {
        this.registerParams = params;
        try {
            JSONArray jsonArray = params.getJSONArray("eventTypes");
            String[] types = toStringArray(jsonArray);
            JSONObject callback = params.getJSONObject("callbackInfo");
            String method = callback.optString("callbackMethod");
            String id = callback.optString("callbackId");
            List<String> typesList = Arrays.asList(types);
            // API 33 (TIRAMISU) and above need READ_MEDIA_IMAGES for screenshot detection; older
            // versions use READ_EXTERNAL_STORAGE.
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{READ_MEDIA_IMAGES};
            }
            if (typesList.contains("onScreenShot") && !PermissionHelper.hasPermissions(getActivity(), permissions)) {
                ActivityCompat.requestPermissions(getActivity(), permissions, REGISTER_SCREEN_SHOT_PERMISSION_JSAPI_REQUEST_CODE);
                ResourceLogger.e(getActivity(), "OtherMethods", "requestPermissions|请求权限.." + Arrays.asList(permissions));
                // The call returns without a callback. onPermissionResult either fails it or
                // reruns this method with the saved registerParams.
                return;
            }
            if (getIJsApiProxy() != null) {
                // Each event carries "eventType" and, when present, "result". The JS reply is
                // passed to the proxy's complete consumer only if one was supplied.
                getIJsApiProxy().registerEvents(typesList, (type, result, complete) -> {
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("eventType", type);
                    if (result != null) {
                        params1.put("result", result);
                    }
                    callJs(
                            method,
                            id,
                            0,
                            params1,
                            null,
                            value -> {
                                if (complete != null) {
                                    complete.accept(value);
                                }
                            });
                });
                callbackSuccess();
            } else {
                callbackFailure("jsapi proxy is null");
            }
        } catch (JSONException e) {
            callbackFailure(e.getMessage());
        }
    }

    /**
     * When "eventTypes" is absent, an empty list is passed to the proxy. No JSON lookup can throw
     * in that case.
     */
    @JsApiMethod
    public void unregisterListener(JSONObject params) {
        String[] types;
        try {
            if (params.has("eventTypes")) {
                JSONArray jsonArray = params.getJSONArray("eventTypes");
                types = toStringArray(jsonArray);
            } else {
                types = new String[0];
            }
            if (getIJsApiProxy() != null) {
                getIJsApiProxy().unregisterEvents(Arrays.asList(types));
                callbackSuccess();
            } else {
                callbackFailOther("jsapi proxy is null");
            }
        } catch (JSONException e) {
            callbackFailure(e.getMessage());
        }
    }

    /**
     * Any parse exception becomes 0, which callers treat as "no color".
     */
    private int getParseColor(String color) {
        int result;
        try {
            result = Color.parseColor(color);
        } catch (Exception ex) {
            result = 0;// 解析失败返回0
        }
        return result;
    }

    /**
     * Each request code is handled only after the base class has processed the result. A denial of
     * any single permission makes the whole request count as denied.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionResult(requestCode, permissions, grantResults);

        if (requestCode == CHECK_PERMISSION_JSAPI_REQUEST_CODE) {
            // An empty grantResults array skips the loop and is therefore reported as granted.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    callbackSuccess("result", false);
                    return;
                }
            }
            callbackSuccess("result", true);
        }else if (requestCode == REGISTER_SCREEN_SHOT_PERMISSION_JSAPI_REQUEST_CODE) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    callbackFailOther("screen shot request permissions fail");
                    return;
                }
            }
            // Rerunning registerListener rechecks the permission and then registers the events.
            // This is also where the pending JS call finally gets its answer.
            registerListener(registerParams);
        }
    }
}
