/*
 * Waits for a RecyclerView layout pass in which an attached child is a CardContainerLayout whose
 * cardId matches targetPermanent, and hands that child's ViewHolder to onTargetFound. The caller
 * registers the instance as a layout-change listener. Construction starts a 500 ms timeout on the
 * main looper that sets cancelled and reports null. A match reports the holder, unregisters the
 * listener and clears the timer. After cancel() or the timeout, the next layout change only
 * removes the listener. cancel() does not invoke onTargetFound.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.servicecore.utils.Logger

class CardSearchHelper(
    private val targetPermanent: IPermanent,
    private val onTargetFound: ((RecyclerView.ViewHolder?) -> Unit)
) : View.OnLayoutChangeListener {

    private val startTime: Long = System.currentTimeMillis()
    private val handler = Handler(Looper.getMainLooper())
    private var cancelled = false

    init {
        // The timeout is counted from construction, not from registration of the listener.
        handler.postDelayed(Runnable { this.onSearchTimeout() }, TIMEOUT)
    }

    private fun onSearchTimeout() {
        Logger.e(TAG, "hiboard_drag cannot find target item in $TIMEOUT ms!")
        cancelled = true
        onTargetFound(null)
    }

    fun cancel() {
        cancelled = true
        handler.removeCallbacksAndMessages(null)
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (cancelled) {
            // 已取消或超时，移除监听
            v?.removeOnLayoutChangeListener(this)
            return
        }

        val recyclerView = v as? RecyclerView
        val layoutManager = recyclerView?.layoutManager
        // Without a layout manager it returns but stays registered, so later layouts and the
        // timeout still apply.
        if (layoutManager == null) {
            Logger.e("ManualStackDragHelper", "hiboard_drag layout finish but layoutManager null!")
            return
        }

        // Only currently attached children are scanned, so a card outside the laid-out range is
        // not found until a later layout attaches it.
        val itemCount = layoutManager.childCount
        for (index in 0..<itemCount) {
            val childView = layoutManager.getChildAt(index)
            val holder = childView?.let { recyclerView.getChildViewHolder(it) }
            val isTarget = childView is CardContainerLayout &&
                childView.getPermanent()?.cardId() == targetPermanent.cardId()
            if (isTarget && holder != null) {
                val costTime = System.currentTimeMillis() - startTime
                Logger.d(
                    TAG,
                    "hiboard_drag found ${targetPermanent.cardName()} success, costTime=$costTime"
                )
                onTargetFound(holder)
                recyclerView.removeOnLayoutChangeListener(this)
                handler.removeCallbacksAndMessages(null)
                return
            }
        }
    }

    companion object {
        private const val TAG: String = "CardSearchHelper"
        private const val TIMEOUT: Long = 500
    }
}
