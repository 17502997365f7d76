package unnamed

import android.annotation.SuppressLint
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.CardObject
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.util.LinkedHashMap

private const val TAG = "PermanentCardCache"

/**
 * 存储常驻的卡片
 */
object PermanentCardCache {
    /**
     * Insertion order is kept, and replacing an existing key keeps its position in iteration.
     */
    private val cardMap = LinkedHashMap<String, CardObject>()

    @SuppressLint("NewApi")
    fun clearCardCache(needMarkRemove: Boolean) {
        Logger.i(TAG, "clearCardCache needMarkRemove=$needMarkRemove")
        if (needMarkRemove) {
            cardMap.forEach {
                it.value.view?.markRemoved()
            }
        }
        cardMap.clear()
    }

    fun isCardShown(key: String?): Boolean {
        // False when the key is missing or the card has no view, not only when it is a
        // placeholder.
        return cardMap[key]?.view?.isPlaceHolder() == false
    }

    fun removeCardCache(key: String?, needMarkRemove: Boolean) {
        if(needMarkRemove) {
            // The view is marked before removal, while it can still be reached through the map.
            cardMap[key]?.view?.markRemoved()
        }
        val card = cardMap.remove(key)
        card?.let { Logger.i(TAG, "removeCardCache for ${card.iPermanent?.cardName()}, permanentKey=${key}, needMarkRemove=${needMarkRemove}") }
    }

    fun setCardCache(permanentKey: String, cardObject: CardObject) {
        val cacheExist = cardMap.containsKey(permanentKey)
        cardMap[permanentKey] = cardObject
        val cardName = cardObject.iPermanent?.cardName()
        Logger.i(TAG, "setCardCache for ${cardName}, cacheExist=${cacheExist}, viewHash=${cardObject.view?.hashCode() ?: 0}")
        // Replacing an existing key is allowed. It logs the caller's stack unless isSSLSafe1 is
        // true.
        if(cacheExist && !BuildConfigEx.isSSLSafe1()) {
            Logger.w(TAG, "setCardCache for $cardName but already exist, stackTrace=${Thread.currentThread().stackTrace.joinToString("\n")}")
        }
    }

    fun getCardMap(): Map<String, CardObject> {
        // Returns the live map itself, so later changes to the cache show through it.
        return cardMap
    }

    fun getCard(key: String?): CardObject? {
        return cardMap[key]
    }

    fun hasCard(key: String?): Boolean {
        return cardMap[key] != null
    }
}
