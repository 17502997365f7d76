package unnamed

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * The card lists' item animator: the default animations, remembering the kind that runs ("add",
 * "remove", "move" or "change"; null when none) and telling its listener when all have finished.
 */
class CardItemAnimator() : DefaultItemAnimator() {

    constructor(recyclerView: RecyclerView) : this()

    interface AnimListener {
        fun onAnimationsFinished() {}
    }

    private var animListener: AnimListener? = null

    private var animationType: String? = null

    fun setAnimListener(listener: AnimListener?) {
        animListener = listener
    }

    fun getAnimationType(): Any? = animationType

    /** Ends the running animations at once and forgets their kind. */
    fun resetAnimationType() {
        endAnimations()
        animationType = null
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
        animationType = "add"
        return super.animateAdd(holder)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        animationType = "remove"
        return super.animateRemove(holder)
    }

    override fun animateMove(holder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        animationType = "move"
        return super.animateMove(holder, fromX, fromY, toX, toY)
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?,
        fromX: Int, fromY: Int, toX: Int, toY: Int
    ): Boolean {
        animationType = "change"
        return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY)
    }

    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        super.onAnimationFinished(viewHolder)
        if (!isRunning) {
            animationType = null
            animListener?.onAnimationsFinished()
        }
    }
}
