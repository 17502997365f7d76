/*
 * Serves fast-app data to other apps through ContentProvider.call: the method string selects a
 * private handler, and each handler returns a Bundle with a "resultCode" string and, for the
 * recent-list query, a JSON "resultData". Handlers that read or change recent or custom lists
 * first check the protocol state through hiboardState and stop with "10001" when it is false.
 * Repository calls that suspend run inside runBlocking with a 15-second withTimeout. A timeout
 * maps to "10009" and any other Throwable maps to "10010". A null arg maps to "10006" before the
 * protocol check runs.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import unnamed.FastAppDiModule
import unnamed.FastAppRepository
import unnamed.ProtocolStateManager
import unnamed.Tracker
import unnamed.VersionHelper
import unnamed.toFastAppInfo
import unnamed.toNewFastAppInfo
import unnamed.traceEvent

/**
 * All real work goes through call(); the standard query, insert, delete, update and getType
 * overrides return fixed values. The only state held across calls is uriMatcher and the one-time
 * trackerReported flag.
 */
class FastAppContentProvider : ContentProvider() {
    companion object {
        /**
         * cp日志TAG
         * */
        const val CP_TAG = "FastAppContentProvider"
    }

    /**
     * uri匹配工具
     * */
    private var uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * 是否提交了埋点
     * */
    private var trackerReported = false


    /**
     * Registers a single path under match code 1 and returns true, so the provider counts as
     * loaded. Nothing else is initialised here, and the fast-app manager is fetched lazily inside
     * each handler.
     */
    override fun onCreate(): Boolean {
        Logger.i(CP_TAG, "--- onCreate ---")
        Logger.traceEvent(0, "$CP_TAG:onCreate")
        uriMatcher.addURI("content://com.hihonor.hiboard.provider.getFastAppInfo", "fast_apps", 1)
        return true
    }

    /**
     * Runs on the caller's binder thread and blocks it for as long as the chosen handler runs,
     * which can be up to 15 seconds.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val callingPackage = this.callingPackage
        // The flag is set before reportCall runs, so only the first call on this provider instance
        // is reported, with that call's method and caller package. Later calls skip reporting even
        // if that first report threw.
        if (!trackerReported) {
            trackerReported = true
            Tracker.instance.reportCall(method, callingPackage, CP_TAG)
        }
        val bundleResponse = when (method) {
            CallMethod.QUERY_HIBOARD_STATE -> {
                Logger.i(CP_TAG, "call-->QUERY_HIBOARD_STATE")
                val hiboardState = hiboardState()
                // hiboardState is true only for "10000"; resultCode carries the raw code, so a
                // caller gets either "10000" or "10001".
                Bundle().let { bundle ->
                    bundle.putBoolean("hiboardState", hiboardState == "10000")
                    bundle.putString("resultCode", hiboardState)
                    bundle
                }
            }

            CallMethod.QUERY_FAST_APPS_RECENT -> {
                Logger.i(CP_TAG, "call-->QUERY_FAST_APPS_RECENT")
                queryRecentFastApp()
            }

            CallMethod.INSERT_FAST_APP_RECENT -> {
                Logger.i(CP_TAG, "call-->INSERT_FAST_APP_RECENT")
                //待新增的id
                saveRecentFastApp(arg, extras)
            }

            CallMethod.DELETE_FAST_APP_RECENT -> {
                Logger.i(CP_TAG, "call-->DELETE_FAST_APP_RECENT")
                //需要删除的id
                deleteRecentFastApp(arg)
            }

            CallMethod.SAVE_FAST_APP_DIY -> {
                Logger.i(CP_TAG, "call-->SAVE_FAST_APP_DIY")
                //选择动态快应用列表
                saveDiyFastApp(arg)
            }

            "hiboard_feed_remote_switch" -> {
                // Returns straight out of call instead of through bundleResponse, with the same
                // result. It always reports "10000", whatever the protocol state.
                return hiboardFeedRemoteSwitch()
            }

            else -> {
                // Unknown methods get "10010", the same code the handlers use for unexpected
                // exceptions, so a caller cannot tell the two apart.
                Logger.e(CP_TAG, "call-->unKnow URI : $method")
                Bundle().let { bundle ->
                    bundle.putString("resultCode", "10010")
                    bundle
                }
            }
        }

        return bundleResponse
    }

    private fun hiboardFeedRemoteSwitch(): Bundle = Bundle().let { bundle ->
        bundle.putString("resultCode", "10000")
        bundle
    }

    /**
     * 查询RecentApp数据
     * */
    private fun queryRecentFastApp(): Bundle {
        // 新建一个 bundle 用于参数传递
        val bundle = Bundle()
        // A protocol refusal returns here before the manager is touched, so no blocking happens in
        // that case.
        val hiboardState = hiboardState()
        if (hiboardState == "10001") {
            Logger.i(CP_TAG, "query recent error: HiboardState error ")
            bundle.putString("resultCode", hiboardState)
            return bundle
        } else {
            return runBlocking {
                try {
                    withTimeout(15000L) {
                        // The else branch covers any Result subtype other than Success or Error
                        // and treats it like Error, with code "10008".
                        when (val resultRecentApp = FastAppDiModule.getFastAppManager().getLocalRecentApp()) {
                            is FastAppRepository.Result.Success -> {
                                // 版本低于1000时过滤掉含actionType为"5"的快应用
                                val recentApps = if (VersionHelper.instance.getVersionCode() >= 1000) {
                                    resultRecentApp.data
                                } else {
                                    // When the version is below 1000, an entity is dropped if its
                                    // actionlist holds any action of type "5". An entity with a
                                    // null or empty actionlist is kept. For example, at version
                                    // 999, lists [type "1"] and [type "1", type "5"] keep only the
                                    // first entity.
                                    resultRecentApp.data.filter { entity ->
                                        entity.toFastAppInfo().actionlist?.firstOrNull { it.actionType == "5" } == null
                                    }
                                }
                                // The filtered entities are mapped to the new info shape before
                                // serialising. With no apps left, resultData is an empty JSON
                                // array and resultCode is still "10000".
                                val res = toJson(recentApps.map { it.toNewFastAppInfo() }, Any::class.java)
                                Logger.d(CP_TAG, "RecentApp data: $res")
                                bundle.putString("resultCode", "10000")
                                bundle.putString("resultData", res)
                                bundle
                            }

                            is FastAppRepository.Result.Error -> {
                                Logger.e(CP_TAG, resultRecentApp.message)
                                bundle.putString("resultCode", "10008")
                                bundle
                            }

                            else -> {
                                Logger.e(CP_TAG, "error if result localRapidRecent")
                                bundle.putString("resultCode", "10008")
                                bundle
                            }
                        }
                    }
                } catch (timeout: TimeoutCancellationException) {
                    Logger.e(CP_TAG, "query recent timeout error: $timeout")
                    bundle.putString("resultCode", "10009")
                    bundle
                } catch (e: Throwable) {
                    Logger.e(CP_TAG, "query recent error: $e")
                    bundle.putString("resultCode", "10010")
                    bundle
                }
            }
        }
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        return null
    }

    /**
     * 保存SAVE_FAST_APP_RECENT数据
     * */
    private fun saveRecentFastApp(arg: String?, extras: Bundle?): Bundle {
        val bundle = Bundle()
        // A null id is rejected before the protocol check, so a malformed call gets "10006" even
        // when the protocol state is false.
        if (arg == null) {
            // 如果arg值为null 证明当前参数存在错误 直接返回10006
            Logger.i(CP_TAG, "save recent error: arg is null")
            bundle.putString("resultCode", "10006")
            return bundle
        } else {
            val hiboardStatus = hiboardState()

            if (hiboardStatus == "10001") {
                Logger.i(CP_TAG, "save recent error: HiboardState error ")
                bundle.putString("resultCode", hiboardStatus)
                return bundle
            }
            // clickSource is an empty string both when extras is null and when extras has no
            // "source" key. The manager always receives a non-null value.
            val clickSource = if (extras == null) {
                Logger.i(CP_TAG, "extras is null")
                ""
            } else {
                extras.getString("source", "")
            }
            return runBlocking {
                try {
                    withTimeout(15000L) {
                        // The manager returns a Boolean; false becomes "10008", which is the same
                        // code used when the recent-list query returns an Error.
                        if (FastAppDiModule.getFastAppManager().saveAndUpDataRecentFastApp(arg, clickSource)) {
                            bundle.putString("resultCode", "10000")
                        } else {
                            bundle.putString("resultCode", "10008")
                        }
                        bundle
                    }
                } catch (error: TimeoutCancellationException) {
                    Logger.e(CP_TAG, "delete recent timeout error: $error")
                    bundle.putString("resultCode", "10009")
                    bundle
                } catch (throwable: Throwable) {
                    Logger.e(CP_TAG, "delete recent error: $throwable")
                    bundle.putString("resultCode", "10010")
                    bundle
                }
            }
        }
    }

    /**
     * 删除DELETE_FAST_APP_RECENT数据
     * */
    private fun deleteRecentFastApp(arg: String?): Bundle {
        val bundle = Bundle()
        // Same order of checks as saveRecentFastApp: null arg, then protocol state, then the
        // blocking manager call under a 15-second timeout.
        if (arg == null) {
            // 如果arg值为null 证明当前参数存在错误 直接返回10006
            Logger.i(CP_TAG, "delete recent error: arg is null")
            bundle.putString("resultCode", "10006")
            return bundle
        } else {
            val hiboardStatus = hiboardState()
            if (hiboardStatus == "10001") {
                Logger.i(CP_TAG, "delete recent error: HiboardState error ")
                bundle.putString("resultCode", hiboardStatus)
                return bundle
            }
            return runBlocking {
                try {
                    withTimeout(15000L) {
                        // A false result from the manager becomes "10008". Exceptions other than a
                        // timeout fall through to the Throwable catch and become "10010".
                        if (FastAppDiModule.getFastAppManager().deleteAndUpDataRecentFastApp(arg)) {
                            bundle.putString("resultCode", "10000")
                        } else {
                            bundle.putString("resultCode", "10008")

                        }
                        bundle
                    }
                } catch (error: TimeoutCancellationException) {
                    Logger.e(CP_TAG, "delete recent timeout error: $error")
                    bundle.putString("resultCode", "10009")
                    bundle
                } catch (throwable: Throwable) {
                    Logger.e(CP_TAG, "delete recent error: $throwable")
                    bundle.putString("resultCode", "10010")
                    bundle
                }
            }
        }
    }

    /**
     * insert echoes the given uri back, and delete and update report zero affected rows. Data
     * changes only happen through call().
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String {
        return ""
    }

    /**
     * 存一组动态快应用serviceId
     * */
    private fun saveDiyFastApp(serviceIds: String?): Bundle {
        // Unlike the recent-list handlers, this path uses no runBlocking, timeout or try/catch.
        // Any exception from the manager propagates out of call.
        val bundle = Bundle()
        if (serviceIds == null) {
            Logger.i(CP_TAG, "save diy error: arg is null")
            bundle.putString("resultCode", "10006")
            return bundle
        } else {
            if (hiboardState() == "10001") {
                Logger.i(CP_TAG, "save diy error: HiboardState error ")
                bundle.putString("resultCode", "10001")
                return bundle
            } else {
                Logger.d(CP_TAG, "serviceIds: $serviceIds")
                // The manager's outcome is not inspected, so "10000" is returned whenever this
                // call completes without throwing.
                FastAppDiModule.getFastAppManager().saveAndUpDataDiyFastApp(serviceIds)
                bundle.putString("resultCode", "10000")
                return bundle
            }
        }
    }

    /**
     * 查询快应用协议状态
     * */
    private fun hiboardState(): String {
        // Maps the protocol boolean to the codes shared by every handler: true gives "10000" and
        // false gives "10001".
        val protocolState = ProtocolStateManager.instance.getProtocolState()
        Logger.d(CP_TAG, "HiboardState protocolState : $protocolState")
        return if (protocolState) {
            Logger.d(CP_TAG, "HiboardState : ok")
            "10000"
        } else {
            "10001"
        }
    }

    /**
     * These are the exact method strings call() matches on. Any other string, apart from
     * "hiboard_feed_remote_switch", takes the unknown-method branch.
     */
    object CallMethod {
        const val QUERY_FAST_APPS_RECENT = "query_fast_apps_recent"
        const val INSERT_FAST_APP_RECENT = "fast_apps_recent"
        const val DELETE_FAST_APP_RECENT = "delete_fast_app_recent"
        const val SAVE_FAST_APP_DIY = "fast_apps_diy_save"
        const val QUERY_HIBOARD_STATE = "hiboard_state"
    }
}
