/*
 * Converts the phone status response into the upload models under Phone: battery health, market
 * safety grade, privacy, upgrade state, storage and usage. convertPhone passes each part of the
 * response to its converter, which uses formatDuration and divideToInt for text and numbers.
 * Missing input mostly yields defaults: generated privacy text, an empty usage list with a
 * one-minute total; convertSystemData returns null on any exception.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.usage.StorageStatsManager
import android.os.storage.StorageManager
import com.hihonor.contentcard.myphone.domain.model.MyHonorResponse
import com.hihonor.contentcard.myphone.domain.model.Privacy
import com.hihonor.contentcard.myphone.domain.model.SystemData
import com.hihonor.contentcard.myphone.domain.model.Usage
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryBatteryState
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryMarketSafe
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryPrivacy
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemorySafeCheckResult
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryShowdetail
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemorySystemData
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryTotal
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryUsage
import com.hihonor.intelligent.feature.memory.domain.model.upload.Phone
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Calendar

object PhoneConverter {
    /**
     * Splits milliseconds into whole hours and leftover whole minutes, dropping seconds: 5,430,000
     * gives 1 hour 30 minutes, 3,600,000 gives 1 hour followed by 0 minutes, 20,000 gives 1
     * minute.
     */
    fun formatDuration(ms: Int): String {
        var hour = ms / (60 * 60 * 1000)
        var minute = ms % (60 * 60 * 1000) / (60 * 1000)

        val hourStr = if (hour > 0) {
            "$hour${globalContext.getString(R.string.memory_upload_hour)}"
        } else {
            ""
        }
        // 不足一小时且不足一分钟时按一分钟显示
        val minuteStr = if (hour <= 0 && minute == 0) {
            "1${globalContext.getString(R.string.memory_upload_minutes)}"
        } else {
            "$minute${globalContext.getString(R.string.memory_upload_minutes)}"
        }
        return "$hourStr$minuteStr"
    }

    /**
     * Divides with BigDecimal rounded HALF_UP to precision decimal places, then parses the text to
     * an Int, 0 if that yields null; with precision 0, 1536 / 1024 = 1.5 becomes 2. A zero divisor
     * throws ArithmeticException, which is logged, leaving 0.
     */
    fun divideToInt(number: Long, divisorStr: Int, precision: Int): Int {

        var result = 0

        try {
            val numerator = BigDecimal(number)

            val divisor = BigDecimal(divisorStr)

            val quotient =
                numerator.divide(divisor, precision,
                    RoundingMode.HALF_UP)

            result = NumberUtils.toIntSafely(quotient.toString()) ?: 0
        } catch (e: ArithmeticException) {
            Logger.e("PhoneConverter", "getCircle e: ${e.message}")
        }
        return result
    }

    fun convertPrivacy(data: List<Privacy>?): MemoryPrivacy {
        // Takes the text of the first entry whose h() is 2. If there is none or it is empty, the
        // year and month of the previous month, the one the monthly report covers (as
        // PrivacyReportCard reads it), are formatted in: in January, 12 of the year before.
        var risk = data?.firstOrNull { it.type == 2 }?.desc
        if (risk.isNullOrEmpty()) {
            val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
            val year = lastMonth[Calendar.YEAR]

            val month = lastMonth[Calendar.MONTH] + 1
            risk =
                String.format(application.getString(R.string.memory_upload_risk), year, month)
        }
        // The risk count comes from the first type 1 entry, default 0, and privacyRisks is true
        // only when it is positive.
        val safe = data?.firstOrNull { it.type == 1 }?.riskNum ?: 0
        val isSafe: Boolean = safe > 0
        return MemoryPrivacy(
            privacyDesc = risk, privacyRisks = isSafe, riskNum = safe
        )
    }

    @SuppressLint("NewApi")
    fun convertSystemData(data: SystemData?): MemorySystemData? {
        try {
            // Both services are looked up by their standard string names and queried for the
            // volume holding the app's files directory.
            val uuidForPath = (application.getSystemService(
                "storage"
            ) as StorageManager).getUuidForPath(application.filesDir)
            val statsManager =
                application.getSystemService("storagestats") as StorageStatsManager
            val stats = statsManager.getTotalBytes(uuidForPath)
            // 按整GB计算
            val gigabyte: Long = 1024L * 1024L * 1024L
            val f: Double = (stats / gigabyte).toDouble()
            val mHorizontalScore =
                (statsManager.getFreeBytes(uuidForPath) / gigabyte).toDouble()
            val mSystemScore = f - mHorizontalScore
            val systemScore = data?.systemScore
            val type = globalContext.getString(R.string.memory_upload_storage)
            // leftData is parsed to a Long, 0 if unparseable, then divided by 1024 and rounded:
            // "3072" gives "3".
            val week = divideToInt(
                NumberUtils.toLongSafely(data?.leftData) ?: 0L, 1024, 0
            ).toString()

            return MemorySystemData(
                leftData = week,
                storageSpaceRemaining = mHorizontalScore,
                storagePercentage = mSystemScore,
                systemScore = systemScore,
                unit = type,
            )
        } catch (e: Exception) {
            Logger.e("PhoneConverter", "getSystemData e: ${e.message}")
        }

        return null
    }

    fun convertUsage(data: Usage?): MemoryUsage {
        // Null usage gives an empty detail list and time 0, which formats as one minute.
        val showDetail = data?.showDetails
            ?: emptyList()
        val appInfos: MutableList<MemoryShowdetail> =
            ArrayList()

        for (detail in showDetail) {
            val packageName = detail.appName
            val detail2 = detail.text
            appInfos.add(MemoryShowdetail(packageName, detail2))
        }

        val time = data?.total?.time ?: 0
        val week = formatDuration(time)
        return MemoryUsage(appInfos, MemoryTotal(week))
    }

    /**
     * Each part reads through nullable data, so a response without data still yields a Phone, with
     * null scalars, fallback privacy and empty usage.
     */
    fun convertPhone(phoneData: MyHonorResponse) = Phone(
        MemoryBatteryState(phoneData.data?.batteryState?.healthStatus),
        MemoryMarketSafe(MemorySafeCheckResult(phoneData.data?.marketSafe?.safeCheckResult?.grade)),
        convertPrivacy(phoneData.data?.privacy),
        phoneData.data?.sysUpgradeState,
        convertSystemData(phoneData.data?.systemData),
        convertUsage(phoneData.data?.usage)
    )

}
