/*
 * Key names for tracking parameters, collected in one object so callers share the same strings.
 */
package com.hihonor.contentcard.cardbase.common

object TrackKey {
    const val BTN_NAME = "btn_name"
    const val EVENT_TYPE = "event_type"
    const val DIST_PKG = "dist_pkg"
    const val TP_ID = "tp_id"
    const val CARD_NAME = "card_name"
    const val MODULE_ID = "module_id"
    const val REQUEST_TYPE = "request_type"
    const val STAGE = "stage"
    const val REQUEST_ID = "request_id"
    const val CODE = "code"
    const val GESTURE_EVENT = "gesture_event"
    /**
     * The constant is named EXPOSE_DURATION, but its key string is "exposure_duration", so search
     * by value when matching logged fields.
     */
    const val EXPOSE_DURATION = "exposure_duration"
    const val DIST_RESULT = "dist_result"
    const val STATUS = "status"
    const val INDEX = "index"
    const val POSITION = "position"
}
