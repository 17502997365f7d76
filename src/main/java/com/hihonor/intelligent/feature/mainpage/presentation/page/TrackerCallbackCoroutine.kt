/*
 * Builds an ordered key map for an analytics event, reports it, waits a random number of whole
 * seconds, then applies a type filter. The caller stays suspended through the wait.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import kotlin.random.Random
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import unnamed.AnalyticsDelegate

suspend fun trackerCallbackCoroutine(
    event: String,
    stage: String,
    serviceId: String?,
    cardId: String?,
    msgSrc: String,
    msgId: String?,
    batchId: String?,
    type: String?,
    reportInfo: String?,
): Unit =
    coroutineScope {
        // The linked map keeps keys in insertion order, and null strings become "".
        val keyMap = linkedMapOf<String, String>().apply {
            put("stage", stage)
            put("service_id", serviceId ?: "")
            put("card_id", cardId ?: "")
            put("msg_src", msgSrc)
            put("msg_id", msgId ?: "")
            put("batch_id", batchId ?: "")
            if (type != null) {
                // 如果 type 是 NPS，设置为 "1"；否则设置为 "-1"
                put("type", "1".takeIf { type.equals("NPS", true) } ?: "-1")
            } else {
                // 如果 type 为 null，设置为 "0"
                put("type", "0")
            }
            // For "jumpBottomBooth" the report_info key is left out entirely.
            if (msgSrc != "jumpBottomBooth") {
                put("report_info", reportInfo ?: "")
            }
        }
        AnalyticsDelegate.trackEvent(0, event, keyMap)
        // 随机延迟 0~15 秒
        delay(Random.nextInt(0, 15) * 1000L)
        // Runs only after the delay finishes, unless the scope is cancelled first.
        AnalyticsDelegate.setTypeFilter(listOf(0), true)
    }
