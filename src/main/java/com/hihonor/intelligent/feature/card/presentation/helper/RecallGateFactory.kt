/*
 * Builds a new RecallGate on every call instead of sharing one.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import unnamed.RecallGate

internal object RecallGateFactory : () -> RecallGate {
    override fun invoke(): RecallGate {
        return RecallGate()
    }
}
