package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import recall.RecallReporter

/**
 * Forwards stat values for recommend-permanent cards to the reporter.
 */
object CloseStatReporter : (Int, Int, Int?) -> Unit {
    override fun invoke(kind: Int, eventType: Int, closeType: Int?) {
        // eventType and closeType pass through unchanged; closeType may be null.
        RecallReporter.getInstance().reportStat(kind, eventType, closeType)
    }
}
