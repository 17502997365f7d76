/*
 * Turns the stress measurements into a 48-point chart series, one point per 30-minute index of the
 * day, for a HealthCardModel built with 8. Measurements are grouped by the slot start that
 * toSlotStart gives for their time. Each group is reduced to one score, and indexes with no group
 * hold -1.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import android.annotation.SuppressLint
import androidx.collection.LongSparseArray
import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.JsonClass
import kotlin.math.roundToInt
import unnamed.HealthCardModel
import unnamed.averageOf
import unnamed.minuteOfDay
import unnamed.toCalendar
import unnamed.toSlotStart

@JsonClass(generateAdapter = true)
data class StressDetailSimpled(val stressDetailList: List<StressDetail>? = null)
    : HealthCardModel(8){
    /**
     * 生成 48 个点位（每 30 分钟一个）的折线图数据，无数据的点位为 -1
     */
    @SuppressLint("NewApi")
    fun toChartModel(): List<Int> {
        // Null or empty input returns an empty list, not 48 placeholders.
        if (stressDetailList.isNullOrEmpty()) {
            return ArrayList()
        }
        var hour = minuteOfDay(toCalendar(System.currentTimeMillis())) / 30

        if (hour >= 48) {
            hour = 47
        }
        Logger.d("StressDetailSimpled", "toChartModel firstShowIndex: $hour")

        // LongSparseArray keeps its keys sorted, so groups are visited in ascending slot-start
        // order.
        val map = LongSparseArray<ArrayList<StressDetail>>()
        for (t in stressDetailList) {
            //按时间段分组，key 为时间段起点的毫秒值
            val key = toSlotStart(toCalendar(t.measureTime)).timeInMillis
            when (val group = map.get(key)) {
                null -> map.put(key, ArrayList<StressDetail>().apply { add(t) })
                //value不为空
                else -> group.add(t)
            }
        }
        Logger.d("StressDetailSimpled", "toChartModel group: $map")
        val result = HashMap<Int, Int>()

        val listSize = map.size()
        for (listIndex in 0 until listSize) {
            val (t, u) = map.keyAt(listIndex) to map.valueAt(listIndex)
            val indexTime = minuteOfDay(toCalendar(t))
            //每 30 分钟一个下标，取该时间段内的最大值
            val maxPressure = u.maxOf { it.score }
            // The index comes from the slot start's minute of day, so groups from different days
            // with the same time of day share an index, and the later one overwrites the earlier.
            val index = indexTime / 30
            // Example: scores 40 and 51 give a max of 51, so the point is the average 45.5 rounded
            // to 46; scores 40 and 70 give 70.
            if (maxPressure < 60) {
                //最大值低于 60 时取平均值
                result[index] = u.averageOf { it.score.toDouble() }.roundToInt()
            } else {
                result[index] = maxPressure
            }

        }
        Logger.d("StressDetailSimpled", "toChartModel HashMap: $result")
        val iterator = ArrayList<Int>()
        for (i in 0 until 48) {
            if (result[i] != null) {
                iterator.add(result[i]!!)
            } else {
                iterator.add(-1)
            }
        }
        Logger.d("StressDetailSimpled", "toChartModel dataList: $iterator")
        return iterator

    }
}
