/*
 * Writes the details of a jump into the shared HiBoardState when invoked: the source, the notify
 * index, the card id and the jump URL, and then logs them.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import unnamed.HiBoardState

internal class DispatchJumpHiBoardMode(
    private val jumpFromSource: String,
    private val notifyIdText: String,
    private val cardId: String,
    private val jumpData: String
) : () -> Unit {
    override fun invoke() {
        HiBoardState.jumpFromSource.value =
            jumpFromSource
        // When toIntSafely gives null, the index falls back to -1.
        HiBoardState.sourceIndex =
            NumberUtils.toIntSafely(
                notifyIdText
            ) ?: -1
        HiBoardState.cardId = cardId
        HiBoardState.jumpUrl = jumpData
        // Logs the values read back from HiBoardState, not the constructor arguments.
        Logger.d(
            "HiBoardWorkSpace", "dispatchJumpHiBoardMode " +
                "jumpFromSource = ${HiBoardState.jumpFromSource.value}, " +
                "jumpCardId = ${HiBoardState.jumpCardId}, " +
                "jumpNotifyId = ${HiBoardState.jumpNotifyId}"
        )
    }
}
