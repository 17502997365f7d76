/*
 * When `ClosePolicy` is enabled, the call is passed to the next resolver in the chain, with "0" if
 * there is none. Otherwise it returns "1" directly.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * 常驻卡关闭开关，true是未关闭，false是已关闭
 */
class PermanentCardResolver : PermanentCardBaseResolver() {

    override fun resolve(
        permanent: IPermanent,
        permanentCardAndSetCards: List<IPermanent>,
        enabledOrder: List<IPermanent>?
    ): String {
        return if (ClosePolicy.isEnabled()) {
            next?.resolve(permanent, permanentCardAndSetCards, enabledOrder) ?: "0"
        } else {
            "1"
        }
    }
}
