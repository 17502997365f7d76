package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/** A card counts as valid unless it has been marked invalid (null: not decided yet). */
object CardValidator {
    fun isValidCard(permanent: IPermanent?): Boolean = permanent?.isValidCard != false
}
