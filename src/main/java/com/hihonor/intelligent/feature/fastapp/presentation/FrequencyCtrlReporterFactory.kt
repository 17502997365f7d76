/*
 * Factory function object that builds a new FrequencyCtrlReporter on every invocation, with no
 * caching.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.FrequencyCtrlReporter

internal object FrequencyCtrlReporterFactory : Function0<FrequencyCtrlReporter> {
    override fun invoke(): FrequencyCtrlReporter {
        return FrequencyCtrlReporter()
    }
}
