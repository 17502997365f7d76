package com.hihonor.contentcard.myhealth.domain.model.health

import android.util.SparseArray
import androidx.collection.LongSparseArray
import androidx.collection.forEach
import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.JsonClass
import unnamed.DateUtils
import unnamed.HealthCardModel
import unnamed.MathUtils
import unnamed.Pair2
import unnamed.Tuple3
import unnamed.UnaryFunction

/**
 * The 6 passed to HealthCardModel becomes this model's dataType.
 */
@JsonClass(generateAdapter = true)
data class BloodOxygenSimpled(
    val bloodOxygenList: List<BloodOxygen>? = null
) : HealthCardModel(6) {
    /**
     * 低血氧次数
     */
    fun countLowReadings(): Int {
        // A null list gives 0, and any reading at or below 89 counts as low.
        if (bloodOxygenList == null) return 0
        var count = 0
        bloodOxygenList.forEach {
            if (it.bloodOxygen <= 89) count++
        }
        return count
    }

    /**
     * 转换成卡片模型
     */
    fun toChartModel(): ArrayList<Tuple3<Int, Int, Boolean>?> {
        // 找不到范围内的数据，则丢弃数据
        if (bloodOxygenList.isNullOrEmpty()) return arrayListOf()

        // This is the half-hour slot of the current time, clamped to 0..47; for example, 14:45 is
        // 885 minutes, giving slot 29.
        val firstShowIndex =
            (DateUtils.minuteOfDay(DateUtils.timeMillisToCalendar(System.currentTimeMillis())) / 30).run {
                if (this >= 48) 47 else this
            }
        Logger.d("BloodOxygenSimpled", "toChartModel firstShowIndex: $firstShowIndex")

        val bloodSignGroupBy = LongSparseArray<ArrayList<BloodOxygen>>()
        // 每个时段是否存在标记
        val bloodSignExist = LongSparseArray<Boolean>()
        bloodOxygenList.forEach {
            // Readings are grouped by the half-hour slot of their local time of day.
            val startOfDayTimestamp = (DateUtils.minuteOfDay(DateUtils.timeMillisToCalendar(it.timestamp)) / 30).toLong()
            bloodSignGroupBy.get(startOfDayTimestamp)?.let { samples -> samples.add(it) }
                ?: bloodSignGroupBy.put(startOfDayTimestamp, arrayListOf(it))

            // A slot's flag stays true only while every reading is above 89, and the first low
            // reading makes it false for that slot.
            val isNormal = if (it.bloodOxygen > 89) 1 else 0
            // 缓存正常状态特征
            bloodSignExist.put(startOfDayTimestamp,
                    bloodSignExist.get(startOfDayTimestamp, true) && isNormal == 1)
        }
        val bloodEntriesDay = SparseArray<Pair2<Int, Boolean>>()
        bloodSignGroupBy.forEach { startOfDayTimestamp: Long, samples: ArrayList<BloodOxygen> ->
            val minutesFromDayStart = startOfDayTimestamp.toInt() * 30
            // The slot's mean is rounded; for example, readings 95, 96 and 88 average 93.
            val averageBloodSign = MathUtils.roundToInt(DateUtils.averageOf(samples, BloodOxygenValueGetter))
            val keyTime = minutesFromDayStart / 30
            var isExcepted = false
            if (averageBloodSign > 89) {
                // The entry is marked when the slot's average is normal (above 89) but at least one
                // reading was at or below 89.
                isExcepted = !bloodSignExist.get(startOfDayTimestamp, true)
            }
            bloodEntriesDay.put(keyTime, Pair2(averageBloodSign, isExcepted))
        }

        val mutableBloodEntries = mutableListOf<Tuple3<Int, Int, Boolean>?>()
        // The result always has 48 half-hour slots, with null for slots that have no data so each
        // index still matches its time of day.
        repeat((48)) {
            bloodEntriesDay[it]?.let { o ->
                mutableBloodEntries.add(Tuple3(o.first, 0, o.second))
            } ?: run {
                mutableBloodEntries.add(null)
            }
        }
        return ArrayList(mutableBloodEntries)
    }

    private object BloodOxygenValueGetter : UnaryFunction<BloodOxygen, Double> {
        override fun invoke(it: BloodOxygen): Double {
            return it.bloodOxygen.toDouble()
        }
    }
}
