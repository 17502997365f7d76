package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The scene page's data: the card groups of the scene stack and the items that the closed and
 * opened stack show, the card number that the scene floor observes, and the wallpaper that the
 * card backgrounds are cut from. One instance serves the floor adapters, the scene states and
 * the scene data module.
 */
class SceneDataViewModel private constructor() {

    companion object {
        private const val FLOOR_UNCHANGED = 0
        private const val FLOOR_ADD = 1
        private const val FLOOR_REMOVE = 2

        @Volatile
        private var shared: SceneDataViewModel? = null

        @JvmStatic
        fun getInstance(): SceneDataViewModel =
            shared ?: synchronized(this) { shared ?: SceneDataViewModel().also { shared = it } }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val callbacks = CopyOnWriteArrayList<BundleCallback>()
    private val cardNumberData = MutableLiveData(0)

    /** Ids of cards whose view is to be built again on its next use. */
    val cardKeyList: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())

    var wallpaperBitmap: MutableLiveData<Bitmap>? = null

    /** The card groups of the stack and its items (CardSyncManager syncs them). */
    val cardManager = SceneCards()

    /** The same groups, looked up by the items (HiBoardItemView.getCardData). */
    val cardGroupManager: SceneCards get() = cardManager

    /** The number of cards that the scene floor shows. */
    val cardNumber: Int get() = cardNumberData.value ?: 0

    val cardNumberLiveData: LiveData<Int> get() = cardNumberData

    fun sceneData(): SceneCards = cardManager

    fun getCardCount(): Int = cardManager.items.size

    fun observeCardNumber(owner: LifecycleOwner, observer: Observer<Int>) {
        cardNumberData.observe(owner, observer)
    }

    /**
     * Sets the card number; with refresh its observers hear of it even when it is unchanged.
     */
    fun updateCardNumber(number: Int, refresh: Boolean) {
        if (number == cardNumber && !refresh) {
            return
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cardNumberData.value = number
        } else {
            cardNumberData.postValue(number)
        }
    }

    fun registerCallback(callback: BundleCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun loadCards() {
        refresh()
    }

    /**
     * Lays the items out again and tells the floor the card number: the floor is added when the
     * first card comes and removed when the last one goes.
     */
    fun refresh() {
        val openItems = cardManager.openItems()
        AdapterHelper.recalculateAllMargins(openItems)
        val count = getCardCount()
        val floorState = when {
            count > 0 && cardNumber <= 0 -> FLOOR_ADD
            count <= 0 && cardNumber > 0 -> FLOOR_REMOVE
            else -> FLOOR_UNCHANGED
        }
        HiBoardSceneLogger.infoData("scene data refresh, cards=$count, floorState=$floorState")
        val bundle = Bundle().apply {
            putInt("floor_state", floorState)
            putInt("card_number", count)
            putBoolean("refresh_tag", true)
        }
        mainHandler.post { callbacks.forEach { it.onRestoreState(bundle) } }
    }

    /** The opened stack starts again from its top. */
    fun resetScrollData() {
        ViewParams.scrollOffset = 0
        ViewParams.bottomSpace = 0
    }

    /** Counts again how many items the opened stack shows within the floor's height. */
    fun updateExpandMaxCount() {
        ViewParams.scrollOffset = AdapterHelper.calculateViewExpendY(cardManager.openItems())
    }

    /**
     * The groups of the scene stack. A closed stack shows the top card of each group, an opened
     * one every item with the groups' titles; the lists before the last sync are kept for the
     * change animations.
     */
    class SceneCards {
        private val groups = CopyOnWriteArrayList<CardGroup>()
        private var oldClose: List<HiBoardItemView> = emptyList()
        private var oldOpen: List<HiBoardItemView> = emptyList()

        /** The cards of every group, titles left out. */
        val items: List<HiBoardItemView>
            get() = openItems().filter { it.hasCardEntity() }

        fun getGroups(): List<CardGroup> = groups

        fun findGroup(cardId: String?, cardCode: String?): CardGroup? =
            groups.firstOrNull { cardId != null && it.groupId == cardId }
                ?: groups.firstOrNull { group ->
                    cardCode != null && mutableListOf<HiBoardItemView>().also { group.copyItemsTo(it) }
                        .any { it.getCardCode() == cardCode }
                }

        @Synchronized
        fun beginSync() {
            oldClose = closeItems()
            oldOpen = openItems()
        }

        @Synchronized
        fun replaceGroups(cardGroups: List<CardGroup2>) {
            groups.clear()
            for (group in cardGroups.toList()) {
                group.cards.toList().forEach { addCard(it, it.cardInfo.cardMode, group.title) }
            }
        }

        @Synchronized
        fun addCard(entity: CardPresenter, viewType: AdRenderType) {
            addCard(entity, viewType, entity.getTitle())
        }

        private fun addCard(entity: CardPresenter, viewType: AdRenderType, title: String) {
            val groupId = entity.cardInfo.cardId
            val group = groups.firstOrNull { it.groupId == groupId }
                ?: CardGroup(groupId, title).also { groups.add(it) }
            val item = HiBoardItemView(viewType)
            item.bindCardEntity(entity)
            val cards = mutableListOf<HiBoardItemView>().also { group.copyItemsTo(it) }
            group.addItem(item, cards.count { it.hasCardEntity() })
        }

        @Synchronized
        fun removeCard(entity: CardPresenter) {
            for (item in items) {
                if (item.getCardEntity() === entity) {
                    removeItem(item)
                    return
                }
            }
        }

        @Synchronized
        fun removeItem(item: HiBoardItemView): Boolean {
            val group = groups.firstOrNull { group ->
                mutableListOf<HiBoardItemView>().also { group.copyItemsTo(it) }.contains(item)
            } ?: return false
            val removed = group.removeItem(item)
            val left = mutableListOf<HiBoardItemView>().also { group.copyItemsTo(it) }
            if (left.none { it.hasCardEntity() }) {
                groups.remove(group)
            }
            return removed
        }

        fun closeItems(): List<HiBoardItemView> = groups.mapNotNull { it.peekFirstVisibleItem() }

        fun openItems(): MutableList<HiBoardItemView> =
            mutableListOf<HiBoardItemView>().also { list -> groups.forEach { it.copyItemsTo(list) } }

        fun oldCloseItems(): List<HiBoardItemView> = oldClose

        fun oldOpenItems(): List<HiBoardItemView> = oldOpen
    }
}
