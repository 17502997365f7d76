/*
 * Defines a rule with an on/off switch and a per-record decision on whether an OperationInfo
 * should be reported.
 */
package com.hihonor.servicecore.reddot.service.rule

import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import unnamed.AppEventTracker

/**
 * 红点上报规则接口
 */
interface IGetActivityRule {
    /**
     * 是否启用该规则
     */
    fun isEnabled(): Boolean

    fun shouldReport(info: OperationInfo, trackerService: AppEventTracker): Boolean
}
