/*
 * Routes provider call requests by method name to handlers, and each handler returns a Bundle
 * whose "resultCode" string reports the outcome. Most handlers first check the protocol state from
 * ClosePolicy and return "10001" without further work when it is off. The recent-app handlers then
 * run the ServiceCardHost analytics operation, blocking the calling thread for up to 15 seconds,
 * and turn a null or false result, a timeout and any other throwable into distinct codes.
 * getCallHandler adapts a nullable method name to the lazily built callHandler, which forwards to
 * dispatchCall.
 */
package unnamed

import android.os.Bundle
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class FastAppProvider {
    companion object {
    }

    /**
     * The getter is renamed on the JVM because the default name for this property's getter would
     * clash with the explicit getCallHandler function below.
     */
    @get:JvmName("callHandlerValue")
    private val callHandler: (String, String, String?, Bundle?) -> Bundle by lazy {
        { callingPackage: String, method: String, arg: String?, extras: Bundle? ->
            dispatchCall(callingPackage, method, arg, extras)
        }
    }
    /**
     * Becomes true on the first dispatchCall, so reportProviderCall runs once per instance no
     * matter how many calls follow.
     */
    private var initialized = false

    /** The handler that FastAppContentProvider's calls go to, as the icon service card registers it. */
    fun getCallHandler(): (String, String?, String?, Bundle?) -> Bundle? =
        { callingPackage, method, arg, extras -> callHandler(callingPackage, method.orEmpty(), arg, extras) }

    /**
     * 处理 call 请求，返回带 resultCode 的 Bundle
     */
    fun dispatchCall(callingPackage: String, method: String, arg: String?, extras: Bundle?): Bundle {
        // The report happens before the method is checked, so an unknown method still triggers it
        // when it is the first call.
        if (!initialized) {
            initialized = true
            val url = "FastAppContentProvider"
            AnalyticsDelegate.reportProviderCall(method, callingPackage, url)
        }
        // Method names are matched exactly; anything else, including the empty string that
        // getCallHandler substitutes for a null method, falls to the else branch.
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
                val state = getHiboardState()
                return Bundle().apply {
                    // The raw state string is also returned as resultCode, so "10000" gives
                    // hiboardState true and "10001" gives false.
                    putBoolean("hiboardState", state == "10000")
                    putString("resultCode", state)
                }
            }
            "hiboard_feed_remote_switch" -> return getFeedRemoteSwitch()
            "fast_apps_diy_save" -> {
                Logger.i("FastAppContentProvider", "call-->SAVE_FAST_APP_DIY")
                return saveFastAppDiy(arg)
            }
            else -> {
                // This is the same code that the recent-app handlers use for unexpected
                // exceptions, so a caller cannot tell these two cases apart by code alone.
                Logger.e("FastAppContentProvider", "call-->unKnow URI : $method")
                return Bundle().apply {
                    putString("resultCode", "10010")
                }
            }
        }
    }

    /**
     * 获取Hiboard插件协议状态
     * @return Hiboard插件协议状态
     */
    private fun getHiboardState(): String {
        val protocolState = ClosePolicy.isProtocolEnabled()
        Logger.d("FastAppContentProvider", "HiboardState protocolState : $protocolState")
        // Only two codes come out of this mapping, which is why callers compare against "10001"
        // alone.
        return if (protocolState) "10000" else "10001"
    }

    /**
     * 查询最近使用的快应用数据
     * @return 最近使用的的快应用数据列表
     */
    private fun queryRecent(): Bundle {
        val bundle = Bundle()
        // This check runs before any blocking work, so a disabled protocol returns quickly without
        // touching analytics.
        if (getHiboardState() == "10001") {
            Logger.i("FastAppContentProvider", "query recent error: HiboardState error ")
            bundle.putString("resultCode", "10001")
            return bundle
        }
        // runBlocking holds the provider's calling thread until the block finishes or the 15000 ms
        // limit below fires.
        return runBlocking {
            try {
                withTimeout(15000L) {
                    val localRecentFastApp = ServiceCardHost.getInstance().analytics.getLocalRecentFastApp()
                    // A null result from analytics yields "10008" with no resultData key.
                    if (localRecentFastApp != null) {
                        bundle.putString("resultCode", "10000")
                        bundle.putString("resultData", localRecentFastApp)
                    } else {
                        bundle.putString("resultCode", "10008")
                    }
                    // The bundle becomes the value of withTimeout and therefore of runBlocking.
                    bundle
                }
            } catch (timeoutError: TimeoutCancellationException) {
                Logger.e("FastAppContentProvider", "query recent timeout error: $timeoutError")
                bundle.putString("resultCode", "10009")
                bundle
            } catch (error: Throwable) {
                Logger.e("FastAppContentProvider", "query recent error: $error")
                bundle.putString("resultCode", "10010")
                bundle
            }
        }
    }

    /**
     * 保存快应用最近使用信息
     * @param arg 快应用数据
     * @param extras 外部传入的值
     */
    private fun saveRecent(arg: String?, extras: Bundle?): Bundle {
        val bundle = Bundle()
        // The null check comes before the state check, so a null arg yields "10006" even when the
        // protocol is off.
        if (arg == null) {
            Logger.i("FastAppContentProvider", "save recent error: arg is null")
            bundle.putString("resultCode", "10006")
            return bundle
        }
        if (getHiboardState() == "10001") {
            Logger.i("FastAppContentProvider", "save recent error: HiboardState error ")
            bundle.putString("resultCode", "10001")
            return bundle
        }
        var clickSource = ""
        if (extras == null) {
            Logger.i("FastAppContentProvider", "extras is null")
        } else {
            // getString with a default gives "" when the key is absent, so clickSource is never
            // null.
            clickSource = extras.getString("source", "")
        }
        return runBlocking {
            try {
                withTimeout(15000L) {
                    // A true result gives "10000" and a false one gives "10008".
                    if (ServiceCardHost.getInstance().analytics.saveRecentFastApp(
                            arg,
                            clickSource
                        )
                    ) {
                        bundle.putString("resultCode", "10000")
                    } else {
                        bundle.putString("resultCode", "10008")
                    }
                    bundle
                }
            } catch (timeoutError: TimeoutCancellationException) {
                Logger.e("FastAppContentProvider", "delete recent timeout error: $timeoutError")
                bundle.putString("resultCode", "10009")
                bundle
            } catch (error: Throwable) {
                Logger.e("FastAppContentProvider", "delete recent error: $error")
                bundle.putString("resultCode", "10010")
                bundle
            }
        }
    }

    /**
     * 删除快应用最近使用信息
     * @param arg 快应用数据
     */
    private fun deleteRecent(arg: String?): Bundle {
        val bundle = Bundle()
        // The same order as in saveRecent applies here, so a missing arg is reported ahead of the
        // protocol state.
        if (arg == null) {
            Logger.i("FastAppContentProvider", "delete recent error: arg is null")
            bundle.putString("resultCode", "10006")
            return bundle
        }
        if (getHiboardState() == "10001") {
            Logger.i("FastAppContentProvider", "delete recent error: HiboardState error ")
            bundle.putString("resultCode", "10001")
            return bundle
        }
        return runBlocking {
            try {
                withTimeout(15000L) {
                    if (ServiceCardHost.getInstance().analytics.deleteRecentFastApp(arg)) {
                        bundle.putString("resultCode", "10000")
                    } else {
                        bundle.putString("resultCode", "10008")
                    }
                    bundle
                }
            } catch (timeoutError: TimeoutCancellationException) {
                Logger.e("FastAppContentProvider", "delete recent timeout error: $timeoutError")
                bundle.putString("resultCode", "10009")
                bundle
            } catch (error: Throwable) {
                Logger.e("FastAppContentProvider", "delete recent error: $error")
                bundle.putString("resultCode", "10010")
                bundle
            }
        }
    }
    /**
     * 保存快应用DIY信息
     * @param arg 快应用数据
     */
    private fun saveFastAppDiy(arg: String?): Bundle {
        val bundle = Bundle()
        if (arg == null) {
            Logger.i("FastAppContentProvider", "save diy error: arg is null")
            bundle.putString("resultCode", "10006")
            return bundle
        }
        if (getHiboardState() == "10001") {
            Logger.i("FastAppContentProvider", "save diy error: HiboardState error ")
            bundle.putString("resultCode", "10001")
            return bundle
        }
        // This call has no runBlocking, timeout or try, so its result is ignored, an exception
        // propagates to the caller, and "10000" is set whenever the call returns.
        ServiceCardHost.getInstance().analytics.saveDiyFastApp(arg)
        bundle.putString("resultCode", "10000")
        return bundle
    }
    /**
     * 获取开关接口
     */
    private fun getFeedRemoteSwitch(): Bundle {
        // No protocol check or logging takes place here, so the result is always "10000".
        val bundle = Bundle()
        bundle.putString("resultCode", "10000")
        return bundle
    }
    }
