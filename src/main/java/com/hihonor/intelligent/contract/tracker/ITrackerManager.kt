/*
 * Tracking contract that keeps status switches and an identifier, and records events either at
 * once or as start, end and cancel calls that share type, event id and source. It also measures
 * view fluency between a start call and an end call named by task, and flushes reports for lists
 * of event types.
 */
package com.hihonor.intelligent.contract.tracker

import android.view.View
import java.util.LinkedHashMap

interface ITrackerManager {

    fun init()

    fun updatePersonalizeServiceStatus(isOpen: Boolean)

    fun getPersonalizeServiceStatus(): Boolean

    fun updateUserExperienceStatus(isOpen: Boolean)

    fun getUserExperienceStatus(): Boolean

    fun updateVideoAutoPlayState(open: Boolean)

    fun updateOaid(oaid: String)

    /**
     * Params is a LinkedHashMap, so keys keep their insertion order.
     */
    fun trackEvent(eventType: Int, eventId: String, params: LinkedHashMap<String, String>)

    fun trackEventForUUID(eventType: Int, eventId: String, params: LinkedHashMap<String, String>)

    fun trackStartHa(type: Int, eventId: String, from: String)

    fun trackEndHa(
        type: Int,
        eventId: String,
        from: String,
        params: LinkedHashMap<String, String>?
    )

    fun cancelEventHa(type: Int, eventId: String, from: String)

    fun startFluencyDetect(
        type: Int, taskName: String, mainView: View, onMetricsCallback: ((Long, Long) -> Unit),
        onMaxMetricsCallback: () -> Unit
    )

    fun endFluencyDetect(taskName: String)
    fun allowToTrack(call: () -> Unit)
    fun getServiceUrl(): String

    fun flushReport(eventTypes: List<Int>, check: Boolean)

    fun flushReportForUUID(eventTypes: List<Int>, check: Boolean)

    /**
     * 应用生命周期缓存事件上报，按顺序上报
     */
    fun trackEventAppStatus(eventId: String)
}
