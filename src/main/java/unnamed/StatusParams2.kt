package unnamed

import android.os.Parcelable
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide holder of UI state flags and locks for card, animation, drag and slide handling,
 * which other classes read and write. Most setters log each transition from old to new value. The
 * isLongPressEnabled setter also refuses true unless the long-press animation flag is set.
 */
internal object StatusParams2 {

    //转场动画状态
    var isAnimationRunning = false

    //是否正在交换卡片
    var isSwappingCard = false
        set(value) {
            // The log runs before the assignment, so field still holds the old value in the
            // message.
            Logger.i("StatusParams", "checkRelativeStatus isSwappingCard was set from $field to $value")
            field = value
        }

    //是否正在播放更新动画
    var isUpdateAnimationPlaying = false
        set(value) {
            Logger.i("StatusParams", "checkRelativeStatus isUpdateAnimationPlaying was set from $field to $value")
            field = value
        }

    //是否正在播放引导动画
    var isGuideAnimationPlaying = false
        set(value) {
            Logger.i("StatusParams", "checkRelativeStatus isGuideAnimationPlaying was set from $field to $value")
            field = value
        }

    //是否正在执行高度变化动画
    var isChangeHeightAnimationPlaying = false
        set(value) {
            Logger.i("StatusParams", "checkRelativeStatus isChangeHeightAnimationPlaying was set from $field to $value")
            field = value
        }

    //topCard是否正在手指拖动
    var isTopCardDragging = false

    //是否需要进行高度变化动画
    var isNeedChangeHeightAnimation = false
        set(value) {
            Logger.i("StatusParams", "checkRelativeStatus needChangeHeightAnimation was set from $field to $value")
            field = value
        }

    //是否正在执行触摸动画
    var isTouchAnimating = false

    //是否正在进行卡片开合动画
    var isOpenCloseAnimationPlaying = false
        set(value) {
            Logger.i("StatusParams", "checkRelativeStatus isOpenCloseAnimationPlaying was set from $field to $value")
            field = value
        }

    //底层卡片正要暴露的时候标识
    var isBottomWhenOpenTouched: Boolean? = null
        set(value) {
            // The field starts as null, a third value beside true and false, and each change is
            // logged with its old and new value.
            Logger.d(
                "StatusParams",
                "HIBOARD_SCENE_ANIMATION isBottomWhenOpenTouched was set from %s to %s",
                field, value
            )
            field = value
        }

    //mainrecycleview是否置顶
    var isMainRvTopWhenTouched: Boolean? = null
        set(value) {
            Logger.d(
                "StatusParams",
                "HIBOARD_SCENE_ANIMATION isMainRvTopWhenTouched was set from %s to %s",
                field, value
            )
            field = value
        }

    //底部卡片是否可见
    var isBottomCardVisible = false

    //滑动锁
    val slideLock = AtomicBoolean(false)

    /**
     * Stored as given, with no logging, unlike most fields here.
     */
    var savedParcelable: Parcelable? = null

    //重建锁
    var reloadLock = AtomicBoolean(false)
        /**
         * The private setter keeps outside code from swapping the AtomicBoolean; it can only
         * change the value held inside.
         */
        private set

    //长按动画是否正在播放
    var isLongPressAnimationPlaying = false
        set(value) {
            Logger.i(
                "StatusParams", "checkRelativeStatus " +
                        "isLongPressAnimationPlaying was set from $field to $value"
            )
            field = value
        }

    //长按功能是否开启，仅在长按动画播放时才能置为true
    var isLongPressEnabled = false
        set(value) {
            // Order matters: set isLongPressAnimationPlaying to true first, because while it is
            // false any assignment here stores false. Turning the animation flag off later does
            // not reset this value.
            field = if (!isLongPressAnimationPlaying) false else value
        }

    //长按拦截锁
    var touchLock = AtomicBoolean(false)
        /**
         * As with reloadLock, outside code can change only the held value.
         */
        private set

    //更新操作锁
    val updateLock = AtomicBoolean(false)

    //是否是一个正在显示的卡片
    var isCardShowing = false

    //当前是否有高亮遮罩展示
    var isHighlightShowing = false

    //当前是否有新手引导正在播放/展示
    var isGuideShowing = false

    //是否禁止滑动
    var isScrollBlocked = false

    //滑动状态
    var slideStatus: SlideState =
        SlideState.STATE_SLIDE_INIT
        set(value) {
            // The status starts at STATE_SLIDE_INIT, and each change is logged with its old and
            // new state.
            Logger.i("StatusParams", "HIBOARD_SCENE_DATA slideStatus was set from $field to $value")
            field = value
        }
}
