/*
 * Carries a push event's user, time and family info, and checks whether the event time falls
 * within the last 24 hours.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.hihonor.servicecore.utils.NumberUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import unnamed.LayerPlaceholder

/**
 * 推送事件体领域模型，承载事件用户、时间和家庭信息。
 */
@JsonClass(generateAdapter = true)
data class PushEventBody(
    @Json(name = "userId")
    val userId: String? = null,
    @Json(name = "eventTime")
    var eventTime: String? = null,
    @Json(name = "familyInfo")
    val familyInfo: PushFamilyInfo? = null
) : LayerPlaceholder() {
    /**
     * 校验事件时间戳：为空时以当前时间填充并视为有效，否则判断是否在 24 小时内。
     * @return Boolean 时间戳是否有效
     */
    fun isEventTimeValid(): Boolean {
        // Side effect: a missing time is replaced with the current time, so later reads and
        // serialization see that stamped value.
        if (eventTime.isNullOrEmpty()) {
            // 以当前时间生成时间戳
            eventTime = System.currentTimeMillis().toString()
            return true
        }
        // A value that does not parse becomes 0, which lies far outside the window, so the check
        // fails.
        val time = NumberUtils.toLongSafely(eventTime) ?: 0L
        val timeDiff = System.currentTimeMillis() - time
        // 24小时  24 * 60 * 60 * 1000
        val timeValid = 24 * 60 * 60 * 1000 + 1L
        // The valid window is 0 to 86,400,000 ms inclusive. A timestamp in the future gives a
        // negative difference and also fails.
        return if (timeDiff in 0 until timeValid) { true } else {
            false
        }
    }

    companion object
}
