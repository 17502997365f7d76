/*
 * Handles named string commands for recent, DIY and status data and answers each with a Bundle
 * carrying a string resultCode. The public callback wraps this instance in CallbackAdapter, so
 * invoking it lands in call, which dispatches by method name. Before touching the fast-app
 * manager, most handlers check argument presence and hiboardState, which is read fresh from
 * ClosePolicy on each access. The delete, query and save-recent paths block the calling thread in
 * runBlocking under a 15-second timeout, and they turn a timeout or any other failure into a
 * distinct code instead of throwing.
 */
package unnamed

import android.os.Bundle
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import unnamed.RapidFastAppUseCase.RapidResult

class FastAppContentProvider2() {
    companion object {
        /**
         * Timeout in milliseconds passed to withTimeout, so each blocking manager call gets at
         * most 15 seconds.
         */
        private const val IPC_TIMEOUT = 15000L
    }

    /**
     * 暴露给上层调用的callback
     */
    val callback: (String, String, String?, Bundle?) -> Bundle by lazy {
        // Built on first access, so the same adapter is reused, and every invocation goes to call
        // on this instance.
        CallbackAdapter(this)
    }

    /**
     * 是否已经上报过
     */
    var initialized: Boolean = false

    /**
     * emum call method
     *
     * @param method
     * @param arg
     * @param extras
     * @return Bundle
     */
    fun call(callingPackage: String, method: String, arg: String?, extras: Bundle?): Bundle {
        // The flag is set before reporting, so the analytics report is sent only for the first
        // call on this instance, whatever its method.
        if (!initialized) {
            initialized = true
            AnalyticsDelegate.reportProviderCall(method, callingPackage, "FastAppContentProvider")
        }
        // Each known method returns from its own branch; an unknown name is only logged and falls
        // through to the shared failure bundle below.
        when (method) {
            "query_fast_apps_recent" -> {
                Logger.i("FastAppContentProvider", "call-->QUERY_FAST_APPS_RECENT")
                return queryRecent()
            }

            "delete_fast_app_recent" -> {
                Logger.i("FastAppContentProvider", "call-->DELETE_FAST_APP_RECENT")
                return deleteRecent(arg)
            }

            "fast_apps_recent" -> {
                Logger.i("FastAppContentProvider", "call-->INSERT_FAST_APP_RECENT")
                return saveRecent(arg, extras)
            }

            "hiboard_state" -> {
                Logger.i("FastAppContentProvider", "call-->QUERY_HIBOARD_STATE")
                // The getter is read once here so the boolean and the code come from one
                // ClosePolicy check; for example, "10001" gives hiboardState false.
                val hiStatusCode = hiboardState
                return Bundle().apply {
                    putBoolean("hiboardState", hiStatusCode == "10000")
                    putString("resultCode", hiStatusCode)
                }
            }

            "hiboard_feed_remote_switch" -> return getFeedRemoteSwitch()
            "fast_apps_diy_save" -> {
                Logger.i("FastAppContentProvider", "call-->SAVE_FAST_APP_DIY")
                return saveDiy(arg)
            }

            else -> Logger.e("FastAppContentProvider", "call-->unKnow URI : $method")
        }
        // Reached only for unrecognised method names.
        return Bundle().apply {
            putString("resultCode", "10010")
        }
    }

    /**
     * deleteRecent
     *
     * @param serviceIds
     * @return Bundle
     */
    fun deleteRecent(serviceIds: String?): Bundle {
        val result = Bundle()
        // The null-argument check comes before the protocol check, so a null arg gets 10006 even
        // if the protocol is not agreed.
        if (serviceIds == null) {
            Logger.i("FastAppContentProvider", "delete recent error: arg is null")
            result.putString("resultCode", "10006")
            return result
        }
        // Stops before any manager work when ClosePolicy reports no agreement.
        if (hiboardState == "10001") {
            Logger.i("FastAppContentProvider", "delete recent error: HiboardState error ")
            result.putString("resultCode", "10001")
            return result
        }

        // Blocks the caller's thread until the manager finishes or the timeout fires; the same
        // result bundle is filled on both the success and the failure path.
        return runBlocking {
            runCatching {
                withTimeout(IPC_TIMEOUT) {
                    val deleteSuccess =
                        FastAppDiModule.fastAppManager.deleteAndUpDataRecentFastApp(serviceIds)
                    // Comparing with true maps every other outcome to 10008.
                    if (deleteSuccess == true) {
                        result.putString("resultCode", "10000")
                    } else {
                        result.putString("resultCode", "10008")
                    }
                    result
                }
            }.recover {
                if (it is TimeoutCancellationException) {
                    Logger.e("FastAppContentProvider", "delete recent timeout error: $it")
                    result.putString("resultCode", "10009")
                } else {
                    Logger.e("FastAppContentProvider", "delete recent error: $it")
                    result.putString("resultCode", "10010")
                }
                result
            }.getOrThrow()
        }
    }

    /**
     * Computed again on every read and only ever returns "10000" or "10001", depending on
     * ClosePolicy.isAgreed.
     */
    val hiboardState: String
        get() {
            // 协议是否同意
            val protocolState = ClosePolicy.isAgreed()
            Logger.d("FastAppContentProvider", "HiboardState protocolState : $protocolState")
            if (!protocolState) {
                return "10001"
            }
            Logger.d("FastAppContentProvider", "HiboardState : ok")
            return "10000"
        }

    /**
     * queryRecent
     *
     * @return Bundle
     */
    fun queryRecent(): Bundle {
        val result = Bundle()

        // Unlike delete and save, a query needs no argument, so only the protocol state can end it
        // early.
        if (hiboardState == "10001") {
            Logger.i("FastAppContentProvider", "query recent error: HiboardState error ")
            result.putString("resultCode", "10001")
            return result
        }

        // The result type decides the code: only LocalSuccessWithTime gives 10000 with JSON data,
        // and an Error or any other result gives 10008.
        return runBlocking {
            runCatching {
                withTimeout(IPC_TIMEOUT) {
                    val localRapidRecent = FastAppDiModule.fastAppManager.getLocalRecentApp()
                    when (localRapidRecent) {
                        is RapidResult.LocalSuccessWithTime -> {
                            val data = localRapidRecent.data
                            // 服务中心特性版本低于1000时，不显示包含类型为"5"的动作的FA
                            val showList = if (AndroidUtil2.getServiceCenterFeatureCode() >= 1000) {
                                data
                            } else {
                                // For example, with feature code 999, an entity whose action types
                                // are "1" and "5" is dropped; an entity with a null action list is
                                // kept through the elvis default of true.
                                data.filter { entity ->
                                    val actionList = entity.toFastApp().actionlist
                                    actionList?.none {
                                        it.actionType == "5"
                                    } ?: true
                                }
                            }
                            // The filtered entities are turned into provider entities before being
                            // serialised.
                            val pb = showList.map { fastApp ->
                                fastApp.toProviderEntity()
                            }
                            // The JSON string goes into resultData, next to the success code.
                            val appStr = toJson(pb, Any::class.java)
                            Logger.d("FastAppContentProvider", "RecentApp data: $appStr")
                            result.apply {
                                putString("resultCode", "10000")
                                putString("resultData", appStr)
                            }
                        }
                        is RapidResult.Error -> {
                            Logger.e("FastAppContentProvider", localRapidRecent.error)
                            result.putString("resultCode", "10008")
                        }
                        else -> {
                            Logger.e("FastAppContentProvider", "error if result localRapidRecent")
                            result.putString("resultCode", "10008")
                        }
                    }
                    result
                }
            }.recover {
                // As in deleteRecent, a timeout and other exceptions get different codes, and the
                // bundle is returned instead of being thrown.
                if (it is TimeoutCancellationException) {
                    Logger.e("FastAppContentProvider", "query recent timeout error: $it")
                    result.putString("resultCode", "10009")
                } else {
                    Logger.e("FastAppContentProvider", "query recent error: $it")
                    result.putString("resultCode", "10010")
                }
                result
            }.getOrThrow()
        }
    }

    /**
     * getFeedRemoteSwitch
     *
     * @return Bundle
     */
    fun getFeedRemoteSwitch(): Bundle {
        val result = Bundle()
        // Always reports 10000; no state is read.
        result.putString("resultCode", "10000")
        return result
    }

    /**
     * saveDiy
     *
     * @param serviceIds
     * @return Bundle
     */
    fun saveDiy(serviceIds: String?): Bundle {
        val result = Bundle()
        // It follows the same checks, and in the same order, as deleteRecent and saveRecent.
        if (serviceIds == null) {
            Logger.i("FastAppContentProvider", "save diy error: arg is null")
            result.putString("resultCode", "10006")
            return result
        }
        if (hiboardState == "10001") {
            Logger.i("FastAppContentProvider", "save diy error: HiboardState error ")
            result.putString("resultCode", "10001")
            return result
        }

        Logger.d("FastAppContentProvider", "serviceIds: $serviceIds")

        // There is no timeout or runCatching here, so an exception from the manager reaches the
        // caller of call, and on a normal return 10000 is set without checking any result.
        FastAppDiModule.fastAppManager.saveAndUpDataDiyFastApp(serviceIds)
        result.putString("resultCode", "10000")
        return result
    }

    /**
     * saveRecent
     *
     * @param serviceIds
     * @param extras
     * @return Bundle
     */
    fun saveRecent(serviceIds: String?, extras: Bundle?): Bundle {
        val result = Bundle()
        if (serviceIds == null) {
            Logger.i("FastAppContentProvider", "save recent error: arg is null")
            result.putString("resultCode", "10006")
            return result
        }
        if (hiboardState == "10001") {
            Logger.i("FastAppContentProvider", "save recent error: HiboardState error ")
            result.putString("resultCode", "10001")
            return result
        }
        // The click source falls back to an empty string when extras is null or has no "source"
        // entry, so the manager always gets a non-null value.
        var clickSource = ""
        if (extras == null) {
            Logger.i("FastAppContentProvider", "extras is null")
        } else {
            clickSource = extras.getString("source", "")
        }

        // Same blocking, timeout and recovery pattern as deleteRecent, with the click source
        // passed along with the ids.
        return runBlocking {
            runCatching {
                withTimeout(IPC_TIMEOUT) {
                    val saveSuccess =
                        FastAppDiModule.fastAppManager.saveAndUpDataRecentFastApp(serviceIds, clickSource)
                    // Any save outcome other than true gives 10008.
                    if (saveSuccess == true) {
                        result.putString("resultCode", "10000")
                    } else {
                        result.putString("resultCode", "10008")
                    }
                    result
                }
            }.recover {
                if (it is TimeoutCancellationException) {
                    Logger.e("FastAppContentProvider", "delete recent timeout error: $it")
                    result.putString("resultCode", "10009")
                } else {
                    Logger.e("FastAppContentProvider", "delete recent error: $it")
                    result.putString("resultCode", "10010")
                }
                result
            }.getOrThrow()
        }
    }
}
