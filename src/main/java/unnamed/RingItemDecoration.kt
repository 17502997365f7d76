package unnamed

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the ring of each running RingAnimator under its card: the ring drawable, at the
 * animator's current size, centred on the card (as it is placed now, translation included), so
 * only the part outside the card shows.
 */
class RingItemDecoration : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (animator in RingAnimatorManager.getInstance().getAnimators()) {
            val view = animator.anchorView
            val drawable = animator.ringDrawable ?: continue
            if (view.parent !== parent || animator.currentWidth <= 0f || animator.currentHeight <= 0f) {
                continue
            }
            val centerX = view.x + view.width / 2f
            val centerY = view.y + view.height / 2f
            drawable.setBounds(
                (centerX - animator.currentWidth / 2f).toInt(),
                (centerY - animator.currentHeight / 2f).toInt(),
                (centerX + animator.currentWidth / 2f).toInt(),
                (centerY + animator.currentHeight / 2f).toInt()
            )
            drawable.draw(c)
        }
    }
}
