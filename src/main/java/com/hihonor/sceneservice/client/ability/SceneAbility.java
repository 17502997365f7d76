/*
 * Static entry points to the scene service: each method takes a Context and hands its arguments
 * straight to the matching SceneServiceFacade call, returning that call's result unchanged. The
 * class adds no state, checks or threading of its own, so null handling, blocking and errors are
 * whatever the facade does. Several methods forward to a facade method with a different name or
 * argument order. setAudioType, getAudioInfos and setDialogSwitchStatus return void and report
 * only through their callbacks. @Keep stops code shrinking from removing or renaming the class, so
 * callers can rely on these names.
 */
package com.hihonor.sceneservice.client.ability;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.sceneservice.client.entity.HistoryWifiInfo;
import com.hihonor.sceneservice.client.entity.IGetAudioInfoCallBack;
import com.hihonor.sceneservice.client.entity.IPermissionCallBack;
import com.hihonor.sceneservice.client.entity.ISetAudioTypeCallBack;
import com.hihonor.sceneservice.client.entity.ISetDialogSwitchCallBack;
import com.hihonor.sceneservice.client.entity.SceneResponse;
import com.hihonor.sceneservice.client.entity.SupportSceneInfo;
import com.hihonor.sceneservice.client.infrastructure.SceneServiceFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene Ability Api
 */
@Keep
public final class SceneAbility {
    /**
     * Returns the facade's boxed Boolean as is; assigning it to a primitive boolean throws
     * NullPointerException if that value is null.
     */
    public static Boolean IsContainAwareEngine(@NonNull Context context, ArrayList<String> sprinforceList) {
        return SceneServiceFacade.isContainAwareEngine(context, sprinforceList);
    }

    public static boolean notifyAutoPushShowResult(@NonNull Context context, String id, boolean result) {
        return SceneServiceFacade.notifyAutoPushShowResult(context, id, result);
    }

    public static String getModelIdByMac(@NonNull Context context, String deviceMac) {
        return SceneServiceFacade.getModelIdByMac(context, deviceMac);
    }

    public static String synthesisVoice(@NonNull Context context, String text) {
        return SceneServiceFacade.synthesisVoice(context, text);
    }

    public static boolean isSupportHonorTts(@NonNull Context context) {
        return SceneServiceFacade.isSupportHonorTts(context);
    }

    public static boolean checkUriFileExist(@NonNull Context context, String path, String message) {
        return SceneServiceFacade.checkUriFileExist(context, path, message);
    }

    public static String getMediaCacheUri(@NonNull Context context, String srcUri, String downloadPath) {
        return SceneServiceFacade.getMediaCacheUri(context, srcUri, downloadPath);
    }

    public static boolean destroyIConnectSdk(@NonNull Context context) {
        return SceneServiceFacade.destroyIConnectSdk(context);
    }

    public static boolean initIConnectSdk(@NonNull Context context) {
        return SceneServiceFacade.initIConnectSdk(context);
    }

    public static SceneResponse stopService(@NonNull Context context) {
        return SceneServiceFacade.stopService(context);
    }

    /**
     * sceneType is passed through without checks; only sceneId and context are marked non-null.
     */
    public static SceneResponse executeScene(@NonNull String sceneId, @Nullable String packageName, int sceneType,
        @NonNull Context context) {
        return SceneServiceFacade.executeScene(sceneId, packageName, sceneType, context);

    }

    public static SceneResponse deleteScene(@Nullable String id, @NonNull String sceneId,
        @NonNull Context context) {
        return SceneServiceFacade.deleteScene(id, sceneId, context);
    }

    /**
     * Delegates to notifyChangeEnvironment2, not to a facade method of the same name.
     */
    public static SceneResponse notifyChangeEnvironment(@NonNull Context context, int type) {
        return SceneServiceFacade.notifyChangeEnvironment2(context, type);
    }

    public static SceneResponse notifySceneChange(@NonNull String sceneId, @Nullable String packageName,
        @NonNull Context context) {
        return SceneServiceFacade.notifySceneChange(sceneId, packageName, context);
    }

    public static SceneResponse notifySceneChangeWaitPermissionRequest(@NonNull String sceneId, @Nullable String msg,
        @NonNull Context context) {
        return SceneServiceFacade.notifySceneChangeWaitPermissionRequest(sceneId, msg, context);
    }

    @Nullable
    public static List<HistoryWifiInfo> getHistoryWifiInfoList(@NonNull Context context) {
        return SceneServiceFacade.getHistoryWifiInfoList2(context);
    }

    @Nullable
    public static Boolean isSupportGetHistoryWifiInfoList(@NonNull Context context) {
        // Forwards to isSupportGetHistoryWifiInfoList2 and may return null, so unbox it only after
        // a null check.
        return SceneServiceFacade.isSupportGetHistoryWifiInfoList2(context);
    }

    /**
     * Has the same name as the one-argument check but asks the facade for the history Wi-Fi
     * permission instead. It returns a SceneResponse and also hands permissionCallBack to the
     * facade.
     */
    @Nullable
    public static SceneResponse isSupportGetHistoryWifiInfoList(@NonNull Context context,
        IPermissionCallBack permissionCallBack) {
        return SceneServiceFacade.requestHistoryWifiInfoListPermission(context, permissionCallBack);
    }

    public static ArrayList<String> queryRunningScenes(@NonNull Context context) {
        return SceneServiceFacade.queryRunningScenes(context);
    }

    public static ArrayList<String> queryRunningSubScenes(@NonNull Context context) {
        return SceneServiceFacade.queryRunningSubScenes(context);
    }

    @Nullable
    public static SupportSceneInfo getSupportSceneInfo(Context context) {
        return SceneServiceFacade.getSupportSceneInfo(context);
    }

    public static int addCardToLauncher(@NonNull Context context, int id) {
        return SceneServiceFacade.addCardToLauncher(context, id
        );
    }

    @Nullable
    public static String getDeviceId(@NonNull Context context) {
        return SceneServiceFacade.getDeviceId(context);
    }

    public static boolean registerBtStateFence(@NonNull Context context, String[] macs) {
        return SceneServiceFacade.registerBtStateFence(context, macs);
    }

    public static boolean removeBtStateFence(@NonNull Context context, String[] macs) {
     return SceneServiceFacade.removeBtStateFence(context, macs);
    }

    /**
     * Returns nothing; any outcome reaches the caller only through callBack, by way of
     * setAudioTypeAsync.
     */
    public static void setAudioType(@NonNull Context context, int type, int audioType,
        ISetAudioTypeCallBack callBack) {
        SceneServiceFacade.setAudioTypeAsync(context, type, audioType, callBack);
    }

    public static void getAudioInfos(@NonNull Context context, int type, IGetAudioInfoCallBack callBack) {
        // Like setAudioType, the audio info arrives only through callBack, by way of
        // getAudioInfosAsync.
        SceneServiceFacade.getAudioInfosAsync(context, type, callBack);
    }

    public static SceneResponse stopExecuteScene(@NonNull String sceneId, String sceneLogId, String traceId,
        String packageName, @NonNull Context context) {
        return SceneServiceFacade.stopExecuteScene(sceneId, sceneLogId, traceId, packageName, context);

    }

    /**
     * The facade takes the package name before the action, so this method passes the two arguments
     * in the opposite order from its own signature.
     */
    public static boolean jumpSoundEffectPage(@NonNull Context context, String action, String packaeName) {
        return SceneServiceFacade.jumpSoundEffect(context, packaeName, action);
    }

    public static SceneResponse notifySceneListChange(@NonNull String[] groupId, @NonNull Context context,
        boolean issyncScene) {
        return SceneServiceFacade.notifySceneListChange(
            groupId, context, issyncScene);
    }

    /**
     * Goes to uploadOfflineLog2.
     */
    public static SceneResponse uploadOfflineLog(@NonNull Context context) {
        return SceneServiceFacade.uploadOfflineLog2(context);
    }

    /**
     * Forwards to showAiPluginEngine and returns its boxed Boolean unchanged.
     */
    public static Boolean toShowAiPluginEngine(@NonNull Context context) {
        return SceneServiceFacade.showAiPluginEngine(context);

    }

    public static boolean getDialogSwitchStatus(@NonNull Context context, String packageName) {
        return SceneServiceFacade.getDialogSwitchStatus(context, packageName);
    }

    /**
     * The result arrives only through callBack; packageName and data reach the facade in the same
     * order.
     */
    public static void setDialogSwitchStatus(@NonNull Context context, String packageName, boolean data,
        ISetDialogSwitchCallBack callBack) {
        SceneServiceFacade.setDialogSwitchStatus(context, packageName,data, callBack);
    }

    /**
     * Returns the String that the facade's getBasicLog produces for code.
     */
    public static String setLogRead(@NonNull Context context, int code) {
        return SceneServiceFacade.getBasicLog(context, code);
    }

    /**
     * Forwards to setPrivacyStatementState2 in the same order, the flag first and then the
     * context.
     */
    public static SceneResponse setPrivacyStatementState(boolean optin, @NonNull Context context) {
        return SceneServiceFacade.setPrivacyStatementState2(optin, context);

    }

    /**
     * Calls setLocationServiceSwitch with open as the requested switch state.
     */
    public static boolean setLocation(@NonNull Context context, boolean open) {
        return SceneServiceFacade.setLocationServiceSwitch(context, open);
    }

    public static SceneResponse queryNoticePermission(Context context,
        IPermissionCallBack iPermissionCallBack) {
        return SceneServiceFacade.queryNoticePermission(context, iPermissionCallBack);
    }
}
