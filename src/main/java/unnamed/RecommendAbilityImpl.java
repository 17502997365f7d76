/*
 * Implements the recommendation ability by passing requests to the assistant's recommend content
 * provider or to a local BrainClient query, then turning their replies into RecommendResponse
 * objects. init must run first: it stores the context and settings helper, and every public entry
 * point checks for them. getRecommendApps first runs shouldIntercept. It then chooses the brain
 * path or the provider path using shared state: lastRecommendTime, needNewSdkRequest,
 * needRequestYoyo and removeReasons. Both paths decode the result pages with filterWidgets or
 * parseResponse. Other methods forward single actions through callRecommendProvider, and the
 * register and unregister methods manage one broadcast receiver for card changes.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hihonor.assistant.apprecommend.AppRecSdkConst;
import com.hihonor.assistant.apprecommend.IDisplayCardChangeListener;
import com.hihonor.assistant.apprecommend.ability.IRecommendAbility;
import com.hihonor.assistant.apprecommend.receiver.RecommendCardReceiver;
import com.hihonor.assistant.apprecommend.utils.JsonUtil;
import com.hihonor.assistant.apprecommend.utils.LogUtil;
import com.hihonor.assistant.apprecommend.utils.SettingGlobalUtil;
import com.hihonor.assistant.cardmgrsdk.model.RecommendResponse;
import com.hihonor.assistant.cardmgrsdk.model.recommend.PageInfo;
import com.hihonor.assistant.cardmgrsdk.model.recommend.RemoveReasonInfo;
import com.hihonor.assistant.cardmgrsdk.model.recommend.RequestParam;
import com.hihonor.assistant.cardmgrsdk.model.recommend.Response;
import com.hihonor.assistant.cardmgrsdk.model.recommend.ServiceInfo;
import com.hihonor.assistant.cardmgrsdk.model.recommend.WidgetInfo;
import com.hihonor.brain.BrainClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class RecommendAbilityImpl implements IRecommendAbility {
    private static final String TAG = "CSM_YOYORecommend";

    /**
     * Set only by init; while it is null, each public entry point logs and returns a failure value
     * instead of calling into the platform.
     */
    public Context context;

    public SettingGlobalUtil settingGlobalUtil;

    /**
     * Non-null exactly while a receiver is registered, so it works as the guard against
     * registering twice or unregistering twice.
     */
    public RecommendCardReceiver cardReceiver;

    /**
     * The last non-empty remove-reason list seen on any decoded page; getRecommendFromBrain copies
     * it onto brain result pages, which may carry none of their own.
     */
    public List<RemoveReasonInfo> removeReasons;

    /**
     * Package name of the binder caller, resolved in init and again lazily on the brain path if it
     * is still empty.
     */
    public String callingPackage;

    /**
     * SystemClock.elapsedRealtime of the last provider request, so it keeps counting through sleep
     * and is not affected by wall-clock changes; zero until the first provider request.
     */
    public long lastRecommendTime;

    /**
     * Starts true so the first getRecommendApps always goes to the provider;
     * buildRecommendResponse clears it once a provider reply decodes.
     */
    public boolean needNewSdkRequest = true;

    /**
     * Written by the brain path and by both page decoders; after a brain response, true means the
     * provider must still be asked.
     */
    public boolean needRequestYoyo = false;

    @Override
    public void init(Context context) {
        // The settings helper is created even for a null context, so isOpenAgreement and
        // isOpenIntelli only guard against init never having run.
        this.context = context;
        settingGlobalUtil = new SettingGlobalUtil(this.context);
        if (context == null) {
            callingPackage = "";
        } else {
            PackageManager packageManager = context.getPackageManager();
            // Inside a binder transaction this names the remote caller's uid; outside one,
            // Binder.getCallingUid returns this process's own uid. getNameForUid can return null,
            // which the later TextUtils.isEmpty check treats like empty.
            callingPackage = packageManager.getNameForUid(Binder.getCallingUid());
        }
    }

    @Override
    public void handleEvent(String eventType) {
        if (context == null) {
            LogUtil.err(TAG, "context is null, should call init first.");
            return;
        }
        Intent intent = new Intent();
        switch (eventType) {
            case "to_app_market": {
                // Market package choice: the first package is used if installed, otherwise the
                // AppRecSdkConst fallback, and shouldUsePlayStore overrides both.
                PackageManager packageManager = context.getPackageManager();
                String marketPkg = "com.hihonor.appmarket";
                LogUtil.debug("YOYOCardUtil", "isInstallApp packageName :" + marketPkg);
                boolean isInstalled;
                if (TextUtils.isEmpty(marketPkg)) {
                    isInstalled = false;
                } else {
                    PackageInfo packageInfo;
                    try {
                        packageInfo = context.getPackageManager().getPackageInfo(marketPkg, 8192);
                    } catch (PackageManager.NameNotFoundException e) {
                        packageInfo = null;
                        LogUtil.warn("YOYOCardUtil", "isInstallApp NameNotFoundException");
                    }
                    isInstalled = packageInfo != null;
                }
                if (!isInstalled) {
                    marketPkg = AppRecSdkConst.Recommend.PKG_APPMARKET;
                }
                if (YOYOCardUtil.shouldUsePlayStore()) {
                    marketPkg = "com.android.vending";
                }
                LogUtil.debug("AppJumpUtil", "pkgName :" + marketPkg);
                // getLaunchIntentForPackage returns null when the package has no launcher entry,
                // which the null check below catches.
                intent = packageManager.getLaunchIntentForPackage(marketPkg);
                break;
            }
            case "to_agreement":
                // NEW_TASK is required to start an activity from a non-Activity context such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.hihonor.assistant",
                        "com.hihonor.assistant.setting.activities.YoYoAssistantAgreementActivity");
                break;
            case "to_smart_ability":
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.hihonor.aipluginengine",
                        "com.hihonor.aipluginengine.settings.AiEngineActivityInSetting");
                break;
            // Unknown event types keep the empty Intent created above and still reach
            // startActivity.
            default:
                break;
        }
        if (intent == null) {
            LogUtil.err("AppJumpUtil", "intent is null");
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.err("AppJumpUtil", "launchAppByType ActivityNotFound");
        }
    }

    @Override
    public RecommendResponse getRecommendApps(String requestJson, boolean isForceRequest,
                                              long exceptionTime, boolean isFirst, int sdkVersion) {
        RecommendResponse response = new RecommendResponse();
        // Preset 104 so any early return carries it unless shouldIntercept writes a more specific
        // code.
        response.setResultCode(104);
        if (shouldIntercept(response, requestJson, isForceRequest, exceptionTime)) {
            LogUtil.info(TAG, " interceptor this request resultCode:" + response.getResultCode());
            return response;
        }
        // abs keeps the difference positive; with the initial zero lastRecommendTime this equals
        // the device uptime.
        long elapsedTime = Math.abs(SystemClock.elapsedRealtime() - lastRecommendTime);
        // 86,400,000 ms is 24 hours, so the brain path is only allowed within a day of the last
        // provider request.
        boolean isOneDay = elapsedTime < 86400000L;
        // All three must hold: a provider reply has already decoded, the last provider request was
        // under a day ago, and the settings report new-SDK support.
        boolean isNewSdkReq = !needNewSdkRequest && isOneDay && settingGlobalUtil.isSupportNewSdk();
        // 新sdk请求响应
        if (isNewSdkReq) {
            if (TextUtils.isEmpty(callingPackage)) {
                callingPackage = context == null ? "" :
                        context.getPackageManager().getNameForUid(Binder.getCallingUid());
            }
            LogUtil.info(TAG, "getRecommend sdkVersion:" + sdkVersion + " callingPkg:" + callingPackage);
            Optional<RequestParam> requestParamOptional = JsonUtil.jsonToBean(requestJson, RequestParam.class);
            // Invalid JSON skips the brain call and keeps the 104 response; needRequestYoyo then
            // keeps its previous value for the check below.
            RecommendResponse brainResponse = !requestParamOptional.isPresent() ? response :
                    requestRecommend(requestParamOptional.get(), requestJson, sdkVersion, response, callingPackage);
            LogUtil.info(TAG, "mIsNeedRequestYoYo is:" + needRequestYoyo);
            if (!needRequestYoyo) {
                return brainResponse;
            }
        }
        // Stamped before the provider call, so a failed provider request still restarts the
        // 24-hour window.
        lastRecommendTime = SystemClock.elapsedRealtime();
        return requestYoyo(requestJson, isFirst, sdkVersion, exceptionTime, response);
    }

    public final RecommendResponse requestRecommend(RequestParam requestParam, String requestJson, int sdkVersion,
                                                    RecommendResponse response, String callingPkg) {
        // Parses the request into a JSON tree, adds the SDK version and re-serialises it. For
        // example, {"requestId":"a"} with sdkVersion 3 becomes {"requestId":"a","sdkVersion":3}.
        // If parsing yields null, the preset response is returned.
        return Optional.ofNullable(JsonUtil.parseJson(requestJson))
                .map(reqObj -> {
                    reqObj.addProperty("sdkVersion", sdkVersion);
                    LogUtil.info(TAG, "parma to brain: " + reqObj);
                    return reqObj.toString();
                })
                .filter(str -> !TextUtils.isEmpty(str))
                .map(str -> getRecommendFromBrain(requestParam, callingPkg, response, str))
                .orElse(response);
    }

    private RecommendResponse requestYoyo(String requestJson, boolean isFirst,
                                          int sdkVersion, long exceptionTime, RecommendResponse errorResponse) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_first", isFirst);
        bundle.putInt("sdk_version", sdkVersion);
        // The caller's exceptionTime is passed on as the time of the last successful
        // recommendation.
        bundle.putLong("last_recommend_success_time", exceptionTime);
        // The Response class loader lets the reply bundle unparcel Response objects stored under
        // displayResult.
        return callRecommendProvider("getRecommendApps", requestJson, bundle, Response.class.getClassLoader())
                .map(response -> buildRecommendResponse(errorResponse, response))
                .orElse(errorResponse);
    }

    private RecommendResponse buildRecommendResponse(RecommendResponse response, Bundle bundle) {
        // Builds a new object so that the caller's response, still holding code 104, can be
        // returned unchanged when displayResult is missing or of another type.
        RecommendResponse recommendResponse = new RecommendResponse();
        int resultCode = bundle.getInt("resultCode", 104);
        // getInt returns 0 when the provider omits recommend_version.
        recommendResponse.setRecommendVersion(bundle.getInt("recommend_version"));
        recommendResponse.setResultCode(resultCode);
        Object displayResult = bundle.get("displayResult");
        Response responseResult;
        // A parcelled Response already holds its icon bytes, while a JSON string needs its icons
        // filled from separate byte arrays in the same bundle.
        if (displayResult instanceof Response) {
            responseResult = filterWidgets((Response) displayResult);
        } else if (displayResult instanceof String) {
            responseResult = parseResponse(bundle, displayResult.toString());
        } else {
            LogUtil.info(TAG, "getRecommendApps unknown err");
            return response;
        }
        recommendResponse.setResult(responseResult);
        LogUtil.info(TAG, " resultCode:" + resultCode);
        // Cleared only after a recognised displayResult, which is what later unlocks the brain
        // path in getRecommendApps.
        needNewSdkRequest = false;
        return recommendResponse;
    }

    public final RecommendResponse getRecommendFromBrain(RequestParam requestParam, String callingPkg,
                                                         RecommendResponse response, String requestJson) {
        BrainAssembler assembler = BrainAssembler.Holder.INSTANCE;
        // Lazily initialises the shared BrainAssembler singleton with this context the first time
        // the brain path runs.
        if (assembler.initialized || assembler.context != null) {
            LogUtil.info("RecommendMangerTest", "already init");
        } else {
            LogUtil.info("RecommendMangerTest", "init");
            assembler.context = context;
            assembler.client = new BrainClient(context);
            assembler.initialized = true;
        }
        String requestId = requestParam.getRequestId();
        Bundle bundle = new Bundle();
        // The local bundle mirrors a provider reply, so the decoding below can match
        // buildRecommendResponse key for key.
        bundle.putInt("resultCode", 104);
        if (!TextUtils.isEmpty(requestJson)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("getAppList", requestJson);
            params.put("packageName", callingPkg);
            params.put("isFromSdk", true);
            LogUtil.info("RecommendMangerTest", " requestId:" + requestId + " callingPackage:" + callingPkg
                    + " Brain sort begin. param = " + requestJson);
            Optional<Map<String, Object>> paramsMapOptional = assembler
                    .query(params, "com.hihonor.assistant.APPRECO", "AppRecoAssembler");
            if (!paramsMapOptional.isPresent()) {
                LogUtil.err("RecommendMangerTest", "dealRecResult recResult is null");
            } else {
                Object result = paramsMapOptional.get().get("appRecoResult");
                Object resultCode = paramsMapOptional.get().get("resultCode");
                Object recommendVersion = paramsMapOptional.get().get("sdkVersion");
                // The reply map must carry all three of appRecoResult, resultCode and sdkVersion;
                // if any is missing, the bundle keeps code 104 and no displayResult.
                if (result == null || resultCode == null || recommendVersion == null) {
                    LogUtil.err("RecommendMangerTest", "dealRecResult appRecoResult is null");
                } else {
                    if (resultCode instanceof Integer) {
                        bundle.putInt("resultCode", (int) resultCode);
                    }
                    String recStr = result.toString();
                    if (!TextUtils.isEmpty(recStr)) {
                        Optional<Response> respOptional = JsonUtil.jsonToBean(recStr, Response.class);
                        // Unparseable JSON becomes an empty Response whose pages fail the check
                        // below, so displayResult stays unset.
                        Response responseResult = respOptional.orElse(new Response());
                        List<PageInfo> pages = responseResult.getResult();
                        if (pages == null || pages.isEmpty()) {
                            LogUtil.info("RecommendMangerTest", "responseResult content is null or empty");
                        } else {
                            // Stored as a string so the decoding below takes the parseResponse
                            // branch; the brain's sdkVersion is stored under recommend_version.
                            bundle.putString("displayResult", result.toString());
                            if (recommendVersion instanceof Integer) {
                                bundle.putInt("recommend_version", (int) recommendVersion);
                            }
                        }
                    } else {
                        LogUtil.err("RecommendMangerTest", "dealRecResult recStr is empty");
                    }
                }
            }
        }
        int resultCode = bundle.getInt("resultCode", 104);
        response.setRecommendVersion(bundle.getInt("recommend_version"));
        response.setResultCode(resultCode);
        Object displayResult = bundle.get("displayResult");
        Response responseResult;
        // Reset before decoding; parseResponse sets it back to true whenever a page carries
        // widgets.
        needRequestYoyo = false;
        if (displayResult instanceof Response) {
            responseResult = filterWidgets((Response) displayResult);
        } else if (displayResult instanceof String) {
            responseResult = parseResponse(bundle, displayResult.toString());
        } else {
            LogUtil.info(TAG, "getRecommendInfoFromBrain unknown err");
            return response;
        }
        List<PageInfo> pages = responseResult.getResult();
        List<PageInfo> pageApps = requestParam.getPageApps();
        // For each result page, walks the requested pages up to the one with the same id and
        // copies its widget size. Each visited request page also applies the stored removeReasons,
        // or sets needRequestYoyo when none are stored. For example, with request pages [1, 2] and
        // result page 2, page 1 is visited without a match and page 2 supplies the size.
        for (PageInfo pageInfo : pages) {
            if (pageApps != null && !pageApps.isEmpty()) {
                for (PageInfo requestPage : pageApps) {
                    if (removeReasons != null && !removeReasons.isEmpty()) {
                        pageInfo.setRemoveReasons(removeReasons);
                    } else {
                        needRequestYoyo = true;
                        LogUtil.info(TAG, "getRecommendInfoFromBrain removeReasons is null");
                    }
                    if (requestPage.getPageId() == pageInfo.getPageId()) {
                        pageInfo.setWidgetSize(requestPage.getWidgetSize());
                        break;
                    }
                }
            }
        }
        response.setResult(responseResult);
        LogUtil.info(TAG, "getRecommendFromBrain resultCode:" + resultCode);
        return response;
    }

    public final boolean shouldIntercept(RecommendResponse response, String requestJson,
                                         boolean isForceRequest, long exceptionTime) {
        // The first two checks leave the preset 104 code; the agreement check writes 101.
        if (context == null) {
            LogUtil.err(TAG, "context is null, should call init first.");
            return true;
        }
        if (TextUtils.isEmpty(requestJson)) {
            LogUtil.err(TAG, "getRecommendApps should not be null or empty");
            return true;
        }
        if (!settingGlobalUtil.isOpenAgreement()) {
            LogUtil.err(TAG, "yoyo agreement closed.");
            response.setResultCode(101);
            return true;
        }
        if (isForceRequest) {
            LogUtil.info(TAG, " forceRequest:true");
        } else {
            // Wall-clock difference from exceptionTime; abs treats a timestamp in the future the
            // same as one in the past.
            long subtractionResult = System.currentTimeMillis() - exceptionTime;
            // For example, with now at 10,000 and exceptionTime at 7,000, the gap is 3,000, which
            // is not above 5,000, so the settings-change checks below decide.
            boolean intervalResult = Math.abs(subtractionResult) > 5000L;
            if (intervalResult) {
                LogUtil.info(TAG, " forceRequest:false interval:" + subtractionResult + " intervalResult:true");
            } else {
                long lastChangeTime = settingGlobalUtil.getLastStateChangeTime();
                // -1 means no recorded state change. A change recorded after exceptionTime skips
                // the intercept, so a fresh request goes through.
                if (lastChangeTime == -1L || lastChangeTime <= exceptionTime) {
                    boolean settingChange = settingGlobalUtil.isRecommendChange();
                    LogUtil.info(TAG, " forceRequest: false interval:" + subtractionResult
                            + " intervalResult:false isRecommendChange:" + settingChange);
                    // 上报错误码
                    if (!settingChange) {
                        response.setResultCode(103);
                    }
                    // Within the 5-second window, the request is intercepted with code 103 only if
                    // the recommend setting has not changed.
                    return !settingChange;
                }
                LogUtil.info(TAG, " lastChangeTime:" + lastChangeTime + " lastRecommendTime:" + exceptionTime);
            }
        }
        return false;
    }

    /**
     * Handles a Response that was unparcelled from the reply and already carries icon bytes. It
     * edits the given lists in place and returns the same object.
     */
    public final Response filterWidgets(Response response) {
        List<PageInfo> pages = response.getResult();
        if (pages == null || pages.isEmpty()) {
            return response;
        }
        for (PageInfo pageInfo : pages) {
            if (pageInfo.getRemoveReasons() != null && !pageInfo.getRemoveReasons().isEmpty()) {
                // Later pages overwrite earlier ones, so the field ends up holding the last
                // non-empty list.
                removeReasons = pageInfo.getRemoveReasons();
            }
            List<WidgetInfo> widgets = pageInfo.getRecoWidgetList();
            if (widgets == null || widgets.isEmpty()) {
                LogUtil.info(TAG, "filterData widgetList is null or empty. pageId:"
                        + pageInfo.getPageId());
                continue;
            }
            // Set as soon as any page has widgets, even if every widget is then removed for
            // lacking an icon.
            needRequestYoyo = true;
            Iterator<WidgetInfo> widgetInfoIterator = widgets.iterator();
            while (widgetInfoIterator.hasNext()) {
                WidgetInfo widgetInfo = widgetInfoIterator.next();
                byte[] iconBytes = widgetInfo.getIconBytes();
                if (iconBytes == null || iconBytes.length == 0) {
                    // Removing through the iterator is required to delete from the list during
                    // iteration without a ConcurrentModificationException.
                    widgetInfoIterator.remove();
                    LogUtil.info(TAG, "filterData not find this icon. serviceId:"
                            + widgetInfo.getServiceId());
                    continue;
                }
                ServiceInfo serviceInfo = widgetInfo.getServiceInfo();
                if (serviceInfo == null) {
                    LogUtil.info(TAG, "filterData serviceInfo is null or empty. serviceId:"
                            + widgetInfo.getServiceId());
                    continue;
                }
                int serviceId = widgetInfo.getWidgetServiceId();
                // These three service ids are copied into serviceType as strings, and
                // handleCardEvent turns those strings back into an int service_id.
                if (serviceId == -100 || serviceId == -101 || serviceId == -102) {
                    serviceInfo.setServiceType(String.valueOf(serviceId));
                    LogUtil.info(TAG, "set serviceId to serviceType. serviceId:"
                            + widgetInfo.getServiceId());
                }
            }
        }
        return response;
    }

    public final Response parseResponse(Bundle bundle, String displayResult) {
        Response response = new Response();
        // If the JSON does not parse, an empty Response is returned.
        return JsonUtil.jsonToBean(displayResult, Response.class)
                .map(responseResult -> fillWidgetIcons(response, bundle, responseResult))
                .orElse(response);
    }

    private Response fillWidgetIcons(Response defResponse, Bundle bundle, Response result) {
        List<PageInfo> pages = result.getResult();
        // With no pages, the empty default is returned instead of the parsed result.
        if (pages == null || pages.isEmpty()) {
            LogUtil.info(TAG, "getNewResponse pages is null or empty");
            return defResponse;
        }
        for (PageInfo pageInfo : pages) {
            if (pageInfo.getRemoveReasons() != null && !pageInfo.getRemoveReasons().isEmpty()) {
                removeReasons = pageInfo.getRemoveReasons();
            }
            List<WidgetInfo> widgets = pageInfo.getRecoWidgetList();
            if (widgets == null || widgets.isEmpty()) {
                LogUtil.info(TAG, "getNewResponse widgetList is null or empty. pageId:"
                        + pageInfo.getPageId());
                continue;
            }
            needRequestYoyo = true;
            Iterator<WidgetInfo> widgetInfoIterator = widgets.iterator();
            while (widgetInfoIterator.hasNext()) {
                WidgetInfo widgetInfo = widgetInfoIterator.next();
                // A widget with sub-cards is kept as it is, and icons are filled into, or missing
                // icons removed from, its sub-cards.
                List<WidgetInfo> multiCardInfo = widgetInfo.getMultiCardInfo();
                if (multiCardInfo == null || multiCardInfo.isEmpty()) {
                    setWidgetIcon(bundle, widgetInfoIterator, widgetInfo);
                    continue;
                }
                // 多卡片处理
                Iterator<WidgetInfo> multiCardIterator = multiCardInfo.iterator();
                while (multiCardIterator.hasNext()) {
                    setWidgetIcon(bundle, multiCardIterator, multiCardIterator.next());
                }
            }
        }
        return result;
    }

    public final void setWidgetIcon(Bundle bundle, Iterator<WidgetInfo> widgetInfoIterator,
                                    WidgetInfo widgetInfo) {
        String serviceId = widgetInfo.getServiceId();
        // Icons travel as byte arrays keyed by serviceId, and the background under serviceId plus
        // "_bg". A missing icon removes the widget through the caller's iterator, which must be
        // the one that just returned this widget.
        byte[] iconBytes = bundle.getByteArray(serviceId);
        if (iconBytes == null || iconBytes.length == 0) {
            widgetInfoIterator.remove();
            LogUtil.err(TAG, " not find this icon. serviceId:" + serviceId);
            return;
        }
        widgetInfo.setIconBytes(iconBytes);
        widgetInfo.setIconBgBytes(
                bundle.getByteArray(serviceId + "_bg"));
    }

    @Override
    public int sendRecommendState(boolean recommendState) {
        if (context == null) {
            LogUtil.err(TAG, "context is null, should call init first.");
            return 104;
        }
        if (!settingGlobalUtil.isOpenAgreement()) {
            LogUtil.err(TAG, "yoyo agreement closed.");
            return 101;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", recommendState);
        return callRecommendProvider("recommendStateChange", null, bundle,
                Response.class.getClassLoader())
                .map(replyBundle -> {
                    // getInt returns 0 if the reply has no resultCode, while an unreachable
                    // provider gives 104.
                    int resultCode = replyBundle.getInt("resultCode");
                    LogUtil.err(TAG, "sendRecommendState resultCode:" + resultCode);
                    return resultCode;
                })
                .orElse(104);
    }

    @Override
    public int unRecommendApp(String bundleName) {
        if (context == null) {
            LogUtil.err(TAG, "context is null, should call init first.");
            return 104;
        }
        if (!settingGlobalUtil.isOpenAgreement()) {
            LogUtil.err(TAG, "yoyo agreement closed.");
            return 101;
        }
        // The bundle name is sent as the call's string argument, with no extras.
        return callRecommendProvider("unRecommendApp", bundleName, null, Response.class.getClassLoader())
                .map(bundle -> {
                    int resultCode = bundle.getInt("resultCode");
                    LogUtil.info(TAG, "unRecommendApp resultCode:" + resultCode);
                    return resultCode;
                }).orElse(104);
    }

    @Override
    public Optional<Bundle> getRecommendApps(String callerPackage, Bundle bundle) {
        // Unlike the other overload, this skips the context and agreement checks and returns the
        // raw reply bundle.
        return callRecommendProvider("getRecommendApps", callerPackage, bundle, Response.class.getClassLoader())
                .map(replyBundle -> {
                    int resultCode = replyBundle.getInt("resultCode", 104);
                    LogUtil.info(TAG, "getRecommendApps resultCode:" + resultCode);
                    return Optional.of(replyBundle);
                })
                .orElse(Optional.empty());
    }

    @Override
    public synchronized boolean registerRecommendCardChangeListener(IDisplayCardChangeListener listener) {
        if (context == null) {
            LogUtil.err(TAG, "context is null, should call init first.");
            return false;
        }
        if (cardReceiver != null) {
            LogUtil.err(TAG, "CardChangeListener had registered");
            return false;
        }
        cardReceiver = new RecommendCardReceiver(listener);
        // The registerReceiver overload with an export flag exists only from API 33. The
        // permission argument restricts delivery to broadcasters holding that permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(cardReceiver,
                    new IntentFilter("com.hihonor.assistant.recommend.action.CARD_CHANGED"),
                    "com.hihonor.assistant.permission.DISPLAY_CARD",
                    null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(cardReceiver,
                    new IntentFilter("com.hihonor.assistant.recommend.action.CARD_CHANGED"),
                    "com.hihonor.assistant.permission.DISPLAY_CARD",
                    null);
        }
        LogUtil.info(TAG, "register CardChangeListener");
        return true;
    }

    @Override
    public synchronized boolean unRegisterRecommendCardChangeListener() {
        if (context == null) {
            LogUtil.err(TAG, "context is null, should call init first.");
            return false;
        }
        if (cardReceiver == null) {
            LogUtil.err(TAG, "CardChangeListener had unregistered");
            return false;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; cardReceiver is then kept, so later calls still see it as registered.
            context.unregisterReceiver(cardReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.info(TAG, " unRegister CardChangeListener failed");
            return false;
        }
        LogUtil.info(TAG, "unregister CardChangeListener");
        // Drops the listener reference so the old receiver no longer holds it.
        cardReceiver.listener = null;
        cardReceiver = null;
        return true;
    }

    @Override
    public Object handleBusiness(String businessAction, List businessList, String appId) {
        // The list and map overloads differ only in what they serialise to JSON before both reach
        // dispatchBusiness.
        String businessJson = JsonUtil.beanToJson(businessList);
        return dispatchBusiness(businessAction, businessJson, appId);
    }

    @Override
    public Object handleBusiness(String businessAction, Map businessMap, String appId) {
        String businessJson = JsonUtil.beanToJson(businessMap);
        return dispatchBusiness(businessAction, businessJson, appId);
    }

    public final RecommendResponse dispatchBusiness(String businessAction,
                                                    String businessJson, String appId) {
        LogUtil.info(TAG, "handleBusiness in:");
        RecommendResponse responseResult = new RecommendResponse();
        // Invalid input returns a fresh RecommendResponse without calling the provider.
        if (TextUtils.isEmpty(businessAction) || businessJson == null || appId == null) {
            LogUtil.info(TAG, "handleBusiness param illegal");
            return responseResult;
        }
        Bundle recommendBundle = new Bundle();
        LogUtil.debug(TAG, "handleBusiness json:" + businessJson);
        recommendBundle.putString("businessAction", businessAction);
        recommendBundle.putString("businessParam", businessJson);
        // appId is sent as the call's string argument; the null class loader leaves the reply
        // bundle's loader unset.
        return callRecommendProvider("handleBusiness", appId, recommendBundle, null)
                .map(bundle -> {
                    int resultCode = bundle.getInt("resultCode");
                    responseResult.setResultCode(resultCode);
                    String resultJson = bundle.getString("resultJson");
                    String action = bundle.getString("businessAction");
                    responseResult.setResultJson(resultJson);
                    responseResult.setActionName(action);
                    LogUtil.info(TAG, "handleBusiness resultCode:" + resultCode + " action:" + action);
                    return responseResult;
                }).orElse(responseResult);
    }

    @Override
    public int getSdkVersion() {
        // The provider reports its version under the resultCode key; 0 means no reply.
        return callRecommendProvider("getCurrentVersion", null, null, null)
                .map(bundle -> bundle.getInt("resultCode", 0))
                .orElse(0);
    }

    public int handleCardEvent(String serviceType, String actionType, ServiceInfo serviceInfo,
                               HashMap<String, Object> extras) {
        // Returns 104 here, before any provider call, when an argument is missing.
        if (serviceInfo == null || TextUtils.isEmpty(serviceType) || TextUtils.isEmpty(actionType)) {
            LogUtil.info(TAG, "handleCardEvent param  is null or empty");
            return 104;
        }
        Bundle bundle = new Bundle();
        // Reverses the mapping in filterWidgets: those three special ids go out as an int
        // service_id, and every other type goes out as a string service_type. parseInt cannot fail
        // here because the string has just matched one of those values.
        if (serviceType.equals(String.valueOf(-100)) ||
                serviceType.equals(String.valueOf(-102)) ||
                serviceType.equals(String.valueOf(-101))) {
            bundle.putInt("service_id", Integer.parseInt(serviceType));
        } else {
            bundle.putString("service_type", serviceType);
        }
        if (extras != null && !extras.isEmpty()) {
            String json = JsonUtil.beanToJson(extras);
            bundle.putString("extras", json);
        }
        bundle.putString("jump_info", actionType);
        bundle.putParcelable("service_info", serviceInfo);
        // The SDK version sent with card events is fixed at 3, whatever the caller reports.
        bundle.putInt("sdk_version", 3);
        return callRecommendProvider("handleCardEvent", null, bundle, Response.class.getClassLoader())
                .map(replyBundle -> {
                    int resultCode = replyBundle.getInt("resultCode");
                    LogUtil.info(TAG, "handleCardEvent resultCode:" + resultCode);
                    return resultCode;
                }).orElse(104);
    }

    @Override
    public int handleCardEvent(String serviceType, String actionType, Object serviceInfo, HashMap extras) {
        // The casts throw ClassCastException if the caller passes an object that is not a
        // ServiceInfo or a map that is not a HashMap.
        return handleCardEvent(serviceType, actionType, (ServiceInfo) serviceInfo, extras);
    }

    @Override
    public int handleCardEvent(String serviceType, String actionType, Object serviceInfo) {
        // Passes an empty map, so no extras entry is added to the bundle.
        return handleCardEvent(serviceType, actionType, (ServiceInfo) serviceInfo,
                new HashMap<String, Object>());
    }

    @Override
    public SettingGlobalUtil getSettingGlobalUtil() {
        return settingGlobalUtil;
    }

    @Override
    public boolean isOpenAgreement() {
        // Returns false before init, instead of throwing on the null helper.
        return settingGlobalUtil != null && settingGlobalUtil.isOpenAgreement();
    }

    @Override
    public boolean isOpenIntelli() {
        return settingGlobalUtil != null && settingGlobalUtil.getIntelliSwitchStatus();
    }

    // Calls a method of the assistant's recommend content provider; empty on any failure.
    private Optional<Bundle> callRecommendProvider(String method, String arg, Bundle extras,
                                                   ClassLoader classLoader) {
        Context context = this.context;
        ContentResolver contentResolver;
        if (context != null) {
            contentResolver = context.getContentResolver();
        } else {
            LogUtil.err("CSDK_ProviderClient", "context is null cant resolver");
            contentResolver = null;
        }
        String contentUrl = "content://com.hihonor.assistant.recommend";
        Uri uri;
        if (TextUtils.isEmpty(contentUrl)) {
            LogUtil.err("CSDK_ProviderClient", "contentUrl is null or empty");
            uri = null;
        } else {
            uri = Uri.parse(contentUrl);
        }
        if (contentResolver == null) {
            return Optional.empty();
        }
        // Runs before any URI work, so a failed package check never reaches the provider.
        if (!YOYOCardUtil.checkAssistantPackage(context)) {
            LogUtil.err("CSDK_ProviderClient", "checkAssistantPackage ERROR!");
            return Optional.empty();
        }
        if (uri == null) {
            return Optional.empty();
        }
        String errMsg;
        // An unstable client keeps this process alive if the provider process dies;
        // try-with-resources releases the client on every path.
        try (ContentProviderClient client = contentResolver.acquireUnstableContentProviderClient(uri)) {
            if (client == null) {
                return Optional.empty();
            }
            // A null reply from the provider is treated the same as a failure.
            Bundle result = client.call(method, arg, extras);
            if (result == null) {
                return Optional.empty();
            }
            // The class loader must be set before any reader calls get on a parcelable value in
            // the bundle.
            result.setClassLoader(classLoader);
            return Optional.of(result);
        } catch (IllegalArgumentException e) {
            errMsg = "call IllegalArgumentException";
        } catch (RemoteException e) {
            errMsg = "call RemoteException";
        } catch (BadParcelableException e) {
            errMsg = "call BadParcelableException";
        }
        // Only the three caught exceptions reach this line; any other exception propagates to the
        // caller.
        LogUtil.err("CSDK_ProviderClient", errMsg);
        return Optional.empty();
    }
}
