/*
 * Gathers the express-card helpers in one singleton: page URLs, status text, masking and crypto of
 * card fields, tracking parameters, a notification broadcast and UTC time checks. Several values
 * are read from AppContextHolder's global context, so it must be set before any member of
 * ExpressUtils is first touched, because that first access runs the init block. The environment
 * address and quick-app support are computed once per process through lazy values. The service id
 * chosen from the address feeds both page URL templates. The column count is kept as mutable
 * state: updateColumnCount writes it and getColumnCount reads it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.hihonor.express.R
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.interfaces.ITrackerManager
import com.hihonor.express.presentation.utils.dp2px
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.RomUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.UUID
import kotlin.math.ceil
import kotlin.Lazy

object ExpressUtils {
    /**
     * Loaded once in the init block from the application label, so a later locale change is not
     * reflected here.
     */
    private val appName: String

    /**
     * 查看物流信息页面地址模板
     */
    private var infoPageUrlTemplate = "hap://app/com.dorbebex.app.multiapp/pages/express/info?" +
        "XminVerCodeX=%s&clickIndex=%s"

    /**
     * 常见问题页面地址模板
     */
    private var faqPageUrlTemplate = "hap://app/com.dorbebex.app.multiapp/pages/express/faq" +
        "?XminVerCodeX=%s"
    private var hiboardPackageName = "com.hihonor.hiboard"

    /**
     * HiBoard环境地址：优先读取系统属性，为空时读取mock配置
     */
    private val hiboardAddressLazy: Lazy<String> = lazy {
        // Only the first read runs this block; the result is then fixed for the life of the
        // process.
        if (BuildConfigEx.isSSLSafe1()) {
            "prd"
        } else {
            // A missing property is turned into an empty string, so the empty check below also
            // covers null.
            val systemProperty = FrameworkUtils.getSystemProperty("hiboard.address", null) ?: ""
            Log.d("DeviceUtils", "hiboard.address systemPropertiesGet:$systemProperty")
            if (systemProperty.isEmpty()) {
                SPUtils.getString(
                    AppContextHolder.getGlobalContext(),
                    "MOCK_DATA",
                    "hiboard.address",
                    ""
                ) ?: ""
            } else {
                // The property value is stored under the MOCK_DATA preferences, so a later run
                // that finds the property empty falls back to the last seen value.
                SPUtils.save(AppContextHolder.getGlobalContext(), "MOCK_DATA", "hiboard.address", systemProperty)
                systemProperty
            }
        }
    }

    // 是否支持快应用
    private val quickAppSupportLazy: Lazy<Boolean> = lazy {
        // The result is cached by lazy, so an app installed or updated after the first check is
        // not seen until the process restarts.
        try {
            val quickAppAppInfo = AppContextHolder.getGlobalContext()
                .packageManager
                .getApplicationInfo("com.hihonor.quickengine", PackageManager.GET_META_DATA)
            // 获取unionPlatformVersion的值
            val unionPlatformVersion = quickAppAppInfo.metaData.getInt("unionPlatformVersion")
            val hiboardAppInfo = AppContextHolder.getGlobalContext()
                .packageManager
                .getApplicationInfo(hiboardPackageName, PackageManager.GET_META_DATA)
            // 获取EXPRESS_DP_SUPPORT_VERSION的值
            val dpSupportVersion = hiboardAppInfo.metaData.getInt("EXPRESS_DP_SUPPORT_VERSION")

            // Both metadata values come from Bundle.getInt, which yields 0 for an absent key, so
            // missing metadata makes this false. For example, 1123 and 2 pass, while 1123 and 1
            // fail.
            val isSupport = unionPlatformVersion >= 1123 && dpSupportVersion > 1
            AppLogger.debug("isSupportQuickApp, platformVersion=$unionPlatformVersion, " + "" +
                "dpSupportVersion=$dpSupportVersion")
            // The computed check decides the result only when one of these flags holds; otherwise
            // support is reported as true without regard to the versions read above.
            if (BuildConfigEx.isAnonLog() || BuildConfigEx.isSSLSafe1()) {
                isSupport
            } else {
                true
            }.also {
                AppLogger.debug("isSupportQuickApp, isSupport=$it")
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            AppLogger.error("Quick app is not support. $exception")
            false
        }
    }
    /**
     * Stays 0 until updateColumnCount runs at least once.
     */
    private var columnCount: Int = 0
    /**
     * Maps a status key to its display string; getStatusText looks keys up here, and
     * getStateStringIds hands out this same mutable map, so a caller's edits change later lookups.
     */
    private val statusStringIds: HashMap<String, Int> = hashMapOf(
        "TRANSPORT" to
            R.string.express_transit,
        "AGENT" to
            R.string.express_agent,
        "FINISH" to
            R.string.express_finish,
        "PUTIN" to
            R.string.express_putin,
        "CONSIGN" to
            R.string.express_consign,
        "ACCEPT" to
            R.string.express_accept,
        "DELIVERING" to
            R.string.express_delivering,
        "CANCEL_AGENT" to
            R.string.express_cancel_agent,
        "REJECT" to
            R.string.express_reject, "FAILED" to R.string.express_failed,
        "RETURN" to R.string.express_return, "CANCEL" to
            R.string.express_cancel
    )

    /**
     * Keyed by the numbers that getStateKey produces, so the two must be changed together.
     */
    private val stateResIds: HashMap<Int, Int> = hashMapOf(
        512 to R.string.express_unsign,
        256 to R.string.express_agent,
        768 to R.string.express_finish
    )

    /**
     * Groups a status into three buckets: FINISH and CANCEL give 768, AGENT gives 256, and
     * anything else, including null or an unknown string, gives 512.
     */
    fun getStateKey(state: String?): Int {
        return when (state) {
            "FINISH", "CANCEL" -> 768
            "AGENT" -> 256
            else -> 512
        }
    }

    init {
        // Runs on first access of the object; it throws if the global context is not yet
        // available.
        val applicationInfo: ApplicationInfo = AppContextHolder.getGlobalContext().applicationInfo
        appName = applicationInfo.loadLabel(AppContextHolder.getGlobalContext().packageManager).toString()
    }

    fun getAppName(): String {
        return appName
    }

    fun getInfoPageUrl(index: Int): String {
        // The first placeholder takes the environment service id and the second takes the index,
        // so an index of 3 ends the URL with clickIndex=3.
        return String.format(this.infoPageUrlTemplate, getServiceIdForEnv(), index)
    }

    /**
     * 当前列数
     */
    fun getColumnCount(): Int {
        // Returns whatever the last updateColumnCount call stored, or 0 if it was never called.
        return columnCount
    }

    /**
     * 功能描述:获取hiboard地址
     *
     * @return 取地址
     */
    internal fun getHiboardAddress(): String {
        return hiboardAddressLazy.value
    }

    internal fun getStateStringIds(): HashMap<String, Int> {
        return statusStringIds
    }
    internal fun getServiceIdForEnv(): String {
        // The address is matched by substring, so any value containing prd, including the fixed
        // one from the lazy block, selects the first id.
        return if (getHiboardAddress().contains("prd")) {
            "30019300"
        } else {
            "30019100"
        }
    }

    internal fun isQuickAppSupported() = quickAppSupportLazy.value

    fun generateRandomId(): String {
        // A UUID string has 36 characters with four hyphens, so the result is 32 hexadecimal
        // characters.
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * 常见问题页面地址
     */
    fun getFaqPageUrl(): String {
        return String.format(faqPageUrlTemplate, getServiceIdForEnv())
    }

    fun getStateText(state: String?): String {
        val context = AppContextHolder.getGlobalContext()
        // getStateKey only returns keys present in stateResIds, so the empty fallback below is
        // reached only if the two tables drift apart.
        stateResIds[getStateKey(state)]?.let { stateKey ->
            return context.getString(stateKey)
        }
        return ""
    }

    fun getStatusText(key: String?): String {
        // A null or unknown key hits the return inside the elvis and yields an empty string before
        // getString is called.
        return AppContextHolder.getGlobalContext()?.getString(statusStringIds[key] ?: return "") ?: ""
    }

    fun getContentWidth(): Int {
        val marginWidth = dp2px(AppContextHolder.getGlobalContext(), 12f)
        // Adds a 12 dp margin on each side to the column system's suggested width.
        return HwColumnSystem.getSuggestWidth(AppContextHolder.getGlobalContext(), 0) + marginWidth * 2
    }

    fun decryptString(encryptData: String): String {
        // A null result from decryption is turned into an empty string, so callers cannot tell a
        // failure from empty data.
        return EncryptionUtils.decrypt("ALIAS_ACCOUNT", encryptData) ?: ""
    }

    fun maskTrackingNo(trackingNo: String?): String {
        var returnStr = ""
        // Spaces are removed before the length is measured, so a null input, or one of four or
        // fewer non-space characters, gives an empty string.
        trackingNo?.let { it ->
            val trackingNum = it.replace(" ", "")
            returnStr = if (trackingNum.length > 4) {
                val scale = 0.7
                // Keeps roughly the last 30 percent. With 10 characters, ceil(7.0) is 7 and the
                // last 3 remain; with 5 characters, ceil(3.5) is 4 and only the last one remains.
                val start = ceil(trackingNum.length * scale).toInt()
                val result = trackingNum.substring(start, trackingNum.length)
                "**********$result"
            } else {
                ""
            }
        }
        return returnStr
    }

    /**
     * 更新列数
     */
    fun updateColumnCount() {
        // Branches are tested in order and the first match wins, so a device passing the first
        // check gets 2 even if it is also a pad.
        columnCount = when {
            DeviceUtils.isTahitiAndOpenStateOrPadVertical(AppContextHolder.getGlobalContext()) -> 2
            DeviceUtils.isPad() -> 3
            AppContextHolder.getGlobalContext().screenDirection() == Configuration.ORIENTATION_LANDSCAPE -> 2
            else -> 1
        }
    }

    /**
     * 解密卡片信息
     */
    fun decryptCardData(cardListBeanItem: CardListBeanItem): CardListBeanItem {
        // Changes the given item in place and returns that same instance. Each nullable field goes
        // through toString, so a null field is passed on as the text null.
        cardListBeanItem.apply {
            phoneNo = EncryptionUtils.decrypt("ALIAS_ACCOUNT", phoneNo.toString())
            senderPhoneNo = EncryptionUtils.decrypt("ALIAS_ACCOUNT", senderPhoneNo.toString())
            trackingNo = EncryptionUtils.decrypt("ALIAS_ACCOUNT", trackingNo.toString())
            vendorName = EncryptionUtils.decrypt("ALIAS_ACCOUNT", vendorName.toString())
            getcode = EncryptionUtils.decrypt("ALIAS_ACCOUNT", getcode.toString())
            address = EncryptionUtils.decrypt("ALIAS_ACCOUNT", address.toString())
            // With a safe-call assignment the right side runs only when cabinetLocation is not
            // null, so a missing location skips these three decryptions.
            cabinetLocation?.latitude =
                EncryptionUtils.decrypt("ALIAS_ACCOUNT", cabinetLocation?.latitude.toString())
            cabinetLocation?.locationSystem =
                EncryptionUtils.decrypt("ALIAS_ACCOUNT", cabinetLocation?.locationSystem.toString())
            cabinetLocation?.longitude =
                EncryptionUtils.decrypt("ALIAS_ACCOUNT", cabinetLocation?.longitude.toString())
            operateMessage = EncryptionUtils.decrypt("ALIAS_ACCOUNT", operateMessage.toString())
            operateDescription = EncryptionUtils.decrypt("ALIAS_ACCOUNT", operateDescription.toString())
            operatorPhoneNo = EncryptionUtils.decrypt("ALIAS_ACCOUNT", operatorPhoneNo.toString())
            operateName = EncryptionUtils.decrypt("ALIAS_ACCOUNT", operateName.toString())
            cabinetName = EncryptionUtils.decrypt("ALIAS_ACCOUNT", cabinetName.toString())
            cpName = EncryptionUtils.decrypt("ALIAS_ACCOUNT", cpName.toString())
            cabinetArea = EncryptionUtils.decrypt("ALIAS_ACCOUNT", cabinetArea.toString())
            packageDescription = EncryptionUtils.decrypt("ALIAS_ACCOUNT", packageDescription.toString())
        }
        return cardListBeanItem
    }

    /**
     * 加密运单卡片数据
     */
    fun encryptCardData(originalData: CardListBeanItem): String {
        // The item is serialised to JSON first and the whole text is encrypted; a null from either
        // step ends up as an empty string.
        val originalDataStr = MoshiUtils.toJson(originalData) ?: ""
        return EncryptionUtils.encrypt("ALIAS_ACCOUNT", originalDataStr) ?: ""
    }

    /**
     * LinkedHashMap keeps the three keys in insertion order. Nothing is sent when no tracker
     * manager is configured.
     */
    fun trackClick(tpId: String, clickArea: String, eventType: String) {
        val params = LinkedHashMap<String, String>()
        params["tp_id"] = tpId
        params["click_area"] = clickArea
        params["event_type"] = eventType
        val trackerManager: ITrackerManager? = ServiceConfig.getTrackerManager()
        trackerManager?.trackEvent(0, ServiceCodes.primaryCode, params)
    }

    fun trackExposure(tpId: String, spId: String, exposureDuration: String, status: String) {
        val params = LinkedHashMap<String, String>()
        params["tp_id"] = tpId
        params["sp_id"] = spId
        params["exposure_duration"] = exposureDuration
        params["status"] = status
        val trackerManager: ITrackerManager? = ServiceConfig.getTrackerManager()
        // Reports under the secondary service code, while clicks use the primary one; both pass 0
        // as the first argument.
        trackerManager?.trackEvent(0, ServiceCodes.secondaryCode, params)
    }

    /**
     * Builds the base map that buildTrackParams then extends.
     */
    private fun buildClickTrackParams(
        expressPageClick: Boolean,
        data: TrackParams
    ):
        LinkedHashMap<String, String> {
        val clickAreaKey = "click_area"
        val hasPredictTimeKey = "has_predict_time"
        val existExpress = "exist_express"
        val params = LinkedHashMap<String, String>()
        // On the express page click_area is always written, even when empty, and has_predict_time
        // only when non-blank.
        if (expressPageClick) {
            params[clickAreaKey] = data.getStringReturnNotNull(clickAreaKey) ?: ""
            if (!data.getStringReturnNotNull(hasPredictTimeKey).isBlank()) {
                params[hasPredictTimeKey] = data.getString(hasPredictTimeKey)
            }
        } else {
            // Elsewhere click_area is optional, while exist_express and has_predict_time are
            // always written, possibly empty.
            if (!data.getStringReturnNotNull(clickAreaKey).isBlank()) {
                params[clickAreaKey] = data.getString(clickAreaKey)
            }
            params[existExpress] = data.getStringReturnNotNull(existExpress) ?: ""
            params[hasPredictTimeKey] = data.getStringReturnNotNull(hasPredictTimeKey) ?: ""
        }
        return params
    }

    /**
     * 统一参数
     */
    fun buildTrackParams(
        isExpressPageClick: Boolean,
        data: TrackParams?
    ):
        LinkedHashMap<String, String> {
        // A null data object yields a new empty map, so callers always get a map.
        return data?.run {
            buildClickTrackParams(isExpressPageClick, data).apply {
                val expressOperator = "express_operator"
                val mobileOperator = "mobile_operator"
                val brandNumber = "honor_number"
                val numberSlot = "number_slot"
                val fetchExpressInfoSourceKey = "fetch_express_info_source"
                val expressInfoSourceKey = "express_info_source"
                val expressStatus = "express_status"
                val expressClickType = "express_click_type"
                val resultCode = "result_code"
                val exposureDuration = "exposure_duration"
                // Each optional key below is added only when its value is non-blank, after the
                // click keys, so insertion order follows this sequence.
                if (!data.getStringReturnNotNull(expressOperator).isBlank()) {
                    put(expressOperator, data.getString(expressOperator))
                }
                if (!data.getStringReturnNotNull(mobileOperator).isBlank()) {
                    put(mobileOperator, data.getString(mobileOperator))
                }
                if (!data.getStringReturnNotNull(brandNumber).isBlank()) {
                    put(brandNumber, data.getString(brandNumber))
                }
                if (!data.getStringReturnNotNull(numberSlot).isBlank()) {
                    put(numberSlot, data.getString(numberSlot))
                }
                if (!data.getStringReturnNotNull(expressInfoSourceKey).isBlank()) {
                    put(expressInfoSourceKey, data.getString(expressInfoSourceKey))
                }
                if (!data.getStringReturnNotNull(fetchExpressInfoSourceKey).isBlank()) {
                    put(fetchExpressInfoSourceKey, data.getString(fetchExpressInfoSourceKey))
                }
                if (!data.getStringReturnNotNull(expressStatus).isBlank()) {
                    put(expressStatus, data.getString(expressStatus))
                }
                if (!data.getStringReturnNotNull(expressClickType).isBlank()) {
                    put(expressClickType, data.getString(expressClickType))
                }
                if (!data.getStringReturnNotNull(resultCode).isBlank()) {
                    put(resultCode, data.getString(resultCode))
                }
                if (!data.getStringReturnNotNull(exposureDuration).isBlank()) {
                    put(exposureDuration, data.getString(exposureDuration))
                }
                val cardSizeKey = "card_size"
                if (!data.getStringReturnNotNull(cardSizeKey).isBlank()) {
                    put(cardSizeKey, data.getString(cardSizeKey))
                }
                val linkPageKey = "link_page"
                if (!data.getStringReturnNotNull(linkPageKey).isBlank()) {
                    put(linkPageKey, data.getString(linkPageKey))
                }
            }
        } ?: LinkedHashMap<String, String>()
    }

    /**
     * Targets one package and requires a permission, so only that package, holding the permission,
     * can receive it.
     */
    fun sendNotificationBroadcast(
        context: Context,
        changeType: String? = null,
        notificationType: String,
        asyncResult: Boolean? = false
    ) {
        // 服务中心产品在低版本系统上不发送广播
        if ("product_hiboard" == "product_servicecenter" &&
            (RomUtils.isRom8() || DeviceUtils.isLowMagicVersion())
        ) {
            AppLogger.info("sendBroadCastToYOYO ServiceCenter don't send Broadcast to YOYO")
            return
        }
        val intent = Intent()
        intent.action = "com.hihonor.awareness.action.notification.send"
        intent.setPackage("com.hihonor.awareness")
        intent.putExtra("action", "receive")
        // Tells the receiver which product sent the broadcast, decided at call time by
        // AndroidUtil.
        intent.putExtra("serviceType", if (AndroidUtil.isHiboardProduct()) {
            "Hiboard"
        } else {
            "ServiceCardCenter"
        })
        intent.putExtra("notificationType", notificationType)
        val extras = Bundle()
        extras.putBoolean("asyncResult", asyncResult ?: false)
        // A null changeType is sent as allDataChange, although the log line below records the raw
        // value.
        if (changeType != null) {
            extras.putString("changeType", changeType)
        } else {
            extras.putString("changeType", "allDataChange")
        }
        intent.putExtras(extras)
        AppLogger.info(
            "sendBroadCastToYOYO changeType:%s,asyncResult:%s",
            changeType,
            asyncResult
        )
        // The second argument is the permission that receivers must hold.
        context.sendBroadcast(intent, "com.hihonor.awareness.permission.BASE")
    }

    /**
     * 转化为本地时间
     */
    fun formatUtcToLocal(utcTime: String?): String {
        // Expects a 14-digit UTC timestamp such as yyyyMMddHHmmss and returns month/day
        // hour:minute in the device time zone.
        return try {
            if (TextUtils.isEmpty(utcTime)) {
                return ""
            }
            // If parsing fails, time stays null; formatting null then throws, and the outer catch
            // returns an empty string.
            var time: Long? = null
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            format.timeZone = TimeZone.getTimeZone("UTC")
            try {
                time = format.parse(utcTime)?.time
            } catch (e: ParseException) {
                AppLogger.error("ParseException")
            }
            val format1 = SimpleDateFormat("MM/dd HH:mm")
            format1.timeZone = TimeZone.getDefault()
            // Formatters are created per call, since SimpleDateFormat keeps mutable state and is
            // not shared across threads.
            format1.format(time)
        } catch (e: Exception) {
            AppLogger.error("Exception")
            ""
        }
    }

    /**
     * 检查utc时间是否在半天以内
     */
    fun isWithinHalfDayOfUtc(utcTime: String?): Boolean {
        // Null or unparseable input throws inside the try and yields false.
        return try {
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            format.timeZone = TimeZone.getTimeZone("UTC")
            val time = format.parse(utcTime).time
            // 24 × 3600 × 1000 is 86,400,000 ms, and half of it is 43,200,000 ms, or 12 hours.
            val oneDayInMillis = 24 * 3600 * 1000
            // True from any earlier moment until 12 hours after the parsed instant, so times in
            // the future also return true.
            System.currentTimeMillis() < time + oneDayInMillis / 2
        } catch (e: Exception) {
            AppLogger.error("compareUtcTimeWithinHalfDay exception:$e")
            false
        }
    }
}
