/*
 * Reads a bundled JSON asset that lists battery types, parses it with Moshi into BatteryTypeJson
 * entries, and maps each one to a BatteryInfoModel. The suspend call waits on a coroutine launched
 * in GlobalScope on the Default dispatcher, and each exit path resumes the caller once. A missing
 * reader or empty parse gives an empty list, while any thrown error gives null.
 */
package com.hihonor.batterycard.data.preset

import com.hihonor.batterycard.data.network.model.BatteryTypeJson
import com.hihonor.batterycard.data.network.model.toDomainModel
import com.hihonor.batterycard.domain.model.BatteryInfoModel
import com.hihonor.batterycard.utils.globalContext
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/*
 * BatteryCard
 * @description:
 *   预置的文件解析数据
 */
internal class BatteryTypePresetService {

    /*
     * @description:
     *   获取预置文件中电池信息
     * @param:
     *   filetName: 文件名称
     * @return:
     *   解析失败时为null
     */
    public suspend fun getPresetAllBatteryInfoAsync(
        filetName: String = FILE_NAME
    ): List<BatteryInfoModel>? = suspendCoroutine { continuation ->
        GlobalScope.launch(Dispatchers.Default) {
            try {
                val presetFileContent =
                    globalContext.assets?.open(filetName)?.bufferedReader()?.use { it.readText() }
                        ?: run {
                            // A null anywhere in the assets chain resumes with an empty list, and
                            // the early return stops the later resume from running a second time.
                            continuation.resume(arrayListOf())
                            return@launch
                        }
                val typeJsonList =
                    MoshiUtils.fromJson<List<BatteryTypeJson>>(
                        presetFileContent,
                        Types.newParameterizedType(List::class.java, BatteryTypeJson::class.java)
                    )

                // If Moshi returns null, the result becomes an empty list rather than null.
                val models = typeJsonList?.map {
                    it.toDomainModel(0) // 预置文件解析的dataUpdateTime设置为0
                } ?: arrayListOf()

                continuation.resume(models)
            } catch (e: Throwable) {
                // Any exception, such as open failing on a missing file or malformed JSON, is
                // logged and reported as null, which callers can tell apart from an empty list.
                LogUtils.e(e)
                continuation.resume(null)
            }
        }
    }

    companion object {
        public const val FILE_NAME: String = "presetBatteryType.json"
    }
}
