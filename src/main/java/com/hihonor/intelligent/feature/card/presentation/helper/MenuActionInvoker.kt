/*
 * Wraps one permanent card so that three menu values passed to it are forwarded unchanged,
 * together with that card, to PermanentTrackHelper's recall tracking call.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * 功能概述: 定义菜单动作调用器，提供追踪菜单相关动作的接口。
 */
class MenuActionInvoker(private val permanent: IPermanent) : (Int, Int, Int?) -> Unit {

    /**
     * 功能概述：调度菜单动作，跟踪并记录菜单相关的行为。
     */
    fun dispatchMenuAction(first: Int, second: Int, third: Int?) {
        PermanentTrackHelper.instance.recallServiceCardCenterAppTracker(
            permanent,
            first,
            second,
            third,
        )
    }

    /**
     * The function-call form delegates to dispatchMenuAction, so both entry points report in the
     * same way.
     */
    override operator fun invoke(p1: Int, p2: Int, p3: Int?) =
        dispatchMenuAction(p1, p2, p3)
}
