/*
 * Singleton factory function that builds a new FrequencyCtrlReporter each time it is invoked.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.FrequencyCtrlReporter

internal object FastAppManagerDefaultFactory : () -> FrequencyCtrlReporter {
    override fun invoke(): FrequencyCtrlReporter {
        return FrequencyCtrlReporter()
    }

}
