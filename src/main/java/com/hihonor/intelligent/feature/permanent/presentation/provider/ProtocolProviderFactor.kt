/*
 * Gates a chain of permanent-card factors on the user's privacy agreement. When the injected
 * privacy protocol reports a signed status, the decision passes to the next factor; otherwise the
 * chain stops with "1". The Kodein containers are read lazily from the application context, so the
 * protocol is looked up through them on first use.
 */
package com.hihonor.intelligent.feature.permanent.presentation.provider

import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.card.ISmartSpacePermanent
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import org.kodein.di.DI
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instanceOrNull
import unnamed.AppContext
import unnamed.DIContextHolder
import unnamed.PermanentFactor

internal class ProtocolProviderFactor : PermanentFactor(), DIAwareEx {
    override val di: DI by lazy { (AppContext.get() as DIAwareEx).di }
    override val diCore: DI by lazy { (AppContext.get() as DIAwareEx).diCore }
    override val diFloor: DI by lazy { (AppContext.get() as DIAwareEx).diFloor }
    override val diTrigger: DITrigger? = null
    override val diContext: DIContext<*>
        get() = DIContextHolder.context

    private val privacyProtocol: IPrivacyProtocol? by instanceOrNull()

    override fun handle(
        permanent: ISmartSpacePermanent,
        permanents: List<IPermanent>,
        smartSpacePermanents: List<ISmartSpacePermanent>?
    ): String {
        // A missing protocol counts as unsigned. With no next factor, a signed status yields "0".
        return if (privacyProtocol?.querySignStatus() == true) {
            nextFactor?.handle(permanent, permanents, smartSpacePermanents) ?: "0"
        } else {
            "1"
        }
    }
}
