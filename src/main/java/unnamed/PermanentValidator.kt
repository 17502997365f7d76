/*
 * Decides whether a card entry counts as valid, caching the card-id and factory check in the
 * entry's isValidCard field on first call; an operation-shielded entry is never valid.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * 卡片内容有效性判断
 */
object PermanentValidator {
    fun isValidPermanent(permanent: IPermanent?): Boolean {
        if (permanent == null) return false
        if (permanent.isValidCard == null) {
            permanent.isValidCard =
                CardHelperUtils.hasValidCardId(permanent) && PermanentFactory.shouldHandle(
                    "PERMANENT", permanent
                )
        }
        return !permanent.isOpShielded() && (permanent.isValidCard ?: true)
    }
}
