/*
 * Gives asynchronous access to a remote fast-app service to search apps, page through recommended
 * apps and fetch one app's details. Each public request packs its arguments into a Bundle, wraps
 * them with the caller's callback and a message code in an Action, and posts it to a main-looper
 * Handler. The handler binds to the service. Once connected, the Action is routed by its code to a
 * handler method that issues the matching AIDL call, and the connection is then unbound. The
 * service replies through a FastAPPCallBack binder whose onResult turns the JSON "result" string
 * into a typed Result for the caller. Local failures are reported with ERROE_CODE_OTHER.
 */
package com.huawei.fastengine.fastview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.engine.IFastAPPAidlInterface;
import com.huawei.fastapp.engine.IFastAPPCallBack;
import com.huawei.fastengine.fastview.bean.AppInfo;
import com.huawei.fastengine.fastview.bean.DetailAppInfo;
import com.huawei.fastengine.fastview.bean.DetailAppInfoResult;
import com.huawei.fastengine.fastview.bean.RecommendResult;
import com.huawei.fastengine.fastview.bean.Result;
import com.huawei.fastengine.fastview.bean.SearchResult;
import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.TypeConverter;
import unnamed.JsonUtils;
import unnamed.JsonException;
import unnamed.JsonBuilder;

/**
 * fastapp open capacity
 *
 */
public class FastAppOpenTask {
    /**
     * Used with Config.getPackageName() in bindService to address the service intent.
     */
    private static final String ACTION_AIDL_FASTAPP = "com.huawei.fastapp.engine.action.AIDL_SERVICE";

    /**
     * These keys are written by the public request methods and read back by the matching handle
     * methods, so both sides must use the same constants.
     */
    private static final String ACTION_PARAM_KEY = "key";
    private static final String ACTION_PARAM_PACKAGE_NAME = "packageName";
    private static final String ACTION_PARAM_PAGE_NUMBER = "pageNum";
    private static final String ACTION_PARAM_MAX_RESULTS = "maxResults";

    private static final String TAG = "FastAppOpenTask";
    /**
     * Requests are posted to this main-looper handler, so binding starts on the main thread
     * whatever thread the caller uses.
     */
    private Handler mHandler;
    /**
     * Set in onServiceConnected and cleared on unbind or disconnect. A single field is shared by
     * every connection this task creates, and handleAIDLAction reads it right after it is set.
     */
    private IFastAPPAidlInterface mFastappService;
    private Context mContext;

    /**
     * class FastAPPCallBack
     */
    public abstract class FastAPPCallBack extends IFastAPPCallBack.Stub {
        /**
         * The anonymous subclasses in the handle methods deliver their typed result to this caller
         * callback.
         */
        public IFastAppOpenCallBack mCallback;

        public FastAPPCallBack(@NonNull IFastAppOpenCallBack callback) {
            mCallback = callback;
        }

        @Override
        public abstract void onResult(int result, Bundle extras) throws RemoteException;
    }

    public class MyServiceConnection implements ServiceConnection {
        private Action mAction;

        public MyServiceConnection(@Nullable Action action) {
            mAction = action;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFastappService = IFastAPPAidlInterface.Stub.asInterface(service);
            try {
                // Runs synchronously inside the connection callback. A RemoteException from the
                // AIDL call is reported to the caller as ERROE_CODE_OTHER.
                handleAIDLAction(mAction);
            } catch (RemoteException e) {
                callBackFailed(mAction, ERROE_CODE_OTHER);
                FastViewLogUtils.e(TAG, "handleAIDLAction[what="+mAction.mWhat+"] throw RemoteException!");
            }
            // Unbinding right after the call is issued means every request binds anew; the reply
            // comes back through the callback binder handed to the service.
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service's process goes away, so a dead proxy is not reused.
            mFastappService = null;
        }
    }

    /**
     * Result code for failures detected on this side: no context, failed bind, missing service,
     * missing parameters, and JSON parse errors.
     */
    public static final int ERROE_CODE_OTHER = 200;

    /**
     * 操作变量:用于保存操作参数信息和操作结果回调接口
     */
    public static class Action {
        /**
         * 参数
         */
        public Bundle mParam;

        /**
         * 回调接口
         */
        public IFastAppOpenCallBack mCallback;

        /**
         * 消息标识
         */
        public int mWhat;

        /**
         * 构造函数
         *
         * @param data 待处理的参数信息
         * @param callback 用户注册的回调接口
         * @param what 消息标识
         */
        public Action(Bundle data, IFastAppOpenCallBack callback, int what) {
            mParam = data;
            mCallback = callback;
            mWhat = what;
        }
    }

    /**
     * Each code selects both the handle method that runs and the Result subtype that
     * callBackFailed builds.
     */
    public interface MSG {
        /**
         * 获取推荐快应用列表的消息标识
         */
        int GET_RECOMMEND_LIST = 1001;

        /**
         * 搜索快应用列表的消息标识
         */
        int SEARCH_APPS = 1002;

        /**
         * 获取快应用详情的消息标识
         */
        int GET_DERAIL_APP_INFO = 1003;
    }

    private Handler createHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages whose obj is not an Action are ignored.
                if (msg.obj instanceof Action) {
                    bindService((Action) msg.obj);
                }
            }
        };
    }

    private void sendMessage(int what, Bundle data, IFastAppOpenCallBack iFastAppOpenCallBack) {
        Message msg = Message.obtain(mHandler);
        msg.what = what;
        // The code is also stored in the Action, because handleAIDLAction and callBackFailed
        // switch on Action.mWhat rather than on the Message.
        msg.obj = new Action(data, iFastAppOpenCallBack, what);
        mHandler.sendMessage(msg);
    }

    /**
     * 构造函数
     *
     * @param context context
     */
    public FastAppOpenTask(@NonNull Context context) {
        // The handler is created up front so the public request methods can post immediately after
        // construction.
        mHandler = createHandler();
        mContext = context;
    }

    /**
     * 获取业务交互的AIDL Service
     *
     * @param action 参数操作变量
     */
    private void bindService(@Nullable Action action) {
        if (mContext == null) {
            callBackFailed(action, ERROE_CODE_OTHER);
            FastViewLogUtils.e(TAG, "bindService context is null");
            return;
        }
        Intent intentForService = new Intent();
        intentForService.setAction(ACTION_AIDL_FASTAPP);
        try {
            // If this throws IllegalArgumentException, the error is logged and binding proceeds
            // with only the intent action set.
            intentForService.setPackage(Config.getPackageName());
        } catch (IllegalArgumentException e) {
            FastViewLogUtils.e(TAG, "setPackage throw");
        }
        // A new connection per request lets each one carry its own Action into onServiceConnected.
        MyServiceConnection myServiceConnection = new MyServiceConnection(action);
        // BIND_AUTO_CREATE starts the service if needed; a false return means the system did not
        // bind, and onServiceConnected will not be called.
        boolean mConnectFlag = mContext.bindService(intentForService, myServiceConnection, Context.BIND_AUTO_CREATE);
        if (!mConnectFlag) {
            // The connection is released even though binding failed; unbindService swallows any
            // exception this raises.
            unbindService(myServiceConnection);
            callBackFailed(action, ERROE_CODE_OTHER);
            FastViewLogUtils.e(TAG, "bind service failed");
        }
    }

    /**
     * 从aidl service取消绑定
     *
     * @param service 上一次绑定成功的service
     */
    private void unbindService(ServiceConnection service) {
        FastViewLogUtils.i(TAG, "unbind Service");
        if (mContext != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered, and the catch keeps that from reaching callers such as the
                // failed-bind path.
                mContext.unbindService(service);
            } catch (Exception e) {
                FastViewLogUtils.e(TAG, "unbind service error");
            }
        }
        // Cleared so a later request cannot reach a proxy whose connection is gone.
        mFastappService = null;
    }

    /**
     * 处理AIDL-Service的业务响应
     *
     * @param action 参数信息
     * @throws RemoteException RemoteException
     */
    private void handleAIDLAction(@NonNull Action action) throws RemoteException {
        // asInterface yields null for a null binder, so the proxy is checked before dispatching.
        if (mFastappService == null) {
            callBackFailed(action, ERROE_CODE_OTHER);
            FastViewLogUtils.e(TAG, "handleAIDLAction mFastappService is null");
            return;
        }
        switch (action.mWhat) {
            case MSG.SEARCH_APPS:
                handleSearchAppAction(action);
                break;
            case MSG.GET_RECOMMEND_LIST:
                handleRecommendAction(action);
                break;
            case MSG.GET_DERAIL_APP_INFO:
                handleDetailAppInfoAction(action);
                break;
            // An unknown code is only logged, and the caller receives no callback on this path.
            default:
                FastViewLogUtils.e(TAG, "handleAIDLAction unknown action [what=" + action.mWhat + "].");
                break;
        }
    }

    /**
     * callBackFailure
     *
     * @param action action
     * @param result result
     */
    private void callBackFailed(@NonNull Action action, int result) {
        // With no callback there is no one to notify, so no Result is built.
        if (action.mCallback == null) {
            return;
        }
        Result resultInfo = null;
        // Builds a failure Result with the given code and no payload, of the subtype that matches
        // the request; the recommend case reports hasNextPage 0.
        switch (action.mWhat) {
            case MSG.SEARCH_APPS:
                resultInfo = new SearchResult(result, null);
                break;
            case MSG.GET_RECOMMEND_LIST:
                resultInfo = new RecommendResult(result, null, 0);
                break;
            case MSG.GET_DERAIL_APP_INFO:
                resultInfo = new DetailAppInfoResult(result, null);
                break;
            default:
                FastViewLogUtils.e(TAG, "handleAIDLAction unknown action [what=" + action.mWhat + "].");
                break;
        }
        action.mCallback.onResult(resultInfo);
    }

    /**
     * 通过AIDL Service搜索快应用，并把结果回调给调用方
     *
     * @param action action
     * @throws RemoteException RemoteException
     */
    private void handleSearchAppAction(@NonNull Action action) throws RemoteException {
        // Without a callback the remote call is skipped, since its reply would have no recipient.
        if (action.mCallback == null) {
            FastViewLogUtils.e(TAG, "handleSearchAppAction callback is null!");
            return;
        }

        Bundle params = action.mParam;
        if (params == null) {
            FastViewLogUtils.e(TAG, "handleSearchAppAction check param error!");
            callBackFailed(action, ERROE_CODE_OTHER);
            return;
        }
        String key = params.getString(ACTION_PARAM_KEY);
        // The anonymous FastAPPCallBack is a binder passed to the service. The service calls
        // onResult with a status and a Bundle whose "result" string holds either an error reason
        // or JSON.
        mFastappService.searchApp(key, new FastAPPCallBack(action.mCallback) {
            @Override
            public void onResult(int result, Bundle data) throws RemoteException {
                // A nonzero status or a missing Bundle is a failure. For example, status 3 with a
                // Bundle yields SearchResult(3, null) with that Bundle's "result" string as its
                // reason.
                if (result != 0 || data == null) {
                    Result resultInfo = new SearchResult(result, null);
                    if (data != null) {
                        resultInfo.setReason(data.getString("result"));
                    }
                    mCallback.onResult(resultInfo);
                    return;
                }
                ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
                try {
                    // The expected JSON is an object whose "appList" array holds one object per
                    // app. A missing or null appList gives an empty list that is still reported
                    // with status 0.
                    JsonBuilder jsonBuilder = JsonUtils.parseObject(data.getString("result"));
                    List<JsonBuilder> appList =
                        (List<JsonBuilder>) JsonUtils.parseArray(jsonBuilder.getString("appList"), JsonBuilder.class);
                    if (appList != null) {
                        for (JsonBuilder jsonObject : appList) {
                            appInfoList.add(new AppInfo(jsonObject));
                        }
                    }
                } catch (JsonException nb) {
                    FastViewLogUtils.e(TAG, "handleSearchAppAction onResult catch a Exception: "
                            + nb.getMessage());
                    // A parse error is reported as ERROE_CODE_OTHER together with whatever
                    // appInfoList holds at that point.
                    mCallback.onResult(new SearchResult(ERROE_CODE_OTHER, appInfoList));
                    return;
                }
                FastViewLogUtils.i(TAG,
                        "handleSearchAppAction onResult callback success: return appListSize = " + appInfoList.size());
                // Only reached with status 0, so the remote status is passed through unchanged.
                mCallback.onResult(new SearchResult(result, appInfoList));
            }
        });
    }

    /**
     * 通过AIDL Service获取推荐快应用列表，并把结果回调给调用方
     *
     * @param action action
     * @throws RemoteException RemoteException
     */
    private void handleRecommendAction(@NonNull Action action) throws RemoteException {
        if (action.mCallback == null) {
            FastViewLogUtils.e(TAG, "handleRecommendAction callback is null!");
            return;
        }

        Bundle params = action.mParam;
        if (params == null) {
            callBackFailed(action, ERROE_CODE_OTHER);
            FastViewLogUtils.e(TAG, "handleRecommendAction check param error!");
            return;
        }

        // Bundle.getInt gives 0 for a missing key; getRecommendList sets both keys.
        int pageNum = params.getInt(ACTION_PARAM_PAGE_NUMBER);
        int maxResults = params.getInt(ACTION_PARAM_MAX_RESULTS);
        mFastappService.getRecommendList(pageNum, maxResults, new FastAPPCallBack(action.mCallback) {
            @Override
            public void onResult(int result, Bundle data) throws RemoteException {
                if (result != 0 || data == null) {
                    // A remote failure reports hasNextPage -1, unlike the 0 used by
                    // callBackFailed.
                    Result resultInfo = new RecommendResult(result, null, -1);
                    if (data != null) {
                        resultInfo.setReason(data.getString("result"));
                    }
                    mCallback.onResult(resultInfo);
                    return;
                }
                int hasNextPage = 0;
                ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
                try {
                    JsonBuilder jsonBuilder = JsonUtils.parseObject(data.getString("result"));
                    // hasNextPage is read before appList, so it survives into the error result if
                    // the list fails to parse. For example, {"hasNextPage":1,"appList":"..."}
                    // gives 1 whether or not the list parses.
                    hasNextPage = TypeConverter.toInt(jsonBuilder.get("hasNextPage"));
                    List<JsonBuilder> appList =
                        (List<JsonBuilder>) JsonUtils.parseArray(jsonBuilder.getString("appList"), JsonBuilder.class);
                    if (appList != null) {
                        for (JsonBuilder jsonObject : appList) {
                            appInfoList.add(new AppInfo(jsonObject));
                        }
                    }
                } catch (JsonException nb) {
                    FastViewLogUtils.e(TAG, "handleRecommendAction catch a Exception: " + nb.getMessage());
                    mCallback.onResult(new RecommendResult(ERROE_CODE_OTHER, appInfoList, hasNextPage));
                    return;
                }
                FastViewLogUtils.i(TAG,
                        "handleRecommendAction callback success: return appListSize = " + appInfoList.size());
                mCallback.onResult(new RecommendResult(result, appInfoList, hasNextPage));
            }
        });
    }

    /**
     * 通过AIDL Service获取快应用详情，并把结果回调给调用方
     *
     * @param action action
     * @throws RemoteException RemoteException
     */
    private void handleDetailAppInfoAction(@NonNull Action action) throws RemoteException {
        if (action.mCallback == null) {
            FastViewLogUtils.e(TAG, "handleDetailAppInfoAction callback is null!");
            return;
        }

        Bundle params = action.mParam;
        if (params == null) {
            FastViewLogUtils.e(TAG, "handleDetailAppInfoAction check param error!");
            callBackFailed(action, ERROE_CODE_OTHER);
            return;
        }
        // A missing key gives null, which is still sent to the service.
        String packageName = params.getString(ACTION_PARAM_PACKAGE_NAME);

        mFastappService.getDetailAppInfo(packageName, new FastAPPCallBack(action.mCallback) {
            @Override
            public void onResult(int result, Bundle data) throws RemoteException {
                if (result != 0 || data == null) {
                    Result resultInfo = new DetailAppInfoResult(result, null);
                    if (data != null) {
                        resultInfo.setReason(data.getString("result"));
                    }
                    mCallback.onResult(resultInfo);
                    return;
                }
                DetailAppInfo detailInfo = new DetailAppInfo();
                try {
                    JsonBuilder jsonBuilder = JsonUtils.parseObject(data.getString("result"));
                    JsonBuilder appInfo = null;
                    // "detailAppInfo" may arrive as a nested JsonBuilder, a raw Map, a JSON
                    // string, or another value passed through JsonUtils.toJson and cast; every
                    // form is normalized to a JsonBuilder before its fields are read.
                    Object objectInfo = jsonBuilder.map.get("detailAppInfo");
                    if (objectInfo instanceof JsonBuilder) {
                        appInfo = (JsonBuilder) objectInfo;
                    } else if (objectInfo instanceof Map) {
                        appInfo = new JsonBuilder((Map) objectInfo);
                    } else if (objectInfo instanceof String) {
                        appInfo = JsonUtils.parseObject((String) objectInfo);
                    } else {
                        appInfo = (JsonBuilder) JsonUtils.toJson(objectInfo);
                    }
                    // A null appInfo leaves detailInfo empty, but it is still reported with the
                    // success status.
                    if (appInfo != null) {
                        // Base fields come from the AppInfo constructor, and four detail strings
                        // are read by key from the same object.
                        detailInfo.setBaseInfo(new AppInfo(appInfo));
                        detailInfo.setOneSentense(appInfo.getString("oneSentense"));
                        detailInfo.setDeveloper(appInfo.getString("developer"));
                        detailInfo.setAppIntro(appInfo.getString("appIntro"));
                        detailInfo.setScreenShots(appInfo.getString("screenShots"));
                    }
                } catch (JsonException nb) {
                    FastViewLogUtils.e(TAG, "handleDetailAppInfoAction onResult catch a Exception: " + nb.getMessage());
                    // A parse error still returns detailInfo as filled so far, with
                    // ERROE_CODE_OTHER.
                    mCallback.onResult(new DetailAppInfoResult(ERROE_CODE_OTHER, detailInfo));
                    return;
                }
                FastViewLogUtils.i(TAG, "handleDetailAppInfoAction onResult callback success, packageName="
                        + detailInfo.getPkgName());
                mCallback.onResult(new DetailAppInfoResult(result, detailInfo));
            }
        });
    }

    /**
     * 获取推荐快应用列表
     *
     * @param pageNumber 页码
     * @param maxResults 每页的最大数量
     * @param callback   callback
     */
    public void getRecommendList(int pageNumber, int maxResults, @NonNull IFastAppOpenCallBack<RecommendResult> callback) {
        // The public methods only package their arguments and post them; the callback fires later,
        // after the bind and the remote reply.
        Bundle params = new Bundle();
        params.putInt(ACTION_PARAM_PAGE_NUMBER, pageNumber);
        params.putInt(ACTION_PARAM_MAX_RESULTS, maxResults);
        // The raw cast lets Action hold any callback. The caller's type argument matches the
        // Result subtype produced for GET_RECOMMEND_LIST.
        sendMessage(MSG.GET_RECOMMEND_LIST, params, (IFastAppOpenCallBack) callback);
    }

    /**
     * 获取快应用详情信息
     *
     * @param packageName 包名
     * @param callback    callback
     */
    public void getDetailAppInfo(@NonNull String packageName, @NonNull IFastAppOpenCallBack<DetailAppInfoResult> callback) {
        Bundle params = new Bundle();
        params.putString(ACTION_PARAM_PACKAGE_NAME, packageName);
        // Paired with GET_DERAIL_APP_INFO, so the callback receives a DetailAppInfoResult.
        sendMessage(MSG.GET_DERAIL_APP_INFO, params, (IFastAppOpenCallBack) callback);
    }

    /**
     * 搜索快应用
     *
     * @param key      搜索关键字
     * @param callback callback
     */
    public void searchApp(@NonNull String key, @NonNull IFastAppOpenCallBack<SearchResult> callback) {
        Bundle params = new Bundle();
        params.putString(ACTION_PARAM_KEY, key);
        // Paired with SEARCH_APPS, whose handler reads the key stored under ACTION_PARAM_KEY.
        sendMessage(MSG.SEARCH_APPS, params, (IFastAppOpenCallBack) callback);
    }
}
