/*
 * Forwards each coroutine invocation to HiBoardCustHelper.instance.doAsync().
 */
package com.hihonor.intelligent.feature.workspace.presentation.workspace

import unnamed.HiBoardCustHelper

internal object WorkSpaceManagerInitJob {
    suspend operator fun invoke() {
        HiBoardCustHelper.instance.doAsync()
    }
}
