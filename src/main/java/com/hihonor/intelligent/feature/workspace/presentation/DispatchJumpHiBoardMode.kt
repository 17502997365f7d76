package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import hiboard.JumpHiBoardState

internal class DispatchJumpHiBoardMode(
    private val jumpFromSource: String,
    private val notifyIdText: String,
    private val cardId: String,
    private val jumpData: String
) : () -> Unit {
    override fun invoke() {
        JumpHiBoardState.getJumpFromSource().value =
            jumpFromSource
        // When toIntSafely returns null, -1 is stored. For example, "42" gives 42.
        JumpHiBoardState.setJumpNotifyId(
            NumberUtils.toIntSafely(
                notifyIdText
            ) ?: -1
        )
        JumpHiBoardState.setJumpCardId(cardId)
        JumpHiBoardState.setJumpData(jumpData)
        // Logs the values read back from JumpHiBoardState, not the constructor arguments.
        Logger.d(
            "HiBoardWorkSpace", "dispatchJumpHiBoardMode " +
                "jumpFromSource = ${JumpHiBoardState.getJumpFromSource().value}, " +
                "jumpCardId = ${JumpHiBoardState.getJumpCardId()}, " +
                "jumpNotifyId = ${JumpHiBoardState.getJumpNotifyId()}"
        )
    }
}
