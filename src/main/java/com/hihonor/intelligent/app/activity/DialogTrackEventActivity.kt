/*
 * Sends dialog analytics for subclasses. onCreate sends one event with the subclass's dialog id
 * and name. onDestroy sends a second event only when eventType differs from its default "2". Each
 * event is skipped when getDialogId returns an empty string.
 */
package com.hihonor.intelligent.app.activity

import android.os.Bundle
import com.hihonor.servicecore.utils.Logger
import org.json.JSONObject
import unnamed.AnalyticsDelegate
import unnamed.MineUtils

open class DialogTrackEventActivity : BaseChildDialogActivity() {

    open fun getDialogId(): String {
        return ""
    }

    open fun getDialogName(): String {
        return ""
    }

    /**
     * JvmName renames the property's JVM setter so it does not clash with setEventType(String)
     * declared below.
     */
    @set:JvmName("eventTypeValue")
    var eventType = "2"

    /** The screens set the event type in this call form. */
    fun setEventType(type: String) {
        eventType = type
    }

    fun trackDialogEvent() {
        if (getDialogId() == "") {
            Logger.d("DialogTrackEventActivity", "restrict point to HA")
            return
        }

        // LinkedHashMap keeps the keys in insertion order: dialog_id, dialog_name, dialog_event,
        // then extra.
        val map = LinkedHashMap<String, String>()
        map["dialog_id"] = getDialogId()
        map["dialog_name"] = getDialogName()
        map["dialog_event"] = eventType
        // tp_id is "A04" only when the default page name is "mine_page", otherwise "A03". If
        // building the JSON throws, extra is omitted and the event is still sent.
        var frontPage = "A03"
        if (MineUtils.getDefaultPageName() == "mine_page") {
            frontPage = "A04"
        }
        try {
            val jsonObj = JSONObject().apply {
                put("tp_id", frontPage)
            }
            map["extra"] = jsonObj.toString()
        } catch (e: Exception) {
            Logger.e(
                "DialogTrackEventActivity",
                "frontPageDialogTrackEvent e: " + e.message
            )
        }

        AnalyticsDelegate.trackEvent(
            0,
            "880501123",
            map
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackDialogEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // For example, ChildDialogActivity's positive button sets "1", so closing through it
        // produces a create event and a destroy event. Closing with back leaves "2", so only the
        // create event is sent.
        if (eventType != "2") {
            trackDialogEvent()
        }
    }

}
