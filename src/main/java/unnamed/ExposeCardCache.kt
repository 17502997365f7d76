package unnamed

import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView
import java.util.concurrent.ConcurrentHashMap

/**
 * The exposed scene cards by card type (SceneExposureTracker puts them, CardExposureTracker reads
 * and clears them). Process-wide singleton, created on the first getInstance call through holder-object
 * initialisation.
 */
class ExposeCardCache private constructor() {
    companion object {
        fun getInstance() = SingletonHolder.shared
    }

    private object SingletonHolder {
        val shared: ExposeCardCache = ExposeCardCache()
    }

    private val exposeCards:ConcurrentHashMap<String, CardItemView> by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
        ConcurrentHashMap<String, CardItemView>()
    }

    fun putCard(key:String?, cardItemView: CardItemView){
        // A null key is ignored, and an existing key is overwritten by the new view.
        key?.let {
            exposeCards[it] = cardItemView
        }
    }

    fun clearCards(){
        exposeCards.clear()
    }

    fun getCards(): MutableList<CardItemView>{
        // Returns a new list snapshot in map order, which is unspecified.
        return exposeCards.values.toMutableList()
    }
}
