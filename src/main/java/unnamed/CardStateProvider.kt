/*
 * Holds the home panel's card count and total height in one process-wide instance, and pushes
 * changes to a listener, a refresh callback, LiveData observers and an event bus. Callers pass a
 * new scene list to updateCardNumber or rollBackNumber, or call decrementCardNumber to reread the
 * list from SceneDataHolder. Each computes the new count and sets it through setCardNumber, calls
 * the CardNumberChangeListener when the count differs, and rebuilds the three packup icons.
 * cardNumber is the shared state: it is written under the lock in setCardNumber and copied to
 * cardNumberLiveData and HiBoardState.lastIndex on the main thread.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.scene.common.listener.CardNumberChangeListener
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlin.math.max

/**
 * 卡片数量对外提供
 */
class CardStateProvider private constructor() {

    /**
     * Volatile so that reads outside the synchronized setter, such as getCardNumber and the update
     * methods, see the latest write.
     */
    @Volatile
    private var cardNumber: Int = 0

    /**
     * Called with the new count when it changes. In updateCardNumber its Boolean reply decides
     * whether the change is kept.
     */
    private var cardNumberListener: CardNumberChangeListener? = null
    private var updateCallback: CardUpdateCallback? = null
    val iconHolder by lazy { CardIconHolder() }
    private val cardNumberLiveData = MutableLiveData<Int>()
    /**
     * Set with SceneDataHolder's total height on each update. postValue is used so callers can be
     * on any thread, and updateCardNumber posts the old value back when the change is refused.
     */
    val totalNumberLiveData = MutableLiveData<Int>()


    /**
     * 卡片数量递减更新
     */
    fun decrementCardNumber() {
        val oldTotalNum = totalNumberLiveData.value
        val newTotalNum = SceneDataHolder.getInstance().getTotalHeight()
        totalNumberLiveData.postValue(newTotalNum)
        val newNum = max(0, SceneDataHolder.getInstance().sceneList.size)

        // The comparison, the listener call and the icon rebuild run on the main thread, while
        // newNum was taken from the list on the calling thread.
        MainThreadUtils3.instance.launchOnMain {
            val oldNum = cardNumber
            Logger.i(
                "CardNumHolder", "HIBOARD_SCENE_DATA decrementCardNumber" +
                        ", oldNum=$oldNum, newNum=$newNum, oldTotalNum=$oldTotalNum, newTotalNum=$newTotalNum"
            )
            if (newNum != cardNumber) {
                setCardNumber(newNum)
                cardNumberListener?.onCardNumberChanged(newNum)
            }
            updateIcons(SceneDataHolder.getInstance().sceneList)
        }
    }

    fun rollBackNumber(sceneCards: List<CardItem2>) {
        val oldTotalNum = totalNumberLiveData.value
        val newTotalNum = SceneDataHolder.getInstance().getTotalHeight()
        totalNumberLiveData.postValue(newTotalNum)
        // This is compared before setCardNumber overwrites the count, so afterwards the listener
        // gets sceneCards.size.
        val isSame = sceneCards.size == cardNumber
        Logger.i(
            "CardNumHolder", "HIBOARD_SCENE_DATA rollBackNumber, oldNum=$cardNumber, newNum=${sceneCards.size}, " +
                    "isSame=$isSame" +
                    "oldTotalNum=$oldTotalNum, newTotalNum=$newTotalNum"
        )
        setCardNumber(sceneCards.size)
        if (!isSame) {
            cardNumberListener?.onCardNumberChanged(cardNumber)
        }
        updateIcons(sceneCards)
        CardCacheHolder.clear()
    }

    /**
     * 设置卡片数量值
     */
    @Synchronized
    fun setCardNumber(number: Int) {
        Logger.i("CardNumHolder", "HIBOARD_SCENE_DATA card number was set from $cardNumber to $number")
        // Equal values are skipped, so LiveData and HiBoardState.lastIndex hear only real changes.
        // They are set later, on the main thread, so getCardNumber can be ahead of them.
        if (this.cardNumber != number) {
            this.cardNumber = number
            MainThreadUtils3.instance.launchOnMain {
                HiBoardState.lastIndex = number
                cardNumberLiveData.value = number
            }
        }
    }

    /**
     * 场景列表回来，转换场景列表后更新卡片数量
     */
    fun updateCardNumber(sceneCards: List<CardItem2>) {
        val oldTotalNum = totalNumberLiveData.value
        val newTotalNum = SceneDataHolder.getInstance().getTotalHeight()
        val oldNum = cardNumber
        val isSame = sceneCards.size == oldNum
        setCardNumber(sceneCards.size)
        totalNumberLiveData.postValue(newTotalNum)
        // A missing listener counts as a refusal unless the count is unchanged. Example: old 3,
        // new 5, listener returns false: the count goes 3 to 5 and back to 3, and the total height
        // is posted again as the old value, or 0 if none was ever posted.
        val isFloorChangeSuccess = if (isSame) true else cardNumberListener?.onCardNumberChanged(cardNumber) ?: false
        Logger.i(
            "CardNumHolder", "HIBOARD_SCENE_DATA updateCardNumber, oldNum=$oldNum, newNum=${sceneCards.size}, " +
                    "isSame=$isSame" +
                    "oldTotalNum=$oldTotalNum, newTotalNum=$newTotalNum, isFloorChangeSuccess=$isFloorChangeSuccess"
        )
        if (isFloorChangeSuccess) {
            updateIcons(sceneCards)
            updateCards(cardNumber)
        } else {
            totalNumberLiveData.postValue(oldTotalNum ?: 0)
            setCardNumber(oldNum)
        }
    }

    /**
     * 刷新首页卡片
     *
     */
    fun updateCards(number: Int) {
        Logger.i("CardNumHolder", "HIBOARD_SCENE_DATA updateCards number= $number $cardNumberListener")
        // 刷新前先清除缓存
        CardCacheHolder.clear()
        // This is true only when a callback exists. With no callback and a count below 1, the temp
        // list of SceneViewModel is reset instead.
        val ok = updateCallback?.run { onUpdate(); true } ?: false
        if (!ok && number < 1) {
            Logger.i("CardNumHolder", "HIBOARD_SCENE_DATA updateCards, first push empty data")
            SceneViewModel.getInstance().resetTempList()
        }
    }

    /**
     * Collects up to three icons: each card's own info, then other items it collects. E.g. card A
     * with info a and getCardInfoList [a,b,c,d] gives a,b,c; the next card adds its info, then the
     * loop stops. The slots are cleared first, so fewer icons leave nulls, and an exception keeps
     * what was gathered.
     */
    fun updateIcons(sceneCards: List<CardItem2>) {
        iconHolder.firstIcon = null
        iconHolder.secondIcon = null
        iconHolder.thirdIcon = null
        val icons: MutableList<RelatableItem?> = mutableListOf()
        try {
            for (card in sceneCards) {
                val cardInfo = card.getCardInfo()
                icons.add(cardInfo)
                val needs = 3 - icons.size
                if (needs > 0) {
                    icons.addAll(card.getCardInfoList().orEmpty().filter { it != cardInfo }.take(needs))
                } else {
                    break
                }
            }
        } catch (e: Exception) {
            Logger.e("CardNumHolder", "updateIcon：${e.message}")
        }
        icons.getOrNull(0)?.apply { iconHolder.firstIcon = this }
        icons.getOrNull(1)?.apply { iconHolder.secondIcon = this }
        icons.getOrNull(2)?.apply { iconHolder.thirdIcon = this }
        // 发送待收起跃层图标
        LiveEventBus.get("EVENTBUS_PACKUPICON", CardIconHolder::class.java).post(iconHolder)
    }

    fun getCardNumber(): Int {
        return cardNumber
    }

    fun observeCardNumber(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        // LiveData.observe must be called on the main thread, so registration is posted there.
        MainThreadUtils3.instance.launchOnMain {
            cardNumberLiveData.observe(lifecycleOwner, observer)
        }
    }

    fun setCardNumberListener(listener: CardNumberChangeListener) {
        cardNumberListener = listener
    }

    fun setCardUpdateCallback(listener: CardUpdateCallback) {
        updateCallback = listener
    }

    companion object {
        fun getInstance(): CardStateProvider {
            return SingletonHolder.getInstance()
        }
    }

    /**
     * The instance is created once, when this object is first used by getInstance. The private
     * constructor prevents any other instance.
     */
    private object SingletonHolder {
        private val cardNumHolder = CardStateProvider()
        fun getInstance() = cardNumHolder
    }

    class CardIconHolder {
        var firstIcon: RelatableItem? = null
        var secondIcon: RelatableItem? = null
        var thirdIcon: RelatableItem? = null
    }
}
