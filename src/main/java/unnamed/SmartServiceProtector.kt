/*
 * Decides, on a background coroutine, whether to post a reactivation event for each stored card's
 * component in the smart-service package, and counts these rounds per installed version of that
 * package. try2Reactive runs its gates in order and returns at the first one that fails: remote
 * config and shouldTryReactive, a non-empty card list, checkTimeDelta unless the config ignores
 * update time, the package's version name, then the stored counter. The counter is kept through
 * SPUtils under the package's version name and is rewritten after every round of posts.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.os.UserManagerCompat
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.feature.card.data.network.permanent.model.SmartServiceReactiveConfig
import com.hihonor.intelligent.feature.card.domain.model.permanent.CardContent
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class SmartServiceProtector {

    /**
     * Assigned when the protector registers with PermanentManagerHolder (before try2Reactive runs);
     * otherwise reading it inside the coroutine throws once the earlier checks pass.
     */
    lateinit var cardMessageUseCase: dagger.Lazy<CardMessageUseCase>

    /**
     * Fire-and-forget: the method returns before any check runs, and a new scope is built on every
     * call, so overlapping calls can each read the same counter before either saves.
     */
    fun try2Reactive() {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val reactiveConfig =
                AppConfigManager.instance.getConfigByString<SmartServiceReactiveConfig>("smartservice_reactivate_config")
            Logger.d(TAG, "try2Reactive reactiveSmartServiceConfig is $reactiveConfig")
            if (!shouldTryReactive(reactiveConfig)) {
                return@launch
            }
            // A null result from the use case is treated the same as an empty list.
            val contentList = cardMessageUseCase.get().queryCardContents().orEmpty()
            if (contentList.isEmpty()) {
                Logger.d(TAG, "try2Reactive contentList is empty, return")
                return@launch
            }
            // A missing config or field falls back to false, so the six-hour age check applies by
            // default.
            val customIgnoreUpdateTime = runCatching {
                reactiveConfig?.ignoreUpdateTime ?: false
            }.getOrElse {
                Logger.e(TAG, it)
                false
            }
            // The default limit is 3 rounds per installed version.
            val customWorkTimes = runCatching {
                reactiveConfig?.times ?: 3
            }.getOrElse {
                Logger.e(TAG, it)
                3
            }
            // When ignoreUpdateTime is true, || short-circuits and checkTimeDelta is never called.
            val contentListCheck = customIgnoreUpdateTime || checkTimeDelta(contentList)
            if (!contentListCheck) {
                Logger.d(TAG, "try2Reactive contentListCheck is false, return")
                return@launch
            }
            val appVersionName =
                getAppVersionName(AppContext.application, SMART_SERVICE_PACKAGE_NAME)
            if (appVersionName.isNullOrEmpty()) {
                Logger.d(TAG, "try2Reactive appVersionName is $appVersionName, return")
                return@launch
            }
            // Keying the counter by version name makes a newly installed version start again from
            // 0.
            val invokeTimes = SPUtils.getInt(
                AppContext.application, RA_CACHE_SPACE_NAME, appVersionName, 0
            )
            if (invokeTimes >= customWorkTimes) {
                Logger.d(TAG, "try2Reactive invokeTimes is $invokeTimes, return")
                return@launch
            }
            // One event is posted per card, with the card's className inside the smart-service
            // package, so duplicate classNames post duplicate events.
            for (item in contentList) {
                Logger.d(TAG, "try2Reactive ${item.content}")
                val uri = ComponentName(SMART_SERVICE_PACKAGE_NAME, item.className)
                Logger.d(TAG, "try2Reactive $uri")
                LiveEventBus.get("EVENT_REACTIVE_SMART_SERVICE", ComponentName::class.java).post(uri)
            }
            // Clearing the whole space before saving keeps only the current version's count.
            // Example: with times = 3 and a stored 2, events are posted and 3 is saved, so the
            // next call stops at the limit check.
            SPUtils.deleteAll(AppContext.application, RA_CACHE_SPACE_NAME)
            SPUtils.save(AppContext.application, RA_CACHE_SPACE_NAME, appVersionName, invokeTimes + 1)
        }
    }

    /**
     * Returns false when the privacy protocol status is not true, when the user is still locked,
     * when widget exposure is enabled, or when the config switch is false; a missing config counts
     * as switched on.
     */
    private fun shouldTryReactive(reactiveConfig: SmartServiceReactiveConfig?): Boolean {
        if (MainDiModule.privacyProtocol?.querySignStatus() != true) {
            Logger.d(TAG, "try2Reactive protocol not Signed, return")
            return false
        }
        if (!UserManagerCompat.isUserUnlocked(AppContext.application)) {
            Logger.d(TAG, "try2Reactive isUnLocked is false, return")
            return false
        }
        if (isWidgetExposureEnabled(AppContext.application)) {
            Logger.d(TAG, "try2Reactive featureEnable is false, return")
            return false
        }
        val customSwitchEnabled = runCatching {
            reactiveConfig?.switch ?: true
        }.getOrElse {
            Logger.e(TAG, it)
            true
        }
        if (!customSwitchEnabled) {
            Logger.d(TAG, "try2Reactive smartservice_reactivate_config is false, return")
            return false
        }
        return true
    }

    /**
     * Returns true only when the newest update_time across the cards is more than six hours old.
     * Stamps are compared as strings, so "9" ranks above "10". If no card has an update_time, the
     * value stays "0" and the age equals the current epoch millis, so the result is true.
     */
    private fun checkTimeDelta(contentList: List<CardContent>): Boolean {
        var timeStamp = "0"
        contentList.forEach { innerCardContent ->
            runCatching {
                Logger.d(TAG, "checkTimeDelta CardContent is ${innerCardContent.content}")
                // A card whose content is not valid JSON is logged and skipped; the remaining
                // cards are still scanned.
                val jsonObject = JSONObject(innerCardContent.content)
                val onceFindStamp = jsonObject.optString("update_time")
                if (onceFindStamp != null && onceFindStamp.isNotEmpty() && onceFindStamp > timeStamp) {
                    timeStamp = onceFindStamp
                }
            }.onFailure {
                Logger.e(TAG, it)
            }
        }
        Logger.d(TAG, "checkTimeDelta timeStamp is $timeStamp")
        if (timeStamp.isEmpty()) {
            return false
        }
        // A stamp that is not a number makes the whole method return false, because getOrElse is
        // inline and the return leaves checkTimeDelta.
        val cacheTime = runCatching {
            timeStamp.toLong()
        }.getOrElse {
            Logger.e(TAG, it)
            return false
        }
        val deltaTime = System.currentTimeMillis() - cacheTime
        Logger.d(TAG, "checkTimeDelta delta is $deltaTime, min delta:$DELTA_TIME_MAX")
        if (deltaTime > DELTA_TIME_MAX) {
            return true
        }
        return false
    }

    /**
     * Returns null for a null context, a null or empty package name, an uninstalled package, or a
     * package without a versionName.
     */
    private fun getAppVersionName(context: Context?, packName: String?): String? {
        if (packName == null || packName.isEmpty() || context == null) {
            Logger.i(TAG, "getAppVersionName, $packName not found")
            return null
        }
        var packageVersionName: String? = null
        try {
            val packageInfo = context.packageManager.getPackageInfo(packName, 0)
            Logger.d(TAG, "getAppVersionName, $packName found")
            packageVersionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, "getAppVersionName, $packName not found")
        }
        return packageVersionName
    }

    companion object {
        /**
         * Six hours in milliseconds: 1000 * 60 * 60 * 6 = 21,600,000.
         */
        private const val DELTA_TIME_MAX = 1000L * 60 * 60 * 6

        private const val SMART_SERVICE_PACKAGE_NAME = "com.hihonor.servicerecommend"

        private const val TAG = "SmartServiceProtector"

        /**
         * Name of the SPUtils space that holds one counter per smart-service version name.
         */
        private const val RA_CACHE_SPACE_NAME = "SmartServiceActiveRecord"

        /**
         * True only when both the launcher and the service-center application declare
         * supportWidgetExposure = true in their metadata. Missing metadata or a missing flag
         * counts as false, and either package being absent returns false.
         */
        fun isWidgetExposureEnabled(context: Context): Boolean {
            try {
                val launcherMetaData = context.packageManager.getApplicationInfo(
                    "com.hihonor.android.launcher", PackageManager.GET_META_DATA
                ).metaData
                val launcherSupport =
                    launcherMetaData?.getBoolean("supportWidgetExposure", false) ?: false
                val smartServiceMetaData = context.packageManager.getApplicationInfo(
                    "com.hihonor.servicecenter", PackageManager.GET_META_DATA
                ).metaData
                val smartServiceSupport = smartServiceMetaData?.getBoolean(
                    "supportWidgetExposure", false
                ) ?: false
                Logger.d(TAG, "feature enable : L\$$launcherSupport,S\$$smartServiceSupport")
                return launcherSupport && smartServiceSupport
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.e(TAG, "check widget exposure failed.")
                return false
            }
        }
    }
}
