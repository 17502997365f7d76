/*
 * Forwards a card state, a code and an optional transfer code unchanged to the stat reporter
 * singleton.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import recall.StatReporter

/**
 * 推荐卡状态上报
 */
private object RecommendCardReporter : (Int, Int, Int?) -> Unit {

    override fun invoke(recommendCardState: Int, code: Int, transferCode: Int?) {
        StatReporter.getInstance().reportCardState(recommendCardState, code, transferCode)
    }
}
