/*
 * Collects tracking event fields into one insertion-ordered string map through chained setters,
 * and keeps a start/end time window for exposure. build() writes the window length (end minus
 * start) into the map as the total time, then returns the map. canExposure() reports true once
 * that window is longer than 3000 ms while isExposure is false. Only the first positive start time
 * is kept, so reset() must run before a new window can begin.
 */
package com.hihonor.intelligent.feature.tracker.model

import com.hihonor.intelligent.contract.tracker.ITrackerBuilder
import unnamed.AppLogger as Logger
import unnamed.StringUtils

internal class BTrackerBuilder : ITrackerBuilder {

    private var isExposure: Boolean = false

    private val eventMap: LinkedHashMap<String, String> by lazy {
        LinkedHashMap()
    }

    private var startTime: Long = 0

    private var endTime: Long = 0

    override fun setEventSource(eventSource: String): ITrackerBuilder {
        eventMap["eventSource"] = eventSource
        return this
    }

    override fun setBusinessId(businessId: String): ITrackerBuilder {
        eventMap["businessId"] = businessId
        return this
    }

    override fun setShowId(showId: String): ITrackerBuilder {
        eventMap["showId"] = showId
        return this
    }

    override fun setDetailedEventDescription(detailedDescription: String): ITrackerBuilder {
        eventMap["detailedEventDescription"] = detailedDescription
        return this
    }


    /**
     * The long is stored as its decimal string, like every other value in the map.
     */
    override fun setTimeStamp(tineStamp: Long): ITrackerBuilder {
        eventMap["timeStamp"] = tineStamp.toString()
        return this
    }

    override fun setClickDestination(clickDestination: String): ITrackerBuilder {
        eventMap["clickDestination"] = clickDestination
        return this
    }


    /**
     * 区间内最大可见比率
     */
    override fun setExposurePercent(percent: Double): ITrackerBuilder {
        // A ratio outside (0, 1] is only logged; it is still stored.
        if (percent <= 0 || percent > 1) {
            Logger.instance.log("Wrong exposure ratio = $percent")
        }
        eventMap["exposureRatio"] = percent.toString()
        return this
    }

    /**
     * 全部的可见时长
     */
    override fun setExposureTotalTime(totalTime: Long): ITrackerBuilder {
        if (totalTime <= 0) {
            Logger.instance.log("Wrong total time = $totalTime")
        }
        eventMap["totalTime"] = totalTime.toString()
        return this
    }

    override fun addCustomMap(key: String, value: String): ITrackerBuilder {
        // Pairs with an empty key or value are dropped; a repeated key overwrites the earlier
        // value but keeps its first position in the LinkedHashMap.
        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
            eventMap[key] = value
        }
        return this
    }


    override fun build(): LinkedHashMap<String, String> {
        // Overwrites any earlier totalTime: start 1000 and end 4500 give "3500". Without
        // setEndTime, end stays 0, so the value is negative and gets logged.
        setExposureTotalTime(getExposureTime())
        // Returns the builder's own map, so later setter calls still change it.
        return eventMap
    }

    override fun canExposure(): Boolean {
        // The check is strict: 1000 to 4001 gives 3001 and true, while exactly 3000 gives false.
        return getExposureTime() > 3000 && !isExposure
    }

    override fun setStartTime(startTime: Long): ITrackerBuilder {
        // A start of zero or below does not count as started, so the next call can still set it.
        if (!hasStartTracker()) {
            this.startTime = startTime
        }
        return this
    }

    override fun setEndTime(endTime: Long): ITrackerBuilder {
        this.endTime = endTime
        return this
    }

    private fun getExposureTime(): Long {
        return this.endTime - this.startTime
    }

    fun hasStartTracker(): Boolean {
        return this.startTime > 0
    }

    fun obtain() {
        if (canReset()) {
            reset()
        } else {
            BTrackerBuilder()
        }
    }

    private fun canReset(): Boolean {
        return !hasStartTracker()
    }

    /**
     * isExposure is left as it is; only the map and the time window are cleared.
     */
    fun reset() {
        this.eventMap.clear()
        this.startTime = 0
        this.endTime = 0
    }
}
