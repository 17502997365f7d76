/*
 * Exposes a remote content provider's call() methods as static Java methods, mostly one per remote
 * operation. Each packs its arguments into a Bundle, invokes the named method and turns the reply
 * into a plain value or a SceneResponse. The older methods acquire an unstable
 * ContentProviderClient themselves, pick the call() overload by API level and map replies through
 * SceneMapper. The newer ones go through callProvider, which absorbs every failure into an empty
 * Bundle, so their callers see getter defaults instead of exceptions. The only shared state is the
 * cached supported-scene info, guarded by the class lock in its getter. The Async methods build
 * their Bundle on the caller's thread, then run the provider call and the callback on
 * BackgroundExecutor.
 */
package com.hihonor.sceneservice.client.infrastructure;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.sceneservice.client.domain.SceneResponseEnum;
import com.hihonor.sceneservice.client.entity.HistoryWifiInfo;
import com.hihonor.sceneservice.client.entity.IGetAudioInfoCallBack;
import com.hihonor.sceneservice.client.entity.IPermissionCallBack;
import com.hihonor.sceneservice.client.entity.ISetAudioTypeCallBack;
import com.hihonor.sceneservice.client.entity.ISetDialogSwitchCallBack;
import com.hihonor.sceneservice.client.entity.SceneResponse;
import com.hihonor.sceneservice.client.entity.SupportSceneInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import com.hihonor.sceneservice.util.AnonymizeUtil;
import unnamed.BackgroundExecutor;
import unnamed.LogUtil;

/**
 * Only static members, so nothing is constructed; apart from the scene-info cache no state is
 * kept. Each method acquires its own provider client and releases it before returning, through
 * try-with-resources or inside callProvider, so no connection outlives a single call.
 */
public class SceneServiceFacade {

    /**
     * Used only to acquire the client. The authority literal passed to call() on API 29 and up,
     * including the one inside callProvider, must name the same provider, so changing one of them
     * means changing all of them.
     */
    public static final Uri PROVIDER_URI = Uri.parse("content://com.hihonor.sceneservice.ligthprovider");

    /**
     * cached supported scene info
     */
    public static SupportSceneInfo supportSceneInfo = null;

    /**
     * Returns the cached scene info and queries the provider's support_scene method only while the
     * cache is null. Being synchronized on the class, concurrent first callers run one after
     * another, and the second finds the cache already filled. Outcomes: the cached or newly mapped
     * info on success, a fresh empty SupportSceneInfo when no client can be acquired, and null
     * when anything in the query throws.
     */
    @Nullable
    public static synchronized SupportSceneInfo getSupportSceneInfo(final Context context) {
        // A filled cache has no expiry. Within this class only the failure paths below set it back
        // to null, so a successful reply is reused for the life of the process.
        if (supportSceneInfo != null) {
            return supportSceneInfo;
        }
        // The field holds an empty object during the query. It is reset to null if the client was
        // missing or the query below threw, so a later call queries again. Only the call that
        // threw returns null.
        supportSceneInfo = new SupportSceneInfo();
        // acquireUnstableContentProviderClient returns null when the provider cannot be resolved.
        // Try-with-resources skips close() for a null resource, so reaching the null check below
        // does not throw.
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "getSupportScene: client is null.");
                supportSceneInfo = null;
                return new SupportSceneInfo();
            }
            // Sent empty; the support_scene method takes no input here.
            Bundle extras = new Bundle();
            Bundle bundle;
            // Both branches reach the same support_scene method. Only the four-argument form names
            // the authority explicitly, and it must match PROVIDER_URI's authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bundle = client.call("com.hihonor.sceneservice.ligthprovider", "support_scene",
                    null, extras);
            } else {
                bundle = client.call("support_scene", null, extras);
            }
            // Bundle contents are unparceled lazily, so the loader must be set before the mapper
            // reads any Parcelable. If the provider returned null, this line throws
            // NullPointerException and the catch makes the method return null.
            bundle.setClassLoader(SupportSceneInfo.class.getClassLoader());
            // Whatever the mapper gives becomes the cache. If it is null, the method returns null
            // and the next call queries again, because the guard at the top tests only for null.
            supportSceneInfo = SceneMapper.mapSupportSceneInfo(bundle);
            LogUtil.debug("SceneServiceFacade", "getSupportSceneInfo: supportSceneInfo = " + supportSceneInfo);
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "getSupportSceneInfo: throw exception, " + e);
            supportSceneInfo = null;
            return null;
        }
        return supportSceneInfo;
    }

    /**
     * Builds a new object on every call, carrying the ServerInternalError code and message.
     * Callers may change it without affecting anyone else.
     */
    public static SceneResponse createServerErrorResponse() {
        SceneResponse sceneResponse = new SceneResponse();
        SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
        sceneResponse.setCode(sceneResponseEnum.getCode());
        sceneResponse.setMessage(sceneResponseEnum.getMessage());
        return sceneResponse;
    }

    /**
     * Sends execute_scene and never returns null. A missing client or a null mapping gives the
     * enum's ServerInternalError message. Any throwable gives the same code with the message
     * "throw exception " followed by the exception's toString().
     */
    public static SceneResponse executeScene(String sceneGroupId, String sceneId, int enterType, Context context) {
        // Both ids are logged only in the form AnonymizeUtil returns for them.
        LogUtil.debug("SceneServiceFacade",
            "executeScene: sceneId = " + AnonymizeUtil.INSTANCE.anonymize(sceneId) + " sceneGroupId = "
                + AnonymizeUtil.INSTANCE.anonymize(sceneGroupId));
        // Created up front so the catch block has an object to fill. On success it is replaced by
        // the mapped response rather than filled in.
        SceneResponse sceneResponse = new SceneResponse();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            // A missing client returns at once with a fresh error response, before any extras are
            // built.
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "executeScene: client is null.");
                return createServerErrorResponse();
            }
            Bundle extras = new Bundle();
            extras.putString("sceneGroupId", sceneGroupId);
            extras.putString("sceneId", sceneId);
            // enterType travels under the key flag, so the provider sees flag, not enterType.
            extras.putInt("flag", enterType);
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider", "execute_scene",
                    null, extras);
            } else {
                response = client.call("execute_scene", null, extras);
            }
            // A null reply Bundle makes this line throw NullPointerException. That lands in the
            // catch below and yields ServerInternalError with the exception text as the message.
            response.setClassLoader(SceneResponse.class.getClassLoader());
            SceneResponse mappedResponse = SceneMapper.mapSceneResponse(response);
            LogUtil.debug("SceneServiceFacade", "executeScene: sceneResponse = " + mappedResponse);
            // The mapper's null is handled here with the enum's own message, unlike the throw
            // path, which puts the exception text in the message.
            if (mappedResponse == null) {
                LogUtil.debug("SceneServiceFacade", "executeScene: sceneResponse is null.");
                SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
                sceneResponse.setCode(sceneResponseEnum.getCode());
                sceneResponse.setMessage(sceneResponseEnum.getMessage());
            } else {
                sceneResponse = mappedResponse;
            }
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "executeScene: throw throwable: " + e);
            // Only code and message are set; every other field keeps the value new SceneResponse()
            // gave it.
            sceneResponse.setCode(SceneResponseEnum.ServerInternalError.getCode());
            sceneResponse.setMessage("throw exception " + e);
        }
        return sceneResponse;
    }

    /**
     * Sends stop_execute_scene with four ids. Reply and failure handling match executeScene,
     * including a fresh error response when no client is available. homeId and sceneTraceId are
     * sent but not logged.
     */
    public static SceneResponse stopExecuteScene(String homeId, String sceneId, String sceneLogId, String sceneTraceId,
                                                 Context context) {
        LogUtil.debug("SceneServiceFacade",
            "stopExecuteScene: sceneId = " + AnonymizeUtil.INSTANCE.anonymize(sceneId) + " sceneLogId = "
                + AnonymizeUtil.INSTANCE.anonymize(sceneLogId));
        // As in executeScene, this object is either filled on the error paths or replaced by the
        // mapped response.
        SceneResponse sceneResponse = new SceneResponse();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "stopExecuteScene: client is null.");
                return createServerErrorResponse();
            }
            Bundle extras = new Bundle();
            extras.putString("homeId", homeId);
            extras.putString("sceneId", sceneId);
            extras.putString("sceneLogId", sceneLogId);
            extras.putString("sceneTraceId", sceneTraceId);
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider",
                    "stop_execute_scene", null, extras);
            } else {
                response = client.call("stop_execute_scene", null, extras);
            }
            // A null reply throws here, and the catch turns it into ServerInternalError with the
            // exception text.
            response.setClassLoader(SceneResponse.class.getClassLoader());
            SceneResponse mappedResponse = SceneMapper.mapSceneResponse(response);
            LogUtil.debug("SceneServiceFacade", "stopExecuteScene: sceneResponse = " + mappedResponse);
            if (mappedResponse == null) {
                LogUtil.debug("SceneServiceFacade", "stopExecuteScene: sceneResponse is null.");
                SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
                sceneResponse.setCode(sceneResponseEnum.getCode());
                sceneResponse.setMessage(sceneResponseEnum.getMessage());
            } else {
                sceneResponse = mappedResponse;
            }
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "stopExecuteScene: throw throwable: " + e);
            sceneResponse.setCode(SceneResponseEnum.ServerInternalError.getCode());
            sceneResponse.setMessage("throw exception " + e);
        }
        return sceneResponse;
    }

    /**
     * Sends stop_scene with an empty extras Bundle. Unlike executeScene, a missing client yields
     * null, so callers must check the result before reading code or message.
     */
    public static SceneResponse stopService(Context context) {
        LogUtil.debug("SceneServiceFacade", "stopService: ");
        SceneResponse sceneResponse = new SceneResponse();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "stopService: client is null.");
                // null rather than createServerErrorResponse(). uploadOfflineLog2,
                // notifyChangeEnvironment2 and setPrivacyStatementState2 do the same, so these
                // four methods can return null.
                return null;
            }
            Bundle extras = new Bundle();
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider", "stop_scene", null,
                    extras);
            } else {
                response = client.call("stop_scene", null, extras);
            }
            // From here on the handling matches executeScene: a null reply throws into the catch,
            // a null mapping gives the enum message.
            response.setClassLoader(SceneResponse.class.getClassLoader());
            SceneResponse mappedResponse = SceneMapper.mapSceneResponse(response);
            LogUtil.debug("SceneServiceFacade", "stopService: sceneResponse = " + mappedResponse);
            if (mappedResponse == null) {
                LogUtil.debug("SceneServiceFacade", "stopService: sceneResponse is null.");
                SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
                sceneResponse.setCode(sceneResponseEnum.getCode());
                sceneResponse.setMessage(sceneResponseEnum.getMessage());
            } else {
                sceneResponse = mappedResponse;
            }
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "stopService: throw throwable: " + e);
            sceneResponse.setCode(SceneResponseEnum.ServerInternalError.getCode());
            sceneResponse.setMessage("throw exception " + e);
        }
        return sceneResponse;
    }

    /**
     * Sends delete_scene for one group id and scene id. It returns the mapped response or a
     * ServerInternalError response and never returns null, since a missing client gets
     * createServerErrorResponse().
     */
    public static SceneResponse deleteScene(String sceneGroupId, String sceneId, Context context) {
        LogUtil.debug("SceneServiceFacade",
            "deleteScene: sceneId = " + AnonymizeUtil.INSTANCE.anonymize(sceneId) + " sceneGroupId = "
                + AnonymizeUtil.INSTANCE.anonymize(sceneGroupId));
        SceneResponse sceneResponse = new SceneResponse();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "deleteScene: client is null.");
                return createServerErrorResponse();
            }
            Bundle extras = new Bundle();
            extras.putString("sceneGroupId", sceneGroupId);
            extras.putString("sceneId", sceneId);
            Bundle bundle;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bundle = client.call("com.hihonor.sceneservice.ligthprovider", "delete_scene", null,
                    extras);
            } else {
                bundle = client.call("delete_scene", null, extras);
            }
            // The variable is named bundle here, but it is the reply, as in the other methods. A
            // null reply throws into the catch.
            bundle.setClassLoader(SceneResponse.class.getClassLoader());
            SceneResponse mappedResponse = SceneMapper.mapSceneResponse(bundle);
            LogUtil.debug("SceneServiceFacade", "deleteScene: response = " + mappedResponse);
            if (mappedResponse == null) {
                LogUtil.debug("SceneServiceFacade", "deleteScene: SceneResponse is null.");
                SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
                sceneResponse.setCode(sceneResponseEnum.getCode());
                sceneResponse.setMessage(sceneResponseEnum.getMessage());
            } else {
                sceneResponse = mappedResponse;
            }
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "deleteScene: throw exception, " + e);
            sceneResponse.setCode(SceneResponseEnum.ServerInternalError.getCode());
            sceneResponse.setMessage("throw exception " + e);
        }
        return sceneResponse;
    }

    /**
     * Calls upload_offline_log with null extras, which call() accepts. Returns null when no client
     * can be acquired; otherwise a mapped or ServerInternalError response.
     */
    public static SceneResponse uploadOfflineLog2(Context context) {
        LogUtil.debug("SceneServiceFacade", "uploadOfflineLog():");
        SceneResponse sceneResponse = new SceneResponse();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "uploadOfflineLog: client is null.");
                return null;
            }
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider",
                    "upload_offline_log", null, null);
            } else {
                response = client.call("upload_offline_log", null, null);
            }
            // Set before mapping so that Parcelables in the reply resolve against this app's class
            // loader.
            response.setClassLoader(SceneResponse.class.getClassLoader());
            SceneResponse mappedResponse = SceneMapper.mapSceneResponse(response);
            LogUtil.debug("SceneServiceFacade", "uploadOfflineLog: sceneResponse = " + mappedResponse);
            if (mappedResponse == null) {
                LogUtil.debug("SceneServiceFacade", "uploadOfflineLog: sceneResponse is null.");
                SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
                sceneResponse.setCode(sceneResponseEnum.getCode());
                sceneResponse.setMessage(sceneResponseEnum.getMessage());
            } else {
                sceneResponse = mappedResponse;
            }
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "uploadOfflineLog: throw throwable: " + e);
            sceneResponse.setCode(SceneResponseEnum.ServerInternalError.getCode());
            sceneResponse.setMessage("throw exception " + e);
        }
        return sceneResponse;
    }

    /**
     * Hands the callback's binder to the provider inside the Bundle, so the provider can invoke it
     * across processes, then reads a SceneResponse from the reply. A null callBack only omits the
     * binder. Because this goes through callProvider, a failed call yields an empty Bundle and a
     * null return.
     */
    public static SceneResponse requestHistoryWifiInfoListPermission(Context context, IPermissionCallBack callBack) {
        LogUtil.debug("SceneServiceFacade", "isSupportGetHistoryWifiInfoList():" + callBack);
        Bundle params = new Bundle();
        if (callBack != null) {
            // The method name string is reused as the Bundle key for the binder.
            params.putBinder("is_support_get_history_wifi_info_list_bundle", callBack.asBinder());
        }
        Bundle result = callProvider(context, "is_support_get_history_wifi_info_list_bundle", params);
        // Repeats what callProvider already did. It has to happen before getParcelable so that
        // SceneResponse can be unparceled.
        result.setClassLoader(SceneResponse.class.getClassLoader());
        // getParcelable returns null when sceneResponse is absent, including after any failed
        // call, so callers must expect null.
        return (SceneResponse) result.getParcelable("sceneResponse");
    }

    /**
     * Queries is_support_get_history_wifi_info_list with no extras. Any failure yields an empty
     * Bundle and therefore false, so false does not separate "not supported" from "provider
     * unreachable". The boxed result is never null.
     */
    public static Boolean isSupportGetHistoryWifiInfoList2(Context context) {
        LogUtil.debug("SceneServiceFacade", "isSupportGetHistoryWifiInfoList():");
        Bundle result;
        result = callProvider(context, "is_support_get_history_wifi_info_list", null);
        result.setClassLoader(SceneResponse.class.getClassLoader());
        return result.getBoolean("isSupportHistoryWifiInfoList", false);
    }

    /**
     * Three outcomes that callers must keep apart: an empty list when no client is available, null
     * when the call or mapping throws, and otherwise whatever SceneMapper.mapHistoryWifiInfoList
     * builds from the reply.
     */
    @Nullable
    public static List<HistoryWifiInfo> getHistoryWifiInfoList2(Context context) {
        LogUtil.debug("SceneServiceFacade", "getHistoryWifiInfoList():");
        // Returned unchanged only on the missing-client path; on success it is replaced by the
        // mapper's list.
        List<HistoryWifiInfo> historyWifiInfoList = new ArrayList<>();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.warn("SceneServiceFacade", "getHistoryWifiInfoList: client is null.");
                return historyWifiInfoList;
            }
            Bundle extras = new Bundle();
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider",
                    "get_history_wifi_info_list", null, extras);
            } else {
                response = client.call("get_history_wifi_info_list", null, extras);
            }
            // Set before mapping so HistoryWifiInfo Parcelables resolve. A null reply throws here,
            // and the method then returns null, not an empty list.
            response.setClassLoader(HistoryWifiInfo.class.getClassLoader());
            historyWifiInfoList = SceneMapper.mapHistoryWifiInfoList(response);
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "getHistoryWifiInfoList: throw exception, " + e);
            return null;
        }
        return historyWifiInfoList;
    }

    /**
     * Sends change_environment with environmentType as an int. Returns null without a client;
     * otherwise a mapped or ServerInternalError response.
     */
    public static SceneResponse notifyChangeEnvironment2(Context context, int environmentType) {
        LogUtil.debug("SceneServiceFacade", "notifyChangeEnvironment():");
        SceneResponse sceneResponse = new SceneResponse();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "notifyChangeEnvironment: client is null.");
                return null;
            }
            Bundle params = new Bundle();
            params.putInt("environmentType", environmentType);
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider",
                    "change_environment", null, params);
            } else {
                response = client.call("change_environment", null, params);
            }
            response.setClassLoader(SceneResponse.class.getClassLoader());
            SceneResponse mappedResponse = SceneMapper.mapSceneResponse(response);
            LogUtil.debug("SceneServiceFacade", "notifyChangeEnvironment: sceneResponse = " + mappedResponse);
            if (mappedResponse == null) {
                LogUtil.debug("SceneServiceFacade", "notifyChangeEnvironment: sceneResponse is null.");
                SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
                sceneResponse.setCode(sceneResponseEnum.getCode());
                sceneResponse.setMessage(sceneResponseEnum.getMessage());
            } else {
                sceneResponse = mappedResponse;
            }
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "notifyChangeEnvironment: throw throwable: " + e);
            sceneResponse.setCode(SceneResponseEnum.ServerInternalError.getCode());
            sceneResponse.setMessage("throw exception " + e);
        }
        return sceneResponse;
    }

    /**
     * Sends set_privacy_state with the flag under privacyState. Returns null without a client;
     * otherwise a mapped or ServerInternalError response. The log text calls the parameter enable,
     * but the logged value is state.
     */
    public static SceneResponse setPrivacyStatementState2(boolean state, Context context) {
        LogUtil.debug("SceneServiceFacade", "setPrivacyStatementState() called with: enable = [" + state + "]");
        SceneResponse sceneResponse = new SceneResponse();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "setPrivacyStatementState: client is null.");
                return null;
            }
            Bundle params = new Bundle();
            params.putBoolean("privacyState", state);
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider",
                    "set_privacy_state", null, params);
            } else {
                response = client.call("set_privacy_state", null, params);
            }
            response.setClassLoader(SceneResponse.class.getClassLoader());
            SceneResponse mappedResponse = SceneMapper.mapSceneResponse(response);
            LogUtil.debug("SceneServiceFacade", "setPrivacyStatementState: sceneResponse = " + mappedResponse);
            if (mappedResponse == null) {
                LogUtil.debug("SceneServiceFacade", "setPrivacyStatementState: sceneResponse is null.");
                SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
                sceneResponse.setCode(sceneResponseEnum.getCode());
                sceneResponse.setMessage(sceneResponseEnum.getMessage());
            } else {
                sceneResponse = mappedResponse;
            }
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "setPrivacyStatementState: throw throwable: " + e);
            sceneResponse.setCode(SceneResponseEnum.ServerInternalError.getCode());
            sceneResponse.setMessage("throw exception " + e);
        }
        return sceneResponse;
    }

    /**
     * Sends sync_scene for one group id and scene id. The handling matches deleteScene, so it
     * never returns null.
     */
    public static SceneResponse notifySceneChange(String sceneGroupId, String sceneId, Context context) {
        LogUtil.debug("SceneServiceFacade",
            "notifySceneChange: sceneId = " + AnonymizeUtil.INSTANCE.anonymize(sceneId) + " sceneGroupId = "
                + AnonymizeUtil.INSTANCE.anonymize(sceneGroupId));
        SceneResponse sceneResponse = new SceneResponse();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "notifySceneChange: client is null.");
                return createServerErrorResponse();
            }
            Bundle params = new Bundle();
            params.putString("sceneGroupId", sceneGroupId);
            params.putString("sceneId", sceneId);
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider", "sync_scene", null,
                    params);
            } else {
                response = client.call("sync_scene", null, params);
            }
            response.setClassLoader(SceneResponse.class.getClassLoader());
            SceneResponse mappedResponse = SceneMapper.mapSceneResponse(response);
            LogUtil.debug("SceneServiceFacade", "notifySceneChange: response = " + mappedResponse);
            if (mappedResponse == null) {
                LogUtil.debug("SceneServiceFacade", "notifySceneChange: SceneResponse is null.");
                SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
                sceneResponse.setCode(sceneResponseEnum.getCode());
                sceneResponse.setMessage(sceneResponseEnum.getMessage());
            } else {
                sceneResponse = mappedResponse;
            }
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "notifySceneChange: throw exception, " + e);
            sceneResponse.setCode(SceneResponseEnum.ServerInternalError.getCode());
            sceneResponse.setMessage("throw exception " + e);
        }
        return sceneResponse;
    }

    /**
     * Like notifySceneChange, but calls sync_scene_wait_permission_request_result and always sends
     * waitPermission as true. notifySceneListChange lets the caller choose that flag instead.
     */
    public static SceneResponse notifySceneChangeWaitPermissionRequest(String sceneGroupId, String sceneId,
                                                                       Context context) {
        LogUtil.debug("SceneServiceFacade", "notifySceneChangeWaitPermissionRequest: sceneId = "
            + AnonymizeUtil.INSTANCE.anonymize(sceneId) + " sceneGroupId = "
            + AnonymizeUtil.INSTANCE.anonymize(sceneGroupId));
        SceneResponse sceneResponse = new SceneResponse();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "notifySceneChangeWaitPermissionRequest: client is null.");
                return createServerErrorResponse();
            }
            Bundle params = new Bundle();
            params.putString("sceneGroupId", sceneGroupId);
            params.putString("sceneId", sceneId);
            // Fixed to true here; this method has no false variant.
            params.putBoolean("waitPermission", true);
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider",
                    "sync_scene_wait_permission_request_result", null, params);
            } else {
                response = client.call("sync_scene_wait_permission_request_result", null, params);
            }
            response.setClassLoader(SceneResponse.class.getClassLoader());
            SceneResponse mappedResponse = SceneMapper.mapSceneResponse(response);
            LogUtil.debug("SceneServiceFacade",
                "notifySceneChangeWaitPermissionRequest: response = " + mappedResponse);
            if (mappedResponse == null) {
                LogUtil.debug("SceneServiceFacade",
                    "notifySceneChangeWaitPermissionRequest: SceneResponse is null.");
                SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
                sceneResponse.setCode(sceneResponseEnum.getCode());
                sceneResponse.setMessage(sceneResponseEnum.getMessage());
            } else {
                sceneResponse = mappedResponse;
            }
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "notifySceneChangeWaitPermissionRequest: throw exception, " + e);
            sceneResponse.setCode(SceneResponseEnum.ServerInternalError.getCode());
            sceneResponse.setMessage("throw exception " + e);
        }
        return sceneResponse;
    }

    /**
     * Same shape as requestHistoryWifiInfoListPermission but calls method_query_notice_permission.
     * The binder goes under the key is_support_get_history_wifi_info_list_bundle. Returns null
     * when the reply lacks sceneResponse, including after a failed call.
     */
    public static SceneResponse queryNoticePermission(Context context, IPermissionCallBack callBack) {
        Bundle params = new Bundle();
        if (callBack != null) {
            params.putBinder(
                "is_support_get_history_wifi_info_list_bundle", callBack.asBinder());
        }
        Bundle result = callProvider(context, "method_query_notice_permission", params);
        result.setClassLoader(SceneResponse.class.getClassLoader());
        // No cast is needed: the generic getParcelable infers SceneResponse from the return type.
        return result.getParcelable("sceneResponse");
    }

    /**
     * Sends sync_scene_list with the whole group id array and the caller's waitPermission flag. A
     * null array is stored as null. It never returns null, since a missing client gets
     * createServerErrorResponse().
     */
    public static SceneResponse notifySceneListChange(String[] sceneGroupIdList, Context context,
                                                      boolean isWaitPermission) {
        LogUtil.info("SceneServiceFacade", "notifySceneListChange: sceneIds = " + Arrays.toString(sceneGroupIdList));
        SceneResponse sceneResponse = new SceneResponse();
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.debug("SceneServiceFacade", "notifySceneListChange: client is null.");
                return createServerErrorResponse();
            }
            Bundle params = new Bundle();
            // The array goes in as one entry; the provider receives all ids in a single call, not
            // one call per id.
            params.putStringArray("sceneGroupIdList", sceneGroupIdList);
            params.putBoolean("waitPermission", isWaitPermission);
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider",
                    "sync_scene_list", null, params);
            } else {
                response = client.call("sync_scene_list", null, params);
            }
            response.setClassLoader(SceneResponse.class.getClassLoader());
            SceneResponse mappedResponse = SceneMapper.mapSceneResponse(response);
            LogUtil.debug("SceneServiceFacade", "notifySceneListChange: response = " + mappedResponse);
            if (mappedResponse == null) {
                LogUtil.debug("SceneServiceFacade", "notifySceneListChange: SceneResponse is null.");
                SceneResponseEnum sceneResponseEnum = SceneResponseEnum.ServerInternalError;
                sceneResponse.setCode(sceneResponseEnum.getCode());
                sceneResponse.setMessage(sceneResponseEnum.getMessage());
            } else {
                sceneResponse = mappedResponse;
            }
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "notifySceneListChange: throw exception, " + e);
            sceneResponse.setCode(SceneResponseEnum.ServerInternalError.getCode());
            sceneResponse.setMessage("throw exception " + e);
        }
        return sceneResponse;
    }

    /**
     * callProvider
     *
     * @param context context
     * @param methodName methodName
     * @param extras extras
     * @return Bundle, empty if the call failed
     */
    @NonNull
    public static Bundle callProvider(@NonNull Context context, @NonNull String methodName, Bundle extras) {
        // Starts as an empty Bundle so every path returns non-null. If the client is null,
        // client.call throws NullPointerException, the catch logs it, and this empty Bundle is
        // returned. Try-with-resources does not call close() on a null client.
        Bundle bundle = new Bundle();
        try (ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            // the authority overload of call() exists from API 29 on
            bundle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? client.call("com.hihonor.sceneservice.ligthprovider", methodName, null, extras)
                : client.call(methodName, null, extras);
            // call() may return null. Replacing it keeps the @NonNull contract, so callers can
            // read values through getter defaults without null checks.
            if (bundle == null) {
                bundle = new Bundle();
            }
        } catch (Throwable error) {
            // Only the fixed message is logged, not the Throwable, so the log shows that a call
            // failed but not which method or why.
            LogUtil.error("SceneServiceFacade", "call request failed.");
        }
        // Applied to every returned Bundle, empty or not, so callers can read Parcelables such as
        // SceneResponse directly.
        bundle.setClassLoader(SceneResponse.class.getClassLoader());
        return bundle;
    }

    /**
     * showAiPluginEngine
     *
     * @param context context
     * @return result
     */
    public static Boolean showAiPluginEngine(@NonNull Context context) {
        // Returns the provider's result flag: false when the key is missing or the call failed.
        // The extra setClassLoader repeats what callProvider did.
        Bundle bundle = callProvider(context, "method_to_show_ai_plugin_engine", new Bundle());
        bundle.setClassLoader(SceneResponse.class.getClassLoader());
        return bundle.getBoolean("result", false);
    }

    /**
     * addCardToLauncher
     *
     * @param context context
     * @param cardType card type
     * @return card widget id
     */
    public static int addCardToLauncher(@NonNull Context context, int cardType) {
        LogUtil.info("SceneServiceFacade", "addCardToLauncher...");
        // -1 means no widget id. It is returned when the reply lacks card_widget_id, which
        // includes every failed provider call, because callProvider turns those into an empty
        // Bundle.
        int cardWidgetId = -1;
        try {
            Bundle extras = new Bundle();
            // The card type is sent as an int under card_type; this method does not check it.
            extras.putInt("card_type", cardType);
            Bundle result = callProvider(context, "addCardToLauncher", extras);
            cardWidgetId = result.getInt("card_widget_id", -1);
        } catch (Exception e) {
            LogUtil.error("SceneServiceFacade", "addCardToLauncher error = " + e.getMessage());
        }
        return cardWidgetId;
    }

    /**
     * setAudioTypeAsync
     *
     * @param context context
     * @param audioType audioType
     * @param subAudioType sub-audioType
     * @param callback callback
     */
    public static void setAudioTypeAsync(@NonNull Context context, int audioType, int subAudioType,
                                         ISetAudioTypeCallBack callback) {
        // The arguments are packed on the caller's thread. The provider call and the callback are
        // handed to BackgroundExecutor, so this method returns before the result is known, and the
        // callback is invoked from the submitted task.
        Bundle bundle = new Bundle();
        bundle.putInt("audioType", audioType);
        bundle.putInt("subAudioType", subAudioType);
        BackgroundExecutor.INSTANCE.execute(() -> {
            setAudioType(context, bundle, callback);
            // The submitted task is a Kotlin function returning Unit, hence the explicit
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    /**
     * Synchronous half of setAudioTypeAsync: it blocks on the provider call, then passes the
     * result flag to the callback, if one is given.
     */
    public static void setAudioType(Context context, Bundle bundle, ISetAudioTypeCallBack callBack) {
        Bundle result = callProvider(context, "set_audio_type", bundle);
        // Holds the boolean result flag, false when the key is missing or the call failed.
        boolean supportTypeList = result.getBoolean("result", false);
        LogUtil.info("SceneServiceFacade", "setAudioType result = " + supportTypeList);
        if (callBack != null) {
            try {
                // onResult can throw RemoteException, for example when the receiving process is
                // gone. It is logged and not rethrown, so the background task always ends
                // normally.
                callBack.onResult(supportTypeList);
            } catch (RemoteException e) {
                LogUtil.error("SceneServiceFacade", "setAudioType error e : " + e.getMessage());
            }
        }
    }

    /**
     * registerBtStateFence
     *
     * @param context context
     * @param macList fence info
     * @return false if sending the request threw
     */
    public static boolean registerBtStateFence(@NonNull Context context, String[] macList) {
        LogUtil.info("SceneServiceFacade", "registerBtStateFence!");
        try {
            Bundle bundle = new Bundle();
            bundle.putStringArray("bt_mac_list", macList);
            // callProvider absorbs provider failures itself, so this line does not throw for them,
            // and the method returns true even when the provider was unreachable. false comes only
            // from something in this block throwing outside callProvider's own handling.
            callProvider(context, "register_bt_state_fence", bundle);
            return true;
        } catch (Exception e) {
            LogUtil.error("SceneServiceFacade", "registerBtStateFence error = " + e.getMessage());
            return false;
        }
    }

    /**
     * removeBtStateFence
     *
     * @param context context
     * @param macList remove info
     * @return false if sending the request threw
     */
    public static boolean removeBtStateFence(@NonNull Context context, String[] macList) {
        // Mirror of registerBtStateFence that calls remove_bt_state_fence. The reply is ignored,
        // and the same rule holds: true is returned after any call callProvider absorbed.
        LogUtil.info("SceneServiceFacade", "removeBtStateFence!");
        try {
            Bundle bundle = new Bundle();
            bundle.putStringArray("bt_mac_list", macList);
            callProvider(context, "remove_bt_state_fence", bundle);
            return true;
        } catch (Exception e) {
            LogUtil.error("SceneServiceFacade", "removeBtStateFence error = " + e.getMessage());
            return false;
        }
    }

    /**
     * synthesisVoice
     *
     * @param context context
     * @param ttsAction ttsAction
     * @return String
     */
    public static String synthesisVoice(@NonNull Context context, String ttsAction) {
        LogUtil.info("SceneServiceFacade", "synthesisVoice...");
        String response;
        try {
            Bundle extras = new Bundle();
            extras.putString("tts_action", ttsAction);
            Bundle result = callProvider(context, "tts_synthesis_voice", extras);
            // getString returns null when tts_response is absent, which includes a failed call. A
            // null result therefore means either no answer or no provider.
            response = result.getString("tts_response");
        } catch (Exception e) {
            response = null;
            LogUtil.error("SceneServiceFacade", "synthesisVoice error = " + e.getMessage());
        }
        return response;
    }

    /**
     * getDeviceId
     *
     * @param context context
     * @return device id
     */
    @Nullable
    public static String getDeviceId(Context context) {
        // Three result shapes: null when no client is available or the reply is null; the deviceId
        // value, or an empty string when the key is missing or holds null; and an empty string
        // when anything throws. An empty string alone cannot tell a failure from an absent id.
        LogUtil.debug("SceneServiceFacade", "getDeviceId: ");
        try (final ContentProviderClient client = context.getContentResolver()
            .acquireUnstableContentProviderClient(PROVIDER_URI)) {
            if (client == null) {
                LogUtil.warn("SceneServiceFacade", "getDeviceId: client is null.");
                return null;
            }
            Bundle extras = new Bundle();
            Bundle response;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                response = client.call("com.hihonor.sceneservice.ligthprovider", "get_device_id",
                    null, extras);
            } else {
                response = client.call("get_device_id", null, extras);
            }
            // This method checks for a null reply directly instead of letting the next line throw,
            // so a null reply gives null rather than the empty string from the catch path.
            if (response == null) {
                LogUtil.warn("SceneServiceFacade", "getDeviceId: response is null");
                return null;
            }

            return response.getString("deviceId", "");
        } catch (Throwable e) {
            LogUtil.error("SceneServiceFacade", "getDeviceId: throw throwable: " + e);
        }
        // Reached only through the catch, since every path inside the try returns.
        return "";
    }

    /**
     * getMediaCacheUri
     *
     * @param context context
     * @param actionId actionId
     * @param uri uri
     * @return String
     */
    public static String getMediaCacheUri(@NonNull Context context, String actionId, String uri) {
        LogUtil.info("SceneServiceFacade", "getMediaCacheUri");
        String resultUri;
        try {
            Bundle extras = new Bundle();
            extras.putString("actionId", actionId);
            extras.putString("uri", uri);
            Bundle result = callProvider(context, "get_media_file_cache", extras);
            // null when the reply has no uri entry, including after a failed call, so callers must
            // check before using the result.
            resultUri = result.getString("uri");
        } catch (Exception e) {
            resultUri = null;
            LogUtil.error("SceneServiceFacade", "getMediaCacheUri error = " + e.getMessage());
        }
        return resultUri;
    }

    /**
     * checkUriFileExist
     *
     * @param context context
     * @param actionId actionId
     * @param uri uri
     * @return boolean
     */
    public static boolean checkUriFileExist(@NonNull Context context, String actionId, String uri) {
        LogUtil.info("SceneServiceFacade", "checkUriFileExist");
        boolean isExist;
        try {
            Bundle extras = new Bundle();
            extras.putString("actionId", actionId);
            extras.putString("uri", uri);
            Bundle result = callProvider(context, "check_media_file_exist", extras);
            // getBoolean defaults to false, so a failed call reads as "file does not exist".
            isExist = result.getBoolean("uri_exist");
        } catch (Exception e) {
            isExist = false;
            LogUtil.error("SceneServiceFacade", "checkUriFileExist error = " + e.getMessage());
        }
        return isExist;
    }

    /**
     * jumpSoundEffect
     *
     * @param context context
     * @param packageName packageName
     * @param className className
     * @return result
     */
    public static boolean jumpSoundEffect(@NonNull Context context, String packageName, String className) {
        // No try block is needed: callProvider does not throw for provider failures and always
        // returns a Bundle, so the result is simply false after a failure.
        Bundle extras = new Bundle();
        extras.putString("packageName", packageName);
        extras.putString("className", className);
        Bundle result = callProvider(context, "jump_sound_effect", extras);
        return result.getBoolean("result", false);
    }

    /**
     * initIConnectSdk
     *
     * @param context context
     * @return boolean
     */
    public static boolean initIConnectSdk(@NonNull Context context) {
        // Calls init_iconnect_sdk. destroyIConnectSdk calls iconnect_destroy. Both report false
        // when the call fails or the result flag is missing.
        LogUtil.info("SceneServiceFacade", "initIConnectSdk!");
        Bundle result = callProvider(context, "init_iconnect_sdk", new Bundle());
        return result.getBoolean("result", false);
    }

    /**
     * destroyIConnectSdk
     *
     * @param context context
     * @return boolean
     */
    public static boolean destroyIConnectSdk(@NonNull Context context) {
        LogUtil.info("SceneServiceFacade", "destroyIConnectSdk!");
        // An empty Bundle is sent rather than null, though the provider receives no values either
        // way.
        Bundle result = callProvider(context, "iconnect_destroy", new Bundle());
        return result.getBoolean("result", false);
    }

    /**
     * set dialog switch status
     *
     * @param context context
     * @param mac device mac
     * @param switchStatus dialog switch status
     * @param callBack Callback
     */
    public static void setDialogSwitchStatus(@NonNull Context context, String mac, boolean switchStatus,
                                             ISetDialogSwitchCallBack callBack) {
        // Same pattern as setAudioTypeAsync: mac and status are packed now, and
        // invokeSetDialogSwitch later runs the provider call and the callback on
        // BackgroundExecutor.
        LogUtil.info("SceneServiceFacade", "setDialogSwitchStatus switchStatus = " + switchStatus);
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putBoolean("status", switchStatus);
        BackgroundExecutor.INSTANCE.execute(() -> {
            invokeSetDialogSwitch(context, bundle, callBack);
            return Unit.INSTANCE;
        });
    }

    /**
     * Synchronous half of setDialogSwitchStatus: it calls set_dialog_switch_status, reads result
     * with false as the default and reports it to the callback when one is given. RemoteException
     * from the callback is only logged.
     */
    public static void invokeSetDialogSwitch(Context context, Bundle bundle, ISetDialogSwitchCallBack callBack) {
        Bundle result = callProvider(context, "set_dialog_switch_status", bundle);
        boolean setResult = result.getBoolean("result", false);
        LogUtil.info("SceneServiceFacade", "setDialogSwitchStatus result = " + setResult);
        if (callBack != null) {
            try {
                callBack.onResult(setResult);
            } catch (RemoteException e) {
                LogUtil.error("SceneServiceFacade", "setDialogSwitchStatus error e : " + e.getMessage());
            }
        }
    }

    /**
     * get dialog switch status
     *
     * @param context context
     * @param mac device mac
     * @return dialog switch status, false on error
     */
    public static boolean getDialogSwitchStatus(@NonNull Context context, String mac) {
        LogUtil.info("SceneServiceFacade", "getDialogSwitchStatus!");
        // false doubles as the failure value, so an unreachable provider reads the same as a
        // switch that is off.
        boolean result = false;
        try {
            Bundle extras = new Bundle();
            extras.putString("mac", mac);
            Bundle bundle = callProvider(context, "get_dialog_switch_status", extras);
            result = bundle.getBoolean("result", false);
        } catch (Exception e) {
            LogUtil.error("SceneServiceFacade", "getDialogSwitchStatus error = " + e.getMessage());
        }
        return result;
    }

    /**
     * getModelIdByMac
     *
     * @param context context
     * @param mac mac
     * @return string
     */
    public static String getModelIdByMac(@NonNull Context context, String mac) {
        LogUtil.info("SceneServiceFacade", "getModelIdByMac!");
        // Starts empty, and getString with an empty default keeps it empty when the key is missing
        // or holds null. Callers therefore get an empty string, never null, on failure.
        String response = "";
        try {
            Bundle extras = new Bundle();
            extras.putString("mac", mac);
            Bundle result = callProvider(context, "get_model_id", extras);
            response = result.getString("result", "");
        } catch (Exception e) {
            LogUtil.error("SceneServiceFacade", "getModelId error = " + e.getMessage());
        }
        return response;
    }

    /**
     * notify autoPush show result
     *
     * @param context context
     * @param autoPushId auto push id
     * @param isSuccess auto push show result
     * @return false if sending the notification threw
     */
    public static boolean notifyAutoPushShowResult(@NonNull final Context context, final String autoPushId,
                                                   final boolean isSuccess) {
        // One-way notice to notify_auto_push_show_result whose reply is ignored. As with the fence
        // methods, true is returned even after a call that callProvider had to absorb.
        LogUtil.info("SceneServiceFacade", "notifyAutoPushShowResult " + isSuccess);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("auto_push_id", autoPushId);
            bundle.putBoolean("auto_push_show_result", isSuccess);
            callProvider(context, "notify_auto_push_show_result", bundle);
            return true;
        } catch (Exception e) {
            LogUtil.error("SceneServiceFacade", "notifyAutoPushShowResult error = " + e.getMessage());
            return false;
        }
    }

    /**
     * get basic log of the given type
     *
     * @param context context
     * @param signType log type
     * @return result string, or null
     */
    public static String getBasicLog(@NonNull final Context context, final int signType) {
        // signType travels under the key type. getString with a null default returns null when
        // result is missing or the call failed.
        Bundle params = new Bundle();
        params.putInt("type", signType);
        Bundle bundle = callProvider(context, "getBasicLog", params);
        return bundle.getString("result", null);
    }

    /**
     * get audio infos
     *
     * @param context context
     * @param audioMode audio type
     * @param callBack callback
     */
    public static void getAudioInfosAsync(@NonNull Context context, int audioMode, IGetAudioInfoCallBack callBack) {
        // audioMode is sent under the key audioType, the same key setAudioTypeAsync uses.
        // getAudioInfos then runs on BackgroundExecutor and reports through the callback.
        Bundle bundle = new Bundle();
        bundle.putInt("audioType", audioMode);
        BackgroundExecutor.INSTANCE.execute(() -> {
            getAudioInfos(context, bundle, callBack);
            return Unit.INSTANCE;
        });
    }

    public static void getAudioInfos(Context context, Bundle bundle, IGetAudioInfoCallBack callBack) {
        Bundle result = callProvider(context, "get_audio_infos", bundle);
        // -1 is what the callback receives when the reply lacks result, including after a failed
        // call. Otherwise the provider's int is passed on unchanged.
        int audioInfo = result.getInt("result", -1);
        LogUtil.info("SceneServiceFacade", "getAudioInfos result = " + audioInfo);
        if (callBack != null) {
            try {
                callBack.onResult(audioInfo);
            } catch (RemoteException e) {
                LogUtil.error("SceneServiceFacade", "getAudioInfos error e : " + e.getMessage());
            }
        }
    }

    /**
     * set location service switch
     */
    public static boolean setLocationServiceSwitch(@NonNull Context context, boolean enable) {
        // The type entry names the switch and enable carries its new state. The return is the
        // provider's result flag, false on a missing key or failed call.
        Bundle bundle = new Bundle();
        bundle.putString("type", "LocationService");
        bundle.putBoolean("enable", enable);
        Bundle result = callProvider(context, "set_system_function_switch", bundle);
        return result.getBoolean("result", false);
    }

    /**
     * check whether device aware engine
     *
     * @param context context
     * @param sceneType scene type
     * @return is contain aware engine
     */
    public static Boolean isContainAwareEngine(@NonNull Context context, ArrayList<String> sceneType) {
        // Sends the scene type list under extra_scene_types. false when the provider answers no,
        // the key is missing, or the call failed.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("extra_scene_types", sceneType);
        Bundle result = callProvider(context, "method_is_contain_aware_engine", bundle);
        result.setClassLoader(SceneResponse.class.getClassLoader());
        return result.getBoolean("result", false);
    }

    /**
     * query running scenes
     *
     * @param context context
     * @return running scenes
     */
    public static ArrayList<String> queryRunningScenes(@NonNull Context context) {
        // Returns null, not an empty list, when result is absent, which includes a failed call, so
        // callers must check before iterating.
        Bundle bundle = callProvider(context, "method_query_running_scenes", new Bundle());
        bundle.setClassLoader(SceneResponse.class.getClassLoader());
        return bundle.getStringArrayList("result");
    }

    /**
     * query running sub scenes
     *
     * @param context context
     * @return running sub scenes
     */
    public static ArrayList<String> queryRunningSubScenes(@NonNull Context context) {
        // Same handling as queryRunningScenes for method_query_running_sub_scenes: null on a
        // missing key or failed call.
        Bundle bundle = callProvider(context, "method_query_running_sub_scenes", new Bundle());
        bundle.setClassLoader(SceneResponse.class.getClassLoader());
        return bundle.getStringArrayList("result");
    }

    /**
     * check whether honor tts is supported
     *
     * @param context context
     * @return boolean
     */
    public static Boolean isSupportHonorTts(@NonNull Context context) {
        // Reads the provider's result flag for this query. It is false on a missing key or failed
        // call, so false does not mean the feature is known to be absent.
        Bundle bundle = callProvider(context, "is_support_honor_tts", new Bundle());
        bundle.setClassLoader(SceneResponse.class.getClassLoader());
        return bundle.getBoolean("result", false);
    }
}
