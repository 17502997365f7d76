/*
 * Decides whether the sports health card is filtered by comparing a cloud-config threshold with an
 * integer read from the health app's manifest meta-data. isFilterCard reads the threshold from
 * ContentCardClient, falling back to CONTROL, then calls getHealthKitValue. getHealthKitValue
 * first checks installation through isSportsHealthInstalled and then reads the meta-data key. A
 * missing app or a failed lookup yields 0, which is then compared like any other meta-data value.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.servicecore.utils.Logger

object HealthMetaDataUtils {
    private const val TAG = "HealthMetaDataUtils"

    //云控开关默认值
    private const val CONTROL = 0

    /**
     * 读取体育健康应用的 healthkit 元数据值，未安装或读取失败时返回0
     * */
    fun getHealthKitValue(context: Context): Int {
        val isSportsHealthInstalled = isSportsHealthInstalled(context)
        if (!isSportsHealthInstalled) {
            Logger.i(TAG, "Sports Health is not installed")
            return 0
        }
        return try {
            // Bundle.getInt returns 0 for a missing key; a null metaData bundle throws here, and
            // the catch below turns that into 0.
            val metaValue =context.packageManager.getApplicationInfo(
                "com.hihonor.health",
                PackageManager.GET_META_DATA
            ).metaData.getInt("com.hihonor.health.healthkit")

            metaValue
        } catch (e: Exception) {
            Logger.e(TAG, e)
            0
        }
    }

    /**
     * 体育健康有没有安装
     * */
    fun isSportsHealthInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        return try {
            packageManager.getPackageInfo("com.hihonor.health", 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 判断是否过滤
     * 云控值为0，或体育健康元数据值大于等于云控值时返回 true
     * */
    fun isFilterCard(context: Context): Boolean {
        // If appConfigHandle is null, the chain yields null, toString gives "null", toIntOrNull
        // fails and CONTROL (0) is used; a non-numeric config value falls back the same way.
        val cloudControl = ContentCardClient.instance.appConfigHandle?.getAppConfig("hiboard_sport_health_card", CONTROL)
            .toString().toIntOrNull() ?: CONTROL

        val appId = getHealthKitValue(context)
        val tempValue1 = CONTROL == cloudControl
        // Example: threshold 3 with meta-data 5 filters the card; threshold 7 with meta-data 5
        // does not.
        val tempValue2 = CONTROL != cloudControl && cloudControl <= appId
        Logger.i(
            TAG,
            "isFilterCard --- cloud control = %s health meta-data = %s tempValue1 = %s tempValue2 = %s",
            cloudControl,
            appId,
            tempValue1,
            tempValue2
        )

        return tempValue1 || tempValue2
    }
}
