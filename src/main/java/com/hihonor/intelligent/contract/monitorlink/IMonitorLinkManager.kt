/*
 * Declares fetching link info by type, tracking a cost-and-error event, and starting or stopping
 * retries.
 */
package com.hihonor.intelligent.contract.monitorlink

/**
 * monitor工具接口
 */
interface IMonitorLinkManager {
    fun getMonitorLinkInfo(linkType: Long)
    fun trackMonitorLinkEvent(timeCost: String, errorInfo: String)
    fun tryAgainMonitorLinkEvent()
    fun stopTryAgainMonitorLinkEvent()
}
