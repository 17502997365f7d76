/*
 * Fluent ITrackerBuilder that collects event fields into one insertion-ordered string map. Each
 * setter stores its value under a fixed key, except setStartTime and setEndTime, which ignore
 * their argument. build returns a copy and then clears the internal map, so the same builder can
 * be reused for the next event.
 */
package com.hihonor.intelligent.feature.tracker

import com.hihonor.intelligent.contract.tracker.ITrackerBuilder
import unnamed.AppLogger as Logger

class TrackerBuilderImpl : ITrackerBuilder {

    /**
     * Created on first use; setting a key again replaces its value but keeps its original
     * position.
     */
    private val eventMap: LinkedHashMap<String, String> by lazy(EventMapSupplier)

    /**
     * Event source ID
     */
    override fun setEventSource(eventSource: String): ITrackerBuilder {
        eventMap["eventSource"] = eventSource
        return this
    }

    /**
     * Show ID
     */
    override fun setShowId(showId: String): ITrackerBuilder {
        eventMap["showId"] = showId
        return this
    }

    /**
     * timestamp
     */
    override fun setTimeStamp(tineStamp: Long): ITrackerBuilder {
        eventMap["timeStamp"] = tineStamp.toString()
        return this
    }

    /**
     * Service ID
     */
    override fun setBusinessId(businessId: String): ITrackerBuilder {
        eventMap["businessId"] = businessId
        return this
    }

    /**
     * Exposure ratio
     */
    override fun setExposurePercent(percent: Double): ITrackerBuilder {
        // An out-of-range ratio is only logged and is still stored; for example, 1.5 is saved as
        // "1.5".
        if (percent <= 0 || percent > 1) {
            Logger.warn("Wrong exposure ratio = $percent")
        }
        eventMap["exposureRatio"] = percent.toString()
        return this
    }

    /**
     * Exposure duration
     */
    override fun setExposureTotalTime(totalTime: Long): ITrackerBuilder {
        // Zero or negative times are logged but still stored.
        if (totalTime <= 0) {
            Logger.warn("Wrong total time = $totalTime")
        }
        eventMap["totalTime"] = totalTime.toString()
        return this
    }

    /**
     * Start time. The value is not recorded.
     */
    override fun setStartTime(startTime: Long): ITrackerBuilder {
        return this
    }

    /**
     * End time. The value is not recorded.
     */
    override fun setEndTime(endTime: Long): ITrackerBuilder {
        return this
    }

    override fun canExposure(): Boolean {
        // Always true, whatever fields have been set.
        return true
    }

    /**
     * Click destination
     */
    override fun setClickDestination(clickDestination: String): ITrackerBuilder {
        eventMap["clickDestination"] = clickDestination
        return this
    }

    /**
     * Event description
     */
    override fun setDetailedEventDescription(detailedDescription: String): ITrackerBuilder {
        eventMap.put("detailedEventDescription", detailedDescription)
        return this
    }

    /**
     * Custom, specific service type information; only added when key and value are valid.
     */
    override fun addCustomMap(key: String, value: String): ITrackerBuilder {
        // The pair is dropped silently if either side fails isInvalid.
        if (!key.isInvalid() && !value.isInvalid()) {
            eventMap[key] = value
        }
        return this
    }

    /**
     * Build
     */
    override fun build(): LinkedHashMap<String, String> {
        // The copy is taken before clearing, so the returned map is unaffected. An empty map still
        // gets returned after the warning.
        val map = LinkedHashMap<String, String>(eventMap)
        if (map.isEmpty()) {
            Logger.warn("map is null while building map")
        }
        eventMap.clear()
        return map
    }
}
