/*
 * Global switch whose every assignment, even of the current value, stores it and then opens or
 * closes gesture back; the initial false triggers neither call.
 */
package unnamed

object ServiceToggle {

    /**
     * 设置开关状态并打开/关闭手势返回
     */
    var enabled: Boolean = false
        set(value) {
            field = value
            if (value) {
                AndroidUtil2.openGestureBack()
            } else {
                AndroidUtil2.closeGestureBack()
            }
        }
}
