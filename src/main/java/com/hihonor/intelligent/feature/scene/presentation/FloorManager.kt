/*
 * Tracks the scene floor's open/closed state and card-related flags for callers of the
 * floor-manager contract. It reads card counts from the injected SceneViewModel and layout limits
 * from the injected ViewParams. Setting floorState pushes each new value to the view model, while
 * getSceneFloorState and setSceneFloorState read and write a separate state held on a
 * SceneRecyclerView2. Focus and gesture flags live in AtomicBoolean fields that other code sets
 * and the contract methods read back. The two LiveData holders are created on first request and
 * then reused, so later callers get the same instance.
 */
package com.hihonor.intelligent.feature.scene.presentation

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.feature.scene.FeatureDIModule
import com.hihonor.intelligent.feature.scene.presentation.adapter.CardItemAdapter
import com.hihonor.intelligent.feature.scene.presentation.view.SceneRecyclerView2
import com.hihonor.intelligent.feature.scene.presentation.view.ViewParams
import org.kodein.di.instance
import unnamed.DebugFlags
import unnamed.FloorState
import unnamed.FloorState.CLOSED
import unnamed.FloorState.INVALID
import unnamed.FloorState.OPENED
import unnamed.FloorState.SCROLL_CLOSE
import unnamed.FloorState.SCROLL_OPEN
import unnamed.AppLogger as Logger
import java.util.concurrent.atomic.AtomicBoolean

class FloorManager : ISceneFloorManager {
    private val viewModel: SceneViewModel by FeatureDIModule.di.instance()
    private val viewParams: ViewParams by FeatureDIModule.di.instance()
    private var bitmap: MutableLiveData<Bitmap>? = null
    private var progressData: MutableLiveData<Float>? = null
    var lastFloorState: FloorState = FloorState.INVALID
    /**
     * The custom setter forwards every assignment to viewModel.updateFloorState, including one
     * equal to the current value. Because the field starts as CLOSED, isFloorClosed returns true
     * before any assignment.
     */
    var floorState: FloorState = FloorState.CLOSED
        set(value) {
            field = value
            viewModel.updateFloorState(field)
        }
    var notifyCardsRefreshWhenMenu = false
    var cardsNeedRefresh = false
    /**
     * These two flags are private and change only through the focus getters and setters, which log
     * each read and write.
     */
    private val isFocus = AtomicBoolean(false)
    private val hasFocusCollapseRecyclerView = AtomicBoolean(false)
    val closedCardAnimating = AtomicBoolean(false)
    val swipingCard = AtomicBoolean(false)
    val createYoYoCard = AtomicBoolean(false)
    val openMenu = AtomicBoolean(false)

    override fun isFloorOpened(): Boolean {
        Logger.log("SceneFloorManager:stateopen:%s", floorState)
        return floorState == OPENED
    }

    override fun isFloorClosed(): Boolean {
        Logger.log("SceneFloorManager:stateclose:%s", floorState)
        return floorState == CLOSED
    }

    override fun getSceneFloorState(recyclerView: RecyclerView?): FloorState {
        // A view that is null or not a SceneRecyclerView2 reports INVALID instead of throwing.
        return (recyclerView as? SceneRecyclerView2)?.floorState ?: INVALID
    }

    override fun setSceneFloorState(
        recyclerView: RecyclerView?,
        state: FloorState
    ) {
        val view = recyclerView as? SceneRecyclerView2
        // Writes only when the state differs, so repeating the same state leaves the view
        // untouched; null or other view types are ignored.
        if (view != null && view.floorState != state) {
            view.floorState = state
        }
    }

    override fun isFloorScrollOpen(): Boolean {
        return floorState == SCROLL_OPEN
    }

    override fun isFloorScrollClose(): Boolean {
        return floorState == SCROLL_CLOSE
    }

    override fun useSimpleScrollAction(): Boolean {
        // resolves the view model before answering
        viewModel
        return true
    }

    override fun swipingCard(): Boolean {
        return swipingCard.get()
    }

    override fun createYoYoCard(): Boolean {
        return createYoYoCard.get()
    }

    override fun openMenu(): Boolean {
        return openMenu.get()
    }

    override fun getCardBitmap(): MutableLiveData<Bitmap> {
        if (bitmap == null) {
            bitmap = MutableLiveData()
        }
        return bitmap!!
    }

    override fun getCardNumber(): Int {
        // Reads cardCount, which is a different source from the getCardNumbers value that
        // sceneFloorExist checks.
        return viewModel.cardCount.value.get()
    }

    override fun sceneFloorExist(): Boolean {
        val existArgs = arrayOf<Any>()
        if (!DebugFlags.isLogDisabled()) {
            Logger.log("SceneFloorManager:sceneFloorExist", existArgs)
        }
        // An opened floor counts as existing even with zero cards. Otherwise a null card count is
        // treated as 0, so the floor exists only when at least one card is counted.
        if (floorState == OPENED) {
            return true
        } else {
            // This holds the same boolean that is returned below and is used only for the log
            // line.
            val numberArgs = arrayOf<Any>((viewModel.getCardNumbers().value ?: 0) > 0)
            if (!DebugFlags.isLogDisabled()) {
                Logger.log("SceneFloorManager:numbers:%s", numberArgs)
            }
            return (viewModel.getCardNumbers().value ?: 0) > 0
        }
    }

    override fun getMutableLiveData(): MutableLiveData<Float> {
        if (progressData == null) {
            progressData = MutableLiveData()
        }
        return progressData!!
    }

    override fun isCardsBeyondFullScreen(lastCardHeight: Int): Boolean {
        // Example: a lastCardTopY of 900 plus a lastCardHeight of 300 gives 1200, which exceeds a
        // floorMaxHeight of 1100 and returns true. A sum exactly equal to the maximum returns
        // false.
        return viewParams.lastCardTopY + lastCardHeight > viewParams.floorMaxHeight
    }

    override fun getLastCardTopY(): Int {
        return viewParams.lastCardTopY
    }

    override fun getFloorMaxHeight(): Int {
        return viewParams.floorMaxHeight
    }

    override fun getCardContainerLayoutFocus(): Boolean {
        Logger.log("getCardContainerLayoutFocus: ${isFocus.get()}")
        return isFocus.get()
    }

    override fun setCardContainerLayoutFocus(isFocus: Boolean) {
        Logger.log("setCardContainerLayoutFocus: $isFocus")
        this.isFocus.set(isFocus)
    }

    override fun getCollapseRecycleViewFocus(): Boolean {
        Logger.log("getCollapseRecycleViewFocus: ${hasFocusCollapseRecyclerView.get()}")
        return hasFocusCollapseRecyclerView.get()
    }

    override fun setCollapseRecycleViewFocus(focus: Boolean) {
        Logger.log("setCollapseRecycleViewFocus: $focus")
        hasFocusCollapseRecyclerView.set(focus)
    }

    override fun getSceneFloorItemCount(recyclerView: RecyclerView?): Int {
        // A null recycler view yields 0; otherwise the adapter must be a CardItemAdapter for the
        // cast to succeed.
        if (recyclerView != null) {
            return (recyclerView.adapter as CardItemAdapter).itemCount
        }
        return 0
    }
}
