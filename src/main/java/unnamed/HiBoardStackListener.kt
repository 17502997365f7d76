/*
 * Handles swipe events from the stack view that shows scene cards. StatusParams.isSwappingCard is
 * true from swipeCardStart until swipeCardEnd or onSwipedCancel, and both of those ends ask
 * SceneViewModel to check for pending sync data. A finished switch rolls SceneDataHolder's scene
 * list up or down and preloads through the adapter unless an update is running. It then checks
 * exposure and reports the newly shown card views, to tracking and, on a background coroutine, to
 * the card repository. Swipe deletion is always refused.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnMultiStackView
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewListener
import com.hihonor.uikit.hnmultistackview.widget.StackItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HiBoardStackListener(
    private val adapter: HiBoardStackViewAdapter,
    private val lifecycleOwner: LifecycleOwner
) : HnStackViewListener {
    /**
     * Created on first use, so TrackHelper is touched only when a flip is reported.
     */
    private val reporter by lazy {
        TrackHelper.getInstance()
    }

    companion object {
        private const val TAG = "HiBoardStackViewListener"
    }

    /**
     * Cards in this stack can never be deleted by swiping; swipeDeleteCard likewise returns false.
     */
    override fun canDelete(item: StackItem?): Boolean {
        return false
    }

    override fun doBeforeSwapUp() {
        Logger.d(TAG, "%s StackView doBeforeSwapUp", "HIBOARD_SCENE_ANIMATION")
    }

    override fun isShowNotify(item: StackItem?, type: HnMultiStackView.DeleteCardType?): Boolean {
        return true
    }

    override fun onSwipedCancel() {
        Logger.i(TAG, "HIBOARD_SCENE_ANIMATION StackView swipeCancel")
        StatusParams.isSwappingCard = false
        SceneViewModel.getInstance().checkSyncData()
    }

    override fun swipeCardEnd(item: StackItem?) {
        Logger.d(TAG, "%s StackView swipeCardEnd", "HIBOARD_SCENE_ANIMATION")
        StatusParams.isSwappingCard = false
        SceneViewModel.getInstance().checkSyncData()
    }

    override fun swipeCardStart(item: StackItem?) {
        Logger.d(TAG, "%s StackView swipeStartAnimating", "HIBOARD_SCENE_ANIMATION")
        StatusParams.isSwappingCard = true

        // Tells page lifecycle observers of this owner that a swipe has begun.
        PageLifecycleNotifier.notifyEvent(lifecycleOwner, "swipeCardStart")
    }

    override fun swipeDeleteCard(item: StackItem?, type: HnMultiStackView.DeleteCardType?): Boolean {
        return false
    }

    /**
     * Direction 1 is up and 2 is down. The data list is rolled before the adapter's preload check
     * runs. Any other direction changes no data and reports a null item.
     */
    override fun swipeSwitchCard(direction: Int) {
        val directionStr = when (direction) {
            1 -> {
                SceneDataHolder.getInstance().rollUp()
                "UP"
            }
            2 -> {
                SceneDataHolder.getInstance().rollDown()
                "DOWN"
            }
            else -> "NULL"
        }

        if (SceneViewModel.getInstance().isUpdating) {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER switchCard, but is updating, not preload")
        } else {
            adapter.checkAllPreload()
        }

        // Without a stack view the method stops here, so nothing is logged, exposed or reported.
        val stackView = CardListAdapter.getStackView() ?: return
        logTopCard(stackView)

        Logger.i(TAG, "HIBOARD_SCENE_ANIMATION StackView swipeSwitchCard direction: $directionStr")

        val view = CardListAdapter.getStackView() ?: return
        if (direction == 1 || direction == 2) {
            ExposeController2.checkCardExpose(null, false, "DOWN or UP swipeSwitchCard()")
        }
        val stackView2 = view
        // This local adapter is the stack view's own adapter, and it shadows the
        // HiBoardStackViewAdapter field.
        val adapter = stackView2?.adapter
        // For up, the item at the up layer is reported; for down, the one at the previous layer.
        // Any other direction gives null, which results in an empty report.
        val stackItem = when (direction) {
            1 -> adapter?.getUpLayer()?.let { adapter.getStackItem(it) }
            2 -> adapter?.getPreviousLayer()?.let { adapter.getStackItem(it) }
            else -> null
        }
        reportFlipCard(stackItem)
    }

    override fun verticalRollingUp(direction: Int) {
        Logger.d(TAG, "%s StackView verticalRollingUp", "HIBOARD_SCENE_ANIMATION")
    }

    /**
     * Debug check that the card on the current layer has the same id as the first scene in
     * SceneDataHolder; a mismatch is only logged.
     */
    private fun logTopCard(stackView: RecyclerView) {
        val stackView2 = stackView as? HiBoardStackView
        val adapter = stackView2?.adapter
        val stackItem = adapter?.getStackItem(adapter.getCurrentLayer())
        val item = stackItem as? HiBoardStackItem
        val sceneCardInfo = item?.sceneCardInfo
        val topId = sceneCardInfo?.getCardInfo()?.cardId
        val topIdInData = SceneDataHolder.getInstance().sceneList.firstOrNull()?.getCardInfo()?.cardId
        Logger.d(
            TAG,
            "HIBOARD_SCENE_ADAPTER checkTopCard, ${topId == topIdInData} topId=$topId, topIdInData=$topIdInData"
        )
    }

    /**
     * For each card view of the item, this sends a tracking event of type 3 with stack status 0,
     * passes the view's size code to menuOperate and collects its entity. An item that is not a
     * HiBoardStackItem gives an empty list, which is still passed on.
     */
    private fun reportFlipCard(item: StackItem?) {
        val items = mutableListOf<RelatableItem>()
        (item as? HiBoardStackItem)?.let { stackItem ->
            val cardViews = stackItem.collectCardViews()
            val cardState = stackItem.sceneCardInfo.isAnimating()
            val hasSecondary = stackItem.secondaryCardEntity != null

            cardViews.forEach { cardView ->
                reporter.trackYoyoCardEvent(
                    eventType = "3",
                    stackStatus = "0",
                    card = cardView.cardEntity,
                    isGroup = hasSecondary,
                    needUpDownCount = cardState,
                    cardViewSize = cardView.cardViewSize
                )
                val size = NavigationSize.toCode(cardView.cardViewSize)
                cardView.cardEntity.menuOperate(null, null, size)
                items.add(cardView.cardEntity)
            }
        }
        reportFlipCards(items)
    }

    private fun reportFlipCards(cards: List<RelatableItem>) {
        // Runs in a new IO-dispatcher scope, so the swipe callback does not wait for the
        // repository. The scope is not tied to lifecycleOwner.
        CoroutineScope(Dispatchers.IO).launch {
            val cardService = getCardService()
            cardService.hasAll(cards)
        }
    }

    private fun getCardService(): ItemRepository {
        return MultiSceneInitializer.getFloorClient().sceneDataSource
    }
}
