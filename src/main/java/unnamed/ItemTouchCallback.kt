/*
 * Base for drag and swipe handling on RecyclerView items, where subclasses supply the move, swipe
 * and drag callbacks. Helpers pack direction bits into flag bytes and swap horizontal bits between
 * relative and absolute form according to layout direction.
 */
package unnamed

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

internal abstract class ItemTouchCallback(val flags: Int) {

    companion object {
        // 0xC0C0C: left/right bits in each of the three flag bytes
        fun convertDirection(flagsValue: Int, layoutDirection: Int): Int {
            // Example: left (4) in LTR becomes 16. In RTL the one-bit shift gives 8, which stays
            // inside the mask and is shifted on by two, so the result is 32.
            val masked = flagsValue and 0xC0C0C
            if (masked == 0) {
                return flagsValue
            }
            var result = flagsValue and masked.inv()
            if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                result = result or (masked shl 2)
            } else {
                result = result or ((masked shl 1) and 0xC0C0C.inv())
                result = result or (((masked shl 1) and 0xC0C0C) shl 2)
            }
            return result
        }

        /**
         * Puts the direction bits into byte number shift, so makeFlags(3) gives 0x0303.
         */
        fun directionFlags(shift: Int, direction: Int) = direction.shl(shift.times(8))
        fun makeFlags(direction: Int): Int {
            return directionFlags(0, direction) or directionFlags(1, direction)
        }
    }

    abstract fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: Int
    )

    abstract fun onSwiped()

    abstract fun onSwipeStart()

    abstract fun onDragStart()

    abstract fun onDragEnd()

    open fun reset() {}

    /**
     * Only translation is cleared; other view properties changed during a gesture keep their
     * values.
     */
    fun clearView(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.translationX = 0f
        viewHolder.itemView.translationY = 0f
    }

    // 0x303030: start/end bits in each of the three flag bytes
    fun convertToAbsoluteDirection(flagsToConvert: Int, layoutDirection: Int): Int {
        // LTR shifts right by two (16 becomes 4). RTL swaps the pair: 16 becomes 8 and 32 becomes
        // 4.
        val masked = flagsToConvert and 0x303030
        if (masked == 0) {
            return flagsToConvert
        }
        var result = flagsToConvert and masked.inv()
        if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
            result = result or (masked shr 2)
        } else {
            result = result or ((masked shr 1) and 0x303030.inv())
            result = result or (((masked shr 1) and 0x303030) shr 2)
        }
        return result
    }

    fun getAbsoluteMovementFlags(recyclerView: RecyclerView): Int {
        // The layout direction is read on every call, so the result follows changes to it at
        // runtime.
        val layoutDirection = ViewCompat.getLayoutDirection(recyclerView)
        val flags = getMovementFlags()
        return convertToAbsoluteDirection(flags, layoutDirection)
    }

    fun getMovementFlags(): Int {
        return makeFlags(flags)
    }

    /**
     * Both threshold methods return their argument unchanged.
     */
    fun getMoveThreshold(threshold: Float): Float {
        return threshold
    }

    fun getSwipeThreshold(threshold: Float): Float {
        return threshold
    }
}
