/*
 * Receives cached item views from a layout manager and sets alpha back to 1 on a card view whose
 * IPermanent tag reports the given card id. A null or empty card id never matches, so nothing is
 * restored then.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.DetectCacheViewListener
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger

class CardCacheViewListener(
    private val owner: CardFocusAnimator2,
    private val cardId: String?
) : DetectCacheViewListener {
    override fun onDetectCacheView(view: View?) {
        Logger.i(
            owner.tag,
            "cardFocusAnim resetCardIdItemStatus cache view $view"
        )
        view?.apply {
            if (isCard()
                && !cardId.isNullOrEmpty()
                && ((viewTag() as? IPermanent)?.cardId() == cardId)
            ) {
                alpha = 1F
            }
        }
    }
}
