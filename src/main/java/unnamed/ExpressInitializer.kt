package unnamed

import android.app.Application
import com.hihonor.express.api.OptionalRequestParams
import com.hihonor.express.api.RequestParams
import com.hihonor.express.broadcast.ExpressAccountTypeBroadcastReceiver
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.SPUtils
import unnamed.ServiceConfig.connector
import unnamed.ServiceConfig.encryptionManager
import unnamed.ServiceConfig.repository
import unnamed.ServiceConfig.retrofit
import unnamed.ServiceConfig.serviceType
import unnamed.ServiceConfig.settings
import unnamed.ServiceConfig.trackerManager

class ExpressInitializer {
    /**
     * 登录状态广播接收器
     */
    private val accountTypeReceiver = ExpressAccountTypeBroadcastReceiver()

    private var isOnlyUserGoogle = false

    private var isSupportRealTimeBlur = false

    fun create() {
        AppLogger.info(
            "ExpressInitializer->create " + AndroidUtil.querySignStatus() + "; isOnlyUserGoogle：" + isOnlyUserGoogle + " ; isSupportRealTimeBlur:" + isSupportRealTimeBlur
        )
        AppLogger.info("ExpressInitializer->create")
        settings.registerObserver()
        connector.registerExpressLiveData()
        registerAccountTypeReceiver()
        // The full refresh runs only when signed and the crash count is not at a threshold.
        // Otherwise only the resident card is loaded and the count is reset, so the next create
        // can refresh again.
        if (AndroidUtil.querySignStatus() && !isCrashThresholdReached()) {
            repository.updateCardData()
        } else {
            repository.updateResidentCard()
            clearCrashCount()
        }
    }

    fun destroy(finish: () -> Unit) {
        AppLogger.info("ExpressInitializer->destroy")
        settings.unregisterObserver()
        // The stored data is cleared and finish is called only from the clearWidgetData callback,
        // after the widgets have been emptied.
        connector.clearWidgetData(true) {
            repository.clearDataAndExit()
            finish()
        }
    }

    fun clearTask() {
        AppLogger.info("ExpressInitializer->clearTask")
        AccountSession.clear()
    }

    /**
     * 初始化相关参数
     *
     * @param application 全局Application
     * @param requestParams 初始化快递服务需要的参数
     * @param optionalParams 可选参数
     */
    fun init(
        application: Application,
        requestParams: RequestParams,
        optionalParams: OptionalRequestParams?
    ): Boolean {
        trackerManager = requestParams.track
        serviceType = requestParams.clientId
        retrofit = requestParams.retrofit
        encryptionManager = requestParams.encrypt ?: EncryptionManager()
        // 是否仅使用Google
        isOnlyUserGoogle = optionalParams?.isOnlyUserGoogle ?: false // 是否仅使用Google
        isSupportRealTimeBlur =
            optionalParams?.isSupportRealTimeBlur ?: false // 是否由外界给予模糊处理有效性

        // isCrashThresholdReached reads through AppContextHolder.globalContext, so init has to run
        // before create.
        AppContextHolder.init(application)

        return true
    }

    /**
     * 注册登录状态广播接收器
     */
    private fun registerAccountTypeReceiver() {
        ExpressAccountTypeBroadcastReceiver.register(accountTypeReceiver)
    }

    /***
     * 判断快递服务连续被闪退的次数是否已达到阈值
     *
     * 此方法读取SharedPreferences中存储的快递服务崩溃次数（超过阈值的3倍时按3倍计），
     * 次数为阈值的1、2或3倍时返回true；否则，返回false。
     *
     * @return 如果快递服务的崩溃次数达到阈值，则返回true；否则，返回false。
     */
    fun isCrashThresholdReached(): Boolean {
        // 崩溃次数阈值
        val crashThreshold = 5L
        // 从 SharedPreferences 中获取崩溃次数
        var crashCount = SPUtils.getLong(
            AppContextHolder.globalContext,
            "CRASH_COUNT_FILE",
            "CRASH_COUNT_KEY",
            0
        )
        // 崩溃次数超过上限时按上限计算
        if (crashCount > 3 * crashThreshold) {
            // Clamping makes every count of 15 or more report reached. For example, 5, 10, 15 and
            // 40 return true, while 7 or 12 return false.
            crashCount = 3 * crashThreshold
        }
        AppLogger.debug("afterDI dealCrashEvent crashCount:$crashCount; crashThreshold:$crashThreshold")

        return crashCount == 3 * crashThreshold || crashCount == 2 * crashThreshold || crashCount == crashThreshold
    }


    /**
     * 清除快递服务崩溃计数
     *
     * 这个方法从共享偏好中删除存储的崩溃次数。
     */
    fun clearCrashCount() {
        // 清除 SharedPreferences 中的崩溃次数
        SPUtils.delete(
            AppContextHolder.globalContext,
            "CRASH_COUNT_FILE",
            "CRASH_COUNT_KEY"
        )
    }
}
