package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hweventbadge.widget.HwEventBadge

class MineRedDotManager {
    val badgeColor: Int by lazy {
        AppContext.getGlobalContext().getColor(com.hihonor.hiboard.R.color.magic_badge_red)
    }

    /**
     * 添加小红点和气泡
     */
    fun addBadgeLater(exposureBottombar: ExposureConstraintLayout?) {
        Logger.d(TAG, "addView 0")
        // Deferred through post to run later on the view's message queue; a null bar adds nothing.
        exposureBottombar?.post {
            addRedDotBadge(exposureBottombar, this)
        }
    }

    fun setLayout(exposureBottombar: ExposureConstraintLayout?) {
        Logger.d(TAG, "setLayout")
        addBadgeLater(exposureBottombar)
    }

    companion object {
        private const val TAG = "RedDotManagerMine RED_DOT plus"
        private const val RED_DOT_BUBBLE_TAG_MINE = "red_dot_bubble_mine"

        private fun addRedDotBadge(bottombar: ExposureConstraintLayout?, redDotManager: MineRedDotManager) {
            // The tag lookup keeps repeated calls from stacking a second badge on the bar.
            val red = bottombar?.findViewWithTag<View>(RED_DOT_BUBBLE_TAG_MINE)
            if (red != null) {
                Logger.d(TAG, "the reddot or bubble has existed, do not need to add view again")
                return
            }
            val eventBadge = HwEventBadge(AppContext.getGlobalContext()).apply {
                // A generated id is required because ConstraintSet connects views only by id.
                id = View.generateViewId()
                // dot style badge
                mode = 1
                setBackgroundColor(redDotManager.badgeColor)
                tag = RED_DOT_BUBBLE_TAG_MINE
                count = 2
            }
            bottombar?.addView(eventBadge)
            Logger.d(TAG, "addView DOT eventBadge: %s", eventBadge)
            // Cloned after addView so the set already contains the new badge when constraints are
            // applied.
            val set = ConstraintSet()
            set.clone(bottombar)
            set.connect(eventBadge.id, ConstraintSet.TOP, R.id.radio_mine, ConstraintSet.TOP)
            // In RTL the badge pins to the left of radio_mine_container instead of the end of
            // radio_mine.
            if (!isRTL()) {
                set.connect(eventBadge.id, ConstraintSet.END, R.id.radio_mine, ConstraintSet.END)
            } else {
                set.connect(eventBadge.id, ConstraintSet.LEFT, R.id.radio_mine_container, ConstraintSet.LEFT)
            }
            set.applyTo(bottombar)
            ModeReporter.instance.getReporter().reportBadge(eventBadge)
        }
    }
}
