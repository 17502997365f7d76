/*
 * Wraps a Boolean result as a function value. When invoked, it passes that result, with the stored
 * permanents and string, to the permanent manager's handleNfbResult.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import unnamed.DependencyRegistry2

class NfbResultCallback(
        val permanents: List<IPermanent>,
        val str: String,
    ) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        (DependencyRegistry2
            .permanentManager
            .handleNfbResult(result, permanents, str))
    }
}
