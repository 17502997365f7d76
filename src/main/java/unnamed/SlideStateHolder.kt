/*
 * Holds process-wide slide and touch flags in a singleton. Each setter logs the old and new value
 * before storing it, so every change is traced under one tag. The flags are plain fields with no
 * locking.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object SlideStateHolder {
    private const val HIBOARD_INFO_CARD = "HIBOARD_INFO_CARD"

    /**
     * 滑动状态
     */
    var slideStatus: SlideState = SlideState.STATE_SLIDE_INIT
        set(value) {
            // slideStatus changes are logged at info level, while the other flags log at debug.
            Logger.i(HIBOARD_INFO_CARD, "slideStatus was set from $field to $value")
            field = value
        }

    /**
     * 下次抬手，是否需要触发打开应用操作
     */
    var needOpenFeedWhenUp = true
        set(value) {
            Logger.d(HIBOARD_INFO_CARD, "needOpenFeedWhenUp was set from $field to $value")
            field = value
        }

    /**
     * 是否应响应滑动事件
     */
    var shouldReactSlide = false
        set(value) {
            Logger.d(HIBOARD_INFO_CARD, "shouldReactSlide was set from $field to $value")
            field = value
        }

    /**
     * 自最近一次打开应用起，是否有触屏操作
     */
    var hasTouchSinceLastStartFeed = false
        set(value) {
            Logger.d(HIBOARD_INFO_CARD, "hasTouchSinceLastStartFeed was set from $field to $value")
            field = value
        }
}
