/*
 * Requests the remote daily selection for a channel under a newly generated request id. Any
 * failure is reported to tracking and yields an empty list.
 */
package com.hihonor.feed.service

import unnamed.BusinessException
import unnamed.CategoryInfo3
import unnamed.InfoStream
import unnamed.TrackEventManager

internal suspend fun HiFeedServiceManager.remoteDailySelectionCoroutine(
    channelInfo: CategoryInfo3
): List<InfoStream> {
    // The same id tags both the request and any error report, so the two can be linked.
    val requestId = TrackEventManager.instance.generateRequestId()
    return selectionRepository.getRemoteDailySelection(
        requestId,
        channelInfo,
        "101",
        "homescreen",
        "honorBoard"
    ).onFailure {exception ->
        if(exception is BusinessException){
            // Business errors report their error code; other failures are reported without one.
            TrackEventManager.instance.reportRequestError(
                errCode = exception.errorCode,
                pageId = requestId,
                rankType = "-1"
            )
        }else{
            TrackEventManager.instance.reportRequestError(
                pageId = requestId,
                rankType = "-1"
            )
        }
    }.getOrNull() ?: emptyList()
}
