/*
 * Declares event tracking: SDK init, plain, UUID and stream events, paired start, end and cancel
 * calls keyed by a nullable session id, flushing by code list, and the ids and service URL used.
 */
package com.hihonor.express.interfaces

import java.util.LinkedHashMap

interface ITrackerManager {
    fun initTrackerSDK()
    fun getTrackSeq(): String
    fun trackEventWithUUID(eventId: Int, eventName: String,
        params: LinkedHashMap<String, String>)

    fun trackEvent(eventId: Int, eventName: String, params: LinkedHashMap<String, String>)
    fun onStreamEvent(eventId: Int, eventName: String,
        params: LinkedHashMap<String, String>)

    fun clearCachedData()
    fun setOaID(oaId: String)
    fun setHonorOaId(honorOaId: String)
    fun getSdkServiceUrl(): String
    /**
     * Has an empty default body, so implementers may leave crash-scene tracking out.
     */
    fun trackCrashScene(sceneCallBack: (LinkedHashMap<String, String>) -> Unit) {}
    fun trackStartHa(eventId: Int, eventName: String, sessionId: String?)
    fun trackEndHa(eventId: Int, eventName: String, sessionId: String?,
        params: LinkedHashMap<String, String>)

    fun cancelEventHa(eventId: Int, eventName: String, sessionId: String?)
    fun flush(trackCodesArray: List<Int>)
    fun trackEventAppStatus(eventName: String)
}
