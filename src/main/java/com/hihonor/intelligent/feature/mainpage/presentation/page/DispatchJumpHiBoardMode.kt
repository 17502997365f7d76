/*
 * Copies the jump source, source index, jump URL and deep link into HiBoardState, then logs the
 * resulting jump state.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import com.hihonor.servicecore.utils.Logger
import unnamed.HiBoardState

internal class DispatchJumpHiBoardMode(
    private val fromSource: String,
    private val sourceIndex: Int,
    private val jumpUrl: String,
    private val deepLink: String
) : Function0<Unit> {
    override fun invoke() {
        // jumpFromSource is a holder written through .value, unlike the plain fields set below.
        HiBoardState.jumpFromSource.value = fromSource
        HiBoardState.sourceIndex = sourceIndex
        HiBoardState.jumpUrl = jumpUrl
        HiBoardState.deepLink = deepLink
        // jumpCardId and jumpNotifyId are only read for the log; this class does not set them.
        Logger.d(
            "ServicePageBase","dispatchJumpHiBoardMode jumpFromSource = ${HiBoardState.jumpFromSource.value}, jumpCardId = ${HiBoardState.jumpCardId}, jumpNotifyId = ${HiBoardState.jumpNotifyId}"
        )
    }
}
