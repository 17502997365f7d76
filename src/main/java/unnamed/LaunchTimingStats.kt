/*
 * Gathers launch timing values into process-wide mutable state and reports them together as one
 * event. Each cost and time setter keeps only its first value until a reset; setSlideInfo instead
 * overwrites with any non-null argument. reportStats needs slide start time, full enter time and
 * process status, sends only the fields that are set, and then clears everything.
 */
package unnamed

import java.util.LinkedHashMap

object LaunchTimingStats {

    var reported = false
    var pendingCards = Pair("", 0)
    /**
     * -1 marks a start time that has not been recorded.
     */
    var sceneStartTime = -1L
    var slideStartTime = -1L
    var adStartTime = -1L
    private var adEndTime = -1L
    var defaultTimeEnabled = true

    // 上报字段
    private var startSlideTime: String? = null
    private var processStatus: String? = null
    private var fullEnterTime: String? = null
    private var showDefaultTime: String? = null
    private var loadedTime: String? = null
    private var adReturnCost: String? = null
    private var brainReturnCost: String? = null
    private var dataPostCost: String? = null
    private var viewRecCost: String? = null

    /**
     * Example: adStartTime 1000 and a current time of 1350 store "350". The end time it saves is
     * the starting point for recordViewRecCost, so call this one first.
     */
    fun recordDataPostCost() {
        if (adStartTime != -1L) {
            adEndTime = System.currentTimeMillis()
            dataPostCost = (adEndTime - adStartTime).toString()
        }
    }

    fun recordViewRecCost() {
        // Skipped until an ad start time is set, like recordDataPostCost.
        if (adStartTime == -1L) return
        val end = System.currentTimeMillis()
        viewRecCost = (end - adEndTime).toString()
    }

    fun setAdReturnCost(adCostTime: String) {
        if (adReturnCost == null) adReturnCost = adCostTime
    }

    fun setBrainReturnCost(brainCost: String) {
        if (brainReturnCost == null) brainReturnCost = brainCost
    }

    fun setShowDefaultTime(defaultTime: String) {
        // Ignored while defaultTimeEnabled is false, even when no value is set yet.
        if (showDefaultTime == null && defaultTimeEnabled) showDefaultTime = defaultTime
    }

    fun setFullEnterTime(fullEnterTime: String) {
        if (this.fullEnterTime == null) this.fullEnterTime = fullEnterTime
    }

    fun setLoadedTime(loadedTime: String) {
        if (this.loadedTime == null) this.loadedTime = loadedTime
    }

    fun setSlideInfo(startTime: String?, status: String?) {
        startTime?.let { startSlideTime = it }
        status?.let { processStatus = it }
    }

    fun reportStats() {
        // The early return keeps all collected values, so a later call can still report them once
        // the missing fields arrive.
        if (startSlideTime == null || fullEnterTime == null || processStatus == null) return
        val map = LinkedHashMap<String, String>()
        startSlideTime?.let { map["start_slide_time"] = it }
        processStatus?.let { map["process_status"] = it }
        fullEnterTime?.let { map["full_enter_time"] = it }
        showDefaultTime?.let { map["show_default_time"] = it }
        loadedTime?.let { map["loaded_time"] = it }
        adReturnCost?.let { map["ad_return_cost"] = it }
        brainReturnCost?.let { map["brain_return_cost"] = it }
        dataPostCost?.let { map["data_post_cost"] = it }
        viewRecCost?.let { map["view_rec_cost"] = it }
        ServiceContainer.instance.eventTracker?.reportEvent(1, "887801010013", map)
        // Resetting after the report means the next launch starts with empty fields and all start
        // times back at -1.
        resetStats()
    }

    fun resetStats() {
        reported = false
        pendingCards = Pair("", 0)
        slideStartTime = -1L
        adStartTime = -1L
        adEndTime = -1L
        defaultTimeEnabled = true
        sceneStartTime = -1L
        startSlideTime = null
        processStatus = null
        fullEnterTime = null
        showDefaultTime = null
        loadedTime = null
        adReturnCost = null
        brainReturnCost = null
        dataPostCost = null
        viewRecCost = null
    }
}
