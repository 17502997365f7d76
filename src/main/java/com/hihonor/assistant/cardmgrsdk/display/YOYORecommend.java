/*
 * Connects SDK callers to the assistant's recommendation content provider. Most calls build a
 * Bundle, send it through ProviderClient under a method name, and map the reply's result code,
 * with 104 as the fallback. init must run first, because most methods check the stored context and
 * return 104 or false when it is missing. getRecommendApps passes each request through
 * shouldInterceptor, then through isRequestBrain, to choose between a local RecommendManager query
 * and the provider. The fields mIsFirstRequest, requestYoYoTime, mIsNeedRequestYoYo and
 * removeReasons carry state between the two paths. Both paths normalise display results with
 * filterData or getNewResponse.
 */
package com.hihonor.assistant.cardmgrsdk.display;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.assistant.cardmgrsdk.model.RecommendResponse;
import com.hihonor.assistant.cardmgrsdk.model.recommend.PageInfo;
import com.hihonor.assistant.cardmgrsdk.model.recommend.RemoveReasonInfo;
import com.hihonor.assistant.cardmgrsdk.model.recommend.RequestParam;
import com.hihonor.assistant.cardmgrsdk.model.recommend.Response;
import com.hihonor.assistant.cardmgrsdk.model.recommend.ServiceInfo;
import com.hihonor.assistant.cardmgrsdk.model.recommend.WidgetInfo;
import com.hihonor.assistant.cardmgrsdk.receiver.RecommendCardReceiver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.hihonor.assistant.cardmgrsdk.listener.CardChangeListener;
import unnamed.EventUtils;
import unnamed.JsonUtils;
import com.hihonor.servicecore.utils.Logger;
import unnamed.PackageUtils;
import unnamed.ProviderClient;
import unnamed.RecommendManager;
import unnamed.RecommendService;
import com.hihonor.assistant.apprecommend.utils.SettingGlobalUtil;

/**
 * 卡片服务实现类
 */
class YOYORecommend implements RecommendService<RecommendResponse, ServiceInfo> {
    private static final String TAG = "CSM_YOYORecommend";

    /**
     * Sent as "sdk_version" only by handleCardEvent; getRecommendApps sends the sdkVersion its
     * caller supplies.
     */
    private static final int SDK_VERSION = 3;
    /**
     * A serviceType equal to one of these ids as a string is sent to handleCardEvent as an int
     * "service_id"; filterData writes the same string back into a matching widget's service type.
     */
    private static final int HW_FLOW_SERVICE_ID = -100;
    private static final int HW_EXPRESS_SERVICE_ID = -101;
    private static final int HW_WEATHER_SERVICE_ID = -102;
    /**
     * In milliseconds. shouldInterceptor lets a non-forced request through when the last success
     * time is more than this far from now, in either direction.
     */
    private static final long MIN_RECOMMEND_INTERVAL = 5000;

    /**
     * Stays null until init; the null checks below depend on it.
     */
    private Context mContext;

    private SettingGlobalUtil mSettingGlobalUtil;

    /**
     * Non-null exactly while a receiver is registered, so a second registration or unregistration
     * is refused.
     */
    private RecommendCardReceiver mCardReceiver;

    /**
     * True until the first provider reply is mapped in getRecommendApps; while it is true,
     * isRequestBrain is false, so the first request always goes to the provider.
     */
    public boolean mIsFirstRequest = true;

    /**
     * Resolved in init and resolved again in getRecommendFromBrain if it is still empty.
     */
    private String callingPkg;

    /**
     * Holds the last non-empty remove-reason list seen on any page by filterData or
     * getNewResponse; getRecommendInfoFromBrain copies it onto local results.
     */
    private List<RemoveReasonInfo> removeReasons;

    /**
     * Set true whenever a parsed page has widgets; getRecommendInfoFromBrain also sets it when
     * local results are incomplete. When it is true after the local path, getRecommendApps also
     * queries the provider.
     */
    private boolean mIsNeedRequestYoYo = false;

    /**
     * elapsedRealtime value of the last provider request; 0 until one is made.
     */
    private long requestYoYoTime;

    /**
     * Does nothing; init must be called before the other methods.
     */
    public YOYORecommend() {}

    @Override
    public int getSdkVersion() {
        // The provider returns the version under "resultCode"; the result is 0 when that key is
        // absent or the call yields nothing.
        return new ProviderClient(mContext).provider("content://com.hihonor.assistant.recommend")
                .call("getCurrentVersion")
                .map(bundle ->bundle.getInt("resultCode", 0))
                .orElse(0);
    }

    @Override
    public void init(Context context) {
        // The context is stored first, so the settings and package lookups below see the same
        // context.
        mContext = context;
        RecommendManager.getInstance().init(context);
        mSettingGlobalUtil = new SettingGlobalUtil(context);
        callingPkg = PackageUtils.getCallingPackage(context);
    }


    @Override
    public int handleCardEvent(String serviceType, String jumpInfo, ServiceInfo info) {
        return handleCardEvent(serviceType, jumpInfo, info, new HashMap<String, Object>());
    }

    /**
     * 发送卡片事件
     *
     * @param serviceType 卡片类型
     * @param jumpInfo    跳转信息
     * @param info        卡片数据信息
     * @param extras      卡片交互事件参数
     * @return 事件处理结果
     */
    @Override
    public int handleCardEvent(String serviceType, String jumpInfo, ServiceInfo info,
        HashMap<String, Object> extras) {
        // Returns 104 without any provider call when the card data, type or jump info is missing.
        if (info == null || TextUtils.isEmpty(serviceType) || TextUtils.isEmpty(jumpInfo)) {
            Logger.i(TAG, "handleCardEvent param " + " is null or empty");
            return 104;
        }
        Bundle bundle = new Bundle();
        // Example: "-101" is sent as the int service_id -101, and "news" as the string
        // service_type. parseInt cannot fail here because only these three strings reach it.
        if (serviceType.equals(String.valueOf(-100)) || serviceType.equals(String.valueOf(-102)) || serviceType.equals(
            String.valueOf(-101))) {
            bundle.putInt("service_id", Integer.parseInt(serviceType));
        } else {
            bundle.putString("service_type", serviceType);
        }

        // Extras travel as one JSON string. The shorter overload passes an empty map, so its calls
        // carry no "extras" key.
        if (extras != null && !extras.isEmpty()) {
            bundle.putString("extras", JsonUtils.toJson(extras));
        }
        bundle.putString("jump_info", jumpInfo);
        bundle.putParcelable("service_info", info);
        bundle.putInt("sdk_version", SDK_VERSION);
        // Returns the provider's result code, or 104 if the call yields nothing.
        return new ProviderClient(mContext).provider("content://com.hihonor.assistant.recommend")
                .withExtras(bundle)
                .withClassLoader(Response.class.getClassLoader())
                .call("handleCardEvent")
                .map(call -> {
                    // Bundle.getInt without a default gives 0 when the key is absent.
                    int resultCode = call.getInt("resultCode");
                    Logger.i(TAG, "handleCardEvent resultCode:" + resultCode);
                    return resultCode;
                })
                .orElse(104);
    }

    /**
     * 多卡、单卡业务处理
     *
     * @param action 操作业务
     * @param params 参数
     * @param appId  透传参数
     * @return 执行结果
     */
    public RecommendResponse handleBusiness(@NonNull String action, @NonNull List<Map<String, Object>> params,
        @NonNull String appId) {
        // The list is serialised as a JSON array and the map overload as an object; both then use
        // the same private String variant.
        String paramJson = JsonUtils.toJson(params);
        return handleBusiness(action, paramJson, appId);
    }

    /**
     * 多卡、单卡业务处理
     *
     * @param action 操作业务
     * @param params 参数
     * @param appId  透传参数
     * @return 执行结果
     */
    @Override
    public RecommendResponse handleBusiness(@NonNull String action, @NonNull Map<String, Object> params,
        @NonNull String appId) {
        String paramJson = JsonUtils.toJson(params);
        return handleBusiness(action, paramJson, appId);
    }

    private RecommendResponse handleBusiness(String action, String paramJson, String appId) {
        Logger.i(TAG, "handleBusiness in:");
        RecommendResponse response = new RecommendResponse();
        // Invalid input returns a fresh RecommendResponse with default fields and makes no
        // provider call.
        if (TextUtils.isEmpty(action) || paramJson == null || appId == null) {
            Logger.i(TAG, "handleBusiness param illegal");
            return response;
        }
        Bundle bundle = new Bundle();
        Logger.d(TAG, "handleBusiness json:" + paramJson);
        bundle.putString("businessAction", action);
        bundle.putString("businessParam", paramJson);
        // The same response object is filled on success and returned unchanged on failure, so
        // callers must read its result code to tell the two apart.
        return new ProviderClient(mContext).provider("content://com.hihonor.assistant.recommend")
                .withParam(appId)
                .withExtras(bundle)
                .call("handleBusiness")
                .map(call -> {
                    int resultCode = call.getInt("resultCode");
                    response.setResultCode(resultCode);
                    String resultJson = call.getString("resultJson");
                    String actionName = call.getString("businessAction");
                    response.setResultJson(resultJson);
                    response.setActionName(actionName);
                    Logger.i(TAG, "handleBusiness resultCode:" + resultCode + " action:" + actionName);
                    return response;
                })
                .orElse(response);
    }

    /**
     * 单卡、多卡事件处理
     *
     * @param action  操作行为
     * @param params  参数
     * @return 执行结果
     */
    public Optional<Bundle> getRecommendApps(String action, Bundle params) {
        // Returns the raw reply bundle; its result code is only logged, with 104 logged when it is
        // absent. The Optional is empty when the call yields nothing.
        return (Optional<Bundle>) new ProviderClient(mContext).provider("content://com.hihonor.assistant.recommend")
                .withParam(action)
                .withExtras(params)
                .withClassLoader(com.hihonor.assistant.cardmgrsdk.model.recommend.Response.class.getClassLoader())
                .call("getRecommendApps")
                .map(call -> {
                    int resultCode = call.getInt("resultCode", 104);
                    Logger.i(TAG, "getRecommendApps resultCode:" + resultCode);
                    return Optional.of(call);
                })
                .orElse(Optional.empty());
    }


    @Override
    public boolean isOpenAgreement() {
        // False before init, since the settings helper is created there.
        return mSettingGlobalUtil != null && mSettingGlobalUtil.isOpenAgreement();
    }

    public boolean isOpenIntelli() {
        return mSettingGlobalUtil != null && mSettingGlobalUtil.getIntelliSwitchStatus();
    }

    /**
     * The context check comes first; init creates the settings helper together with the context,
     * so it is non-null past that check. An absent context returns 104 and a closed agreement
     * returns 101.
     */
    public int sendRecommendState(boolean isBackstage) {
        if (mContext == null) {
            Logger.w(TAG, "context is null, should call init first.");

            return 104;
        }

        if (!mSettingGlobalUtil.isOpenAgreement()) {
            Logger.w(TAG, "yoyo agreement closed.");

            return 101;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", isBackstage);
        return new ProviderClient(mContext).provider("content://com.hihonor.assistant.recommend")
                .withExtras(bundle)
                .withClassLoader(com.hihonor.assistant.cardmgrsdk.model.recommend.Response.class.getClassLoader())
                .call("recommendStateChange")
                .map(call -> {
                    int resultCode = call.getInt("resultCode");
                    Logger.w(TAG, "sendRecommendState resultCode:" + resultCode);
                    return resultCode;
                })
                .orElse(104);
    }

    /**
     * Synchronized with unregistration so the null check and assignment of mCardReceiver cannot
     * interleave. Senders need the display-card permission. API 33 and later require an explicit
     * export flag, here RECEIVER_EXPORTED.
     */
    public synchronized boolean registerRecommendCardChangeListener(CardChangeListener listener) {
        if (mContext == null) {
            Logger.w(TAG, "context is null, should call init first.");
            return false;
        }
        if (mCardReceiver != null) {
            Logger.w(TAG, "CardChangeListener had registered");
            return false;
        }
        mCardReceiver = new RecommendCardReceiver(listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mCardReceiver, RecommendCardReceiver.createCardChangedFilter(),
                    "com.hihonor.assistant.permission.DISPLAY_CARD", null, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mCardReceiver,
                    RecommendCardReceiver.createCardChangedFilter(), "com.hihonor.assistant.permission.DISPLAY_CARD",
                    null);
        }
        Logger.i(TAG, "register CardChangeListener");
        return true;
    }

    /**
     * If unregisterReceiver throws IllegalArgumentException, false is returned and mCardReceiver
     * is kept, so a later retry is still possible.
     */
    public synchronized boolean unRegisterRecommendCardChangeListener() {
        if (mContext == null) {
            Logger.w(TAG, "context is null, should call init first.");
            return false;
        }
        if (mCardReceiver == null) {
            Logger.w(TAG, "CardChangeListener had unregistered");
            return false;
        }
        try {
            mContext.unregisterReceiver(mCardReceiver);
        } catch (IllegalArgumentException e) {
            Logger.i(TAG, " unRegister CardChangeListener failed");
            return false;
        }
        Logger.i(TAG, "unregister CardChangeListener");
        // The listener is cleared only after a successful unregistration.
        mCardReceiver.clearListener();
        mCardReceiver = null;
        return true;
    }

    @Override
    public int unRecommendApp(String serviceId) {
        if (mContext == null) {
            Logger.w(TAG, "context is null, should call init first.");
            return 104;
        }

        if (!mSettingGlobalUtil.isOpenAgreement()) {
            Logger.w(TAG, "yoyo agreement closed.");
            return 101;
        }
        // The service id goes as the call argument; the result is the provider's code or 104.
        return new ProviderClient(mContext).provider("content://com.hihonor.assistant.recommend")
                .withParam(serviceId)
                .withClassLoader(com.hihonor.assistant.cardmgrsdk.model.recommend.Response.class.getClassLoader())
                .call("unRecommendApp")
                .map(bundle -> {
                    int resultCode = bundle.getInt("resultCode");
                    Logger.i(TAG, "unRecommendApp resultCode:" + resultCode);
                    return resultCode;
                })
                .orElse(104);
    }

    @Override
    public RecommendResponse getRecommendApps(String requestJson, boolean forceRefresh, long lastSuccessTime,
        boolean isOpenRecommendSwitch, int sdkVersion
    ) {
        // Preset to 104, so any interception that sets no specific code reports 104.
        RecommendResponse response = new RecommendResponse();
        response.setResultCode(104);

        // shouldInterceptor may overwrite the code with 101 (agreement closed) or 103 (throttled
        // and unchanged).
        if (shouldInterceptor(response, requestJson, forceRefresh, lastSuccessTime)) {
            Logger.i(TAG, " interceptor this request resultCode:" + response.getResultCode());
            return response;
        }

        // When the local path leaves mIsNeedRequestYoYo true, its result is dropped and the
        // provider is queried as well.
        if (isRequestBrain()) {
            RecommendResponse recommendFromBrain = getRecommendFromBrain(requestJson, sdkVersion, response);
            Logger.i(TAG, "mIsNeedRequestYoYo is:" + mIsNeedRequestYoYo);
            if (!mIsNeedRequestYoYo) {
                return recommendFromBrain;
            }
        }
        // Recorded before the call, so a failed call still restarts isRequestBrain's one-day
        // window.
        requestYoYoTime = SystemClock.elapsedRealtime();
        Bundle bundle = new Bundle();
        // The "is_first" key carries the switch flag, not mIsFirstRequest.
        bundle.putBoolean("is_first", isOpenRecommendSwitch);
        bundle.putInt("sdk_version", sdkVersion);
        bundle.putLong("last_recommend_success_time", lastSuccessTime);
        return new ProviderClient(mContext).provider("content://com.hihonor.assistant.recommend")
                .withParam(requestJson)
                .withExtras(bundle)
                .withClassLoader(Response.class.getClassLoader())
                .call("getRecommendApps")
                .map(res -> {
                    RecommendResponse tempResponse = new RecommendResponse();
                    int resultCode = res.getInt("resultCode", 104);
                    tempResponse.setRecommendVersion(res.getInt("recommend_version", 0));
                    tempResponse.setResultCode(resultCode);
                    // The display result is either a parcelled Response or a JSON string whose
                    // icons are stored in the same bundle under service ids.
                    Object object = res.get("displayResult");
                    Response newResponse;
                    if (object instanceof Response) {
                        newResponse = filterData((Response) object);
                    } else if (object instanceof String) {
                        newResponse = getNewResponse(res, object.toString());
                    } else {
                        Logger.i(TAG, "getRecommendApps unknown err");
                        // An unrecognised payload returns the preset response and leaves
                        // mIsFirstRequest unchanged.
                        return response;
                    }
                    tempResponse.setResult(newResponse);
                    Logger.i(TAG, " resultCode:" + resultCode);
                    // Cleared only after a mapped reply, which enables the local path for later
                    // calls.
                    mIsFirstRequest = false;
                    return tempResponse;
                })
                .orElse(response);
    }

    /**
     * 单卡、多卡数据过滤处理
     *
     * @param response 卡片数据
     * @return 执行结果
     */
    private Response filterData(Response response) {
        // Works in place on the given Response and returns the same object.
        List<PageInfo> pages = response.getResult();
        if (pages == null || pages.isEmpty()) {
            return response;
        }
        for (PageInfo page : pages) {
            if (page.getRemoveReasons() != null && !page.getRemoveReasons().isEmpty()) {
                // Overwritten page by page, so the last page with reasons wins.
                removeReasons = page.getRemoveReasons();
            }
            List<WidgetInfo> widgetList = page.getRecoWidgetList();
            if (widgetList == null || widgetList.isEmpty()) {
                Logger.i(TAG, "filterData widgetList is null or empty. pageId:" + page.getPageId());
                continue;
            }
            // Any page with widgets sets the flag, including during the local path.
            mIsNeedRequestYoYo = true;
            Iterator<WidgetInfo> iterator = widgetList.iterator();
            while (iterator.hasNext()) {
                WidgetInfo widget = iterator.next();
                byte[] widgetIcon = widget.getIconBytes();
                // A widget without icon bytes is removed from its page through the iterator.
                if (widgetIcon == null || widgetIcon.length == 0) {
                    iterator.remove();
                    Logger.i(TAG, "filterData not find this icon. serviceId:" + widget.getServiceId());
                    continue;
                }
                ServiceInfo serviceInfo = widget.getServiceInfo();
                // A widget with no service info stays in the list; only the type rewrite below is
                // skipped.
                if (serviceInfo == null) {
                    Logger.i(TAG, "filterData serviceInfo is null or empty. serviceId:" + widget.getServiceId());
                    continue;
                }
                // Example: widgetServiceId -102 gives service type "-102", which handleCardEvent
                // later sends back as service_id.
                int serviceId = widget.getWidgetServiceId();
                if (serviceId == HW_FLOW_SERVICE_ID || serviceId == HW_WEATHER_SERVICE_ID
                        || serviceId == HW_EXPRESS_SERVICE_ID) {
                    serviceInfo.setServiceType(String.valueOf(serviceId));
                    Logger.i(TAG, "set serviceId to serviceType. serviceId:" + widget.getServiceId());
                }
            }
        }
        return response;
    }

    private boolean shouldInterceptor(RecommendResponse response, String requestJson, boolean forceRequest,
        long lastRecommendTime
    ) {
        // Checks run in order: a missing context or request gives 104; a closed agreement gives
        // 101; a forced request passes; a request outside the interval passes; a settings change
        // after the last success passes. Otherwise the request passes only if the recommendation
        // changed, and 103 is set if it did not.
        if (mContext == null) {
            Logger.w(TAG, "context is null, should call init first.");
            return true;
        }
        if (TextUtils.isEmpty(requestJson)) {
            Logger.w(TAG, "getRecommendApps should not be null or empty");
            return true;
        }
        if (!mSettingGlobalUtil.isOpenAgreement()) {
            Logger.w(TAG, "yoyo agreement closed.");
            response.setResultCode(101);
            return true;
        }
        // 强制刷新，直接走流程
        if (forceRequest) {
            Logger.i(TAG, " forceRequest:true");
            return false;
        }
        // 频率过高拦截
        long interval = System.currentTimeMillis() - lastRecommendTime;
        // Example: a success 10,000 ms ago passes here, while one 3,000 ms ago goes on to the
        // checks below. Math.abs also treats a future time as far away.
        boolean intervalResult = Math.abs(interval) > MIN_RECOMMEND_INTERVAL;
        if (intervalResult) {
            Logger.i(TAG, " forceRequest:false interval:" + interval + " intervalResult:" + true);
            return false;
        }
        long lastChangeTime = mSettingGlobalUtil.getLastStateChangeTime();
        // A stored value of -1 is excluded from the comparison.
        if (lastChangeTime != -1L && lastChangeTime > lastRecommendTime) {
            Logger.i(TAG, " lastChangeTime:" + lastChangeTime + " lastRecommendTime:" + lastRecommendTime);
            return false;
        }
        boolean isRecommendChange = mSettingGlobalUtil.isRecommendChange();
        Logger.i(TAG, " forceRequest: false interval:" + interval + " intervalResult:" + false
                + " isRecommendChange:" + isRecommendChange);
        if (!isRecommendChange) {
            // 103 marks a throttled request with no recommendation change.
            response.setResultCode(103);
        }
        return !isRecommendChange;
    }

    @Override
    public void handleEvent(String event) {
        if (mContext == null) {
            Logger.w(TAG, "context is null, should call init first.");
            return;
        }
        // Events are dropped silently before init.
        EventUtils.dispatch(mContext, event);
    }

    /**
     * Null before init.
     */
    public SettingGlobalUtil getSettingGlobalUtil() {
        return mSettingGlobalUtil;
    }

    /**
     * An unparseable string, or one with no pages, yields an empty Response rather than the parsed
     * one.
     */
    private Response getNewResponse(Bundle res, String object) {
        Response responseTemp = new Response();
        return JsonUtils.fromJson(object, Response.class)
                .map(response -> {
                    List<PageInfo> pages = response.getResult();
                    if (pages == null || pages.isEmpty()) {
                        Logger.i(TAG, "getNewResponse pages is null or empty");
                        return responseTemp;
                    }
                    for (PageInfo page : pages) {
                        if (page.getRemoveReasons() != null && !page.getRemoveReasons().isEmpty()) {
                            removeReasons = page.getRemoveReasons();
                        }
                        List<WidgetInfo> widgetList = page.getRecoWidgetList();
                        if (widgetList == null || widgetList.isEmpty()) {
                            Logger.i(TAG, "getNewResponse widgetList is null or empty. pageId:" + page.getPageId());
                            continue;
                        }
                        mIsNeedRequestYoYo = true;
                        Iterator<WidgetInfo> iterator = widgetList.iterator();
                        while (iterator.hasNext()) {
                            WidgetInfo widget = iterator.next();
                            // For a multi-card widget, each sub-card gets its icon and sub-cards
                            // without one leave the sub-list, while the parent stays. A single
                            // widget without an icon leaves the page list.
                            List<WidgetInfo> multiCardInfos = widget.getMultiCardInfo();
                            if (multiCardInfos != null && !multiCardInfos.isEmpty()) {
                                Iterator<WidgetInfo> multiCardIterator = multiCardInfos.iterator();
                                while (multiCardIterator.hasNext()) {
                                    WidgetInfo multiCard = multiCardIterator.next();
                                    setServiceIconByte(res, multiCardIterator, multiCard);
                                }

                            }else{
                                setServiceIconByte(res, iterator, widget);
                            }
                        }

                    }
                    return response;
                })
                .orElse(responseTemp);
    }

    private RecommendResponse getRecommendFromBrain(String requestJson, int sdkVersion, RecommendResponse response) {
        // Covers an empty package name from init.
        if (TextUtils.isEmpty(this.callingPkg)) {
            this.callingPkg = PackageUtils.getCallingPackage(mContext);
        }
        Logger.i(TAG, "getRecommend sdkVersion:" + sdkVersion + " callingPkg:" + this.callingPkg);
        Optional<RequestParam> requestParam = JsonUtils.fromJson(requestJson, RequestParam.class);
        // An unparseable request returns the preset response without touching mIsNeedRequestYoYo,
        // so whether the provider is also asked depends on earlier replies.
        if (!requestParam.isPresent()) {
            return response;
        }
        return getRecommendInfoFromBrain(requestParam.get(), requestJson, sdkVersion, response, this.callingPkg);
    }

    private boolean isRequestBrain() {
        // elapsedRealtime is monotonic since boot; 86,400,000 ms is 24 hours. The local path is
        // used only after a first provider reply, within a day of the last provider request, and
        // when settings report support.
        long s = Math.abs((Long) SystemClock.elapsedRealtime() - requestYoYoTime);
        boolean intervalResult = s < 86400000;
        return !mIsFirstRequest && intervalResult && mSettingGlobalUtil.isSupportNewSdk();
    }

    private RecommendResponse getRecommendInfoFromBrain(RequestParam requestParam, String requestJson, int sdkVersion,
            RecommendResponse response, String callingPkg) {
        // Adds sdkVersion to the request JSON. If toJsonObject returns null, or the text is empty,
        // the preset response comes back unchanged.
        return Optional.ofNullable(JsonUtils.toJsonObject(requestJson))
                .map(jsonObject -> {
                    jsonObject.addProperty("sdkVersion", sdkVersion);
                    Logger.i(TAG, "parma to brain: " + jsonObject);
                    return jsonObject.toString();
                })
                .filter(jsonObject -> !TextUtils.isEmpty(jsonObject))
                .map(json -> {
                    Bundle queryRecommend = RecommendManager.getInstance().queryRecommend(requestParam.getRequestId(), json,
                            callingPkg);
                    int resultCode = queryRecommend.getInt("resultCode", 104);
                    response.setRecommendVersion(queryRecommend.getInt("recommend_version", 0));
                    response.setResultCode(resultCode);
                    Object object = queryRecommend.get("displayResult");
                    // Reset here, but filterData or getNewResponse, called next, set it back to
                    // true whenever a page holds widgets.
                    mIsNeedRequestYoYo = false;
                    Response newResponse;
                    if (object instanceof Response) {
                        newResponse = filterData((Response) object);
                    } else if (object instanceof String) {
                        newResponse = getNewResponse(queryRecommend, object.toString());
                    } else {
                        Logger.i(TAG, "getRecommendInfoFromBrain unknown err");
                        return response;
                    }

                    List<PageInfo> finalPages = newResponse.getResult();
                    // With no pages, the provider must be asked as well.
                    if (finalPages == null) {
                        mIsNeedRequestYoYo = true;
                        Logger.i(TAG, "getRecommendInfoFromBrain pages is null");
                        return response;
                    }
                    List<PageInfo> pageApps = requestParam.getPageApps();
                    // For each result page, the requested page with the same id supplies the
                    // widget size. Example: with requested ids 1 and 2 and result page 2, the
                    // second inner pass copies page 2's size. The cached remove reasons are copied
                    // on each inner pass, and if none are cached the flag is raised.
                    for (PageInfo page : finalPages) {
                        if (pageApps != null && !pageApps.isEmpty()) {
                            for (PageInfo requestedPage : pageApps) {
                                if (removeReasons != null && !removeReasons.isEmpty()) {
                                    page.setRemoveReasons(removeReasons);
                                }else{
                                    mIsNeedRequestYoYo = true;
                                    Logger.i(TAG, "getRecommendInfoFromBrain removeReasons is null");
                                }
                                if (requestedPage.getPageId() == page.getPageId()) {
                                    page.setWidgetSize(requestedPage.getWidgetSize());
                                    break;
                                }
                            }
                        }
                    }
                    response.setResult(newResponse);
                    Logger.i(TAG, "getRecommendFromBrain resultCode:" + resultCode);
                    return response;
                })
                .orElse(response);
    }

    /**
     * The icon is read under the service id and the background under id plus "_bg", for example
     * "123" and "123_bg". A missing icon removes the current element, so the iterator must have
     * just returned multiCard.
     */
    private void setServiceIconByte(Bundle res, Iterator<WidgetInfo> iterator, WidgetInfo multiCard) {
        String serviceId = multiCard.getServiceId();
        byte[] byteArray = res.getByteArray(serviceId);
        if (byteArray == null || byteArray.length == 0) {
            iterator.remove();
            Logger.w(TAG, " not find this icon. serviceId:" + serviceId);
        }else{
            multiCard.setIconBytes(byteArray);
            multiCard.setIconBgBytes(res.getByteArray(serviceId + "_bg"));
        }
    }
}
