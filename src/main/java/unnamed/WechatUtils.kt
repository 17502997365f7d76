/*
 * Launches WeChat features: mini programs, the scanner and offline pay, plus a helper that starts
 * activities with custom transitions. Initializing the object registers the cached WeChat app id
 * with an SDK client built lazily over a weakly held context wrapper, and records the installed
 * WeChat API level. jumpToWechatFull checks that WeChat is installed and that an app id is cached,
 * then branches on type. It re-reads the API level when the cached level is too low for the
 * requested feature, and reports results as small int codes.
 */
package unnamed

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SensInfo
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.setBooleanFiled
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

object WechatUtils {

    private val weChatAppId: String by lazy { WeChatUtils.getCachedWeChatAppId() }

    /**
     * Starts at -1 and becomes the queried level, or 0, in init. If init throws before the query
     * it stays -1, which fails both the scan (2) and offline pay (8) checks and forces a re-query.
     */
    private var wxApiLevel: Int = -1

    private val wrapperRef: WeakReference<HonorContextWrapper> by lazy {
        WeakReference(
            HonorContextWrapper(baseContext = serviceCoreGlobalContext),
        )
    }

    /**
     * Created on first access, which happens in init below, from the wrapper context and the
     * cached app id.
     */
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            wrapperRef.get() as Context,
            WeChatUtils.getCachedWeChatAppId(),
        )
    }

    init {
        try {
            LogUtils.d("init WechatUtils, weChatAppId : %s", WeChatUtils.getCachedWeChatAppId())
            wxApi.registerApp(WeChatUtils.getCachedWeChatAppId()) // 将该app注册到微信
            // A missing wrapper gives 0, which later counts as too old for scan and offline pay.
            wxApiLevel = wrapperRef.get()?.let { WeChatHelper.getMMApiLevel(it) } ?: 0
        } catch (throwable: Throwable) {
            LogUtils.e("WechatUtils init error : $throwable")
        }
    }

    /**
     * 跳转微信小程序
     * 拉起微信，打开小程序
     */
    private fun jumpToMiniProgram(
        appId: String?,
        path: String?,
        yybRtExtData: String?,
    ): Int {
        // Returns 1 when the SDK accepts the release-type request, and -1 when it refuses or
        // anything throws.
        return try {
            val launchMiniProgram = WXLaunchMiniProgram.Req()
            launchMiniProgram.userName = appId
            launchMiniProgram.path = path //传递给微信程序的参数
            launchMiniProgram.extData = yybRtExtData
            launchMiniProgram.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            if (wxApi.sendReq(launchMiniProgram)) 1 else -1
        } catch (e: Throwable) {
            LogUtils.e("jumpToWeChatMiniProgram error : $e")
            -1
        }
    }

    private fun makeAnimationOptions(context: Context, inAnim: Int, outAnim: Int): ActivityOptions {
        val options = ActivityOptions.makeCustomAnimation(context, inAnim, outAnim)
        try {
            // Sets a private flag on the options by reflection; if that fails, the error is logged
            // and plain custom-animation options are still returned.
            setBooleanFiled(options, ActivityOptions::class.java, "mOverrideTaskTransition", true)
        } catch (throwable: Throwable) {
            LogUtils.tag("WechatUtils.error")
            LogUtils.e(throwable)
        }
        return options
    }

    fun startActivitySafely(
        context: Context?,
        intent: Intent?,
        enterAnim: Int,
        exitAnim: Int,
    ): Boolean {
        // Returns false for missing input or when no activity matches; a SecurityException falls
        // back to the Context extension with no options and returns its result.
        if ((context == null) || (intent == null)) {
            return false
        }
        return try {
            ContextCompat.startActivity(
                context,
                intent,
                makeAnimationOptions(context, enterAnim, exitAnim).toBundle(),
            )
            true
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(e)
            false
        } catch (e: SecurityException) {
            context.startActivitySafely(intent, null)
        }
    }

    /**
     * 跳转微信
     * 返回 -1 表示失败，0 表示微信 AppId 为空，8 表示微信 API 版本过低
     */
    fun jumpToWechat(
        context: Context,
        type: Int,
        appId: String?,
        path: String?,
        logCallback: () -> Unit,
    ): Int? {
        return jumpToWechatFull(context = context, type = type, appId = appId, path = path,
            yybRtExtData = null, logCallback = logCallback)
    }

    fun jumpToWechatFull(
        context: Context,
        type: Int,
        appId: String? = "",
        path: String? = "",
        yybRtExtData: String? = "",
        logCallback: () -> Unit = { },
    ): Int? {
        // Records a sensitive-info log entry for reading the installed app list before the WeChat
        // package check.
        SensInfoLogUtils.printSensLog(SensInfo.getSensInfo(), "jumpToWechat", "读取应用软件列表")
        if (!AppUtils.isExistOfPackage("com.tencent.mm")) {
            LogUtils.i("jumpToWechat error: wechat is not install")
            return -1
        }
        if (WeChatUtils.getCachedWeChatAppId().isEmpty()) {
            LogUtils.i("jumpToWechat error: weChatAppId is null")
            return 0
        }
        // Invoked only after both checks pass, so the early -1 and 0 returns skip it.
        logCallback()
        when (type) {
            // 小程序
            0 -> {
                if (appId.isNullOrEmpty()) {
                    LogUtils.i("jumpToWechat error ：appId == null")
                    return -1
                }
                // An Activity caller is handed to the wrapper; other contexts leave the wrapper
                // unchanged.
                wrapperRef.get()?.let { wrapper ->
                    if (context is Activity) {
                        wrapper.setActivity(context)
                    }
                }

                val jumpRet = jumpToMiniProgram(appId = appId, path = path,
                    yybRtExtData = yybRtExtData)
                // If the mini program request fails, this falls back to opening WeChat's main
                // page, so 1 can mean either screen opened.
                return if (jumpRet == 1) {
                    jumpRet
                } else {
                    LogUtils.i("jump To WeChatMiniProgram error,jump to WeChatMainPage")
                    try {
                        if (wxApi.openWXApp()) 1 else -1
                    } catch (e: Exception) {
                        LogUtils.e("MicroMsg.SDK.WXApiImplV10startActivity fail, exception = ${e.message}")
                        -1
                    }
                }
            }

            // 扫一扫
            1 -> {
                // A cached level that is high enough is trusted; otherwise it is queried once more
                // before returning 8. For example, a cached -1 re-read as 1 still returns 8.
                if (wxApiLevel < 2) {
                    LogUtils.i("jumpToWechat error ：wechatApiLevel < 2")
                    wxApiLevel = wrapperRef.get()?.let { WeChatHelper.getMMApiLevel(it) } ?: 0
                    if (wxApiLevel < 2) {
                        LogUtils.w("jumpToWechat error ：wechatApiLevel < 2 again, return")
                        return 8
                    }
                }
                // The scanner call's own code is returned unchanged.
                return WeChatHelper.openMMScanner(context)
            }

            // 离线支付
            2 -> {
                if (wxApiLevel < 8) {
                    LogUtils.d("jumpToWechat error ：wechatApiLevel < 8")
                    wxApiLevel =
                        wrapperRef.get()?.let { WeChatHelper.getMMApiLevel(it) } ?: 0
                    if (wxApiLevel < 8) {
                        LogUtils.d("jumpToWechat error ：wechatApiLevel < 8 again, return")
                        return 8
                    }
                }
                LogUtils.i("jumpToWechat ：WECHAT_OFFLINE_PAY")
                // Offline pay runs in a coroutine on the default dispatcher and its result is only
                // logged; WeChat is opened right away and 1 is returned without waiting for that
                // result.
                UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
                    WeChatHelper.openOfflinePay(context = context,
                        appId = WeChatUtils.getCachedWeChatAppId(),
                        isAutoLogin = true).also { result ->
                        LogUtils.i("jumpToWechat ：openOfflinePay code = ${result.retCode}")
                    }
                }
                wxApi?.openWXApp()
                return 1
            }

            else -> {
                LogUtils.i("jumpToWechat error ：unknown type : $type")
                return -1
            }
        }
    }
}
