package unnamed

/**
 * PopupDialog 状态接口。
 */
interface PopupDialogState {
    /**
     * 获取当前弹窗策略。
     */
    val popupStrategy: SchedulePolicy?

    /**
     * 是否连续展示。
     */
    val isContinuous: Boolean

    /**
     * 是否正在展示：true 正在显示，false 不在显示。
     */
    val isShow: Boolean

    /**
     * 设置弹窗状态。
     * @param isShow 弹窗状态。
     */
    fun setDialogShow(isShow: Boolean)

    /**
     * 是否添加到对话框列表。
     */
    val isAddQueue: Boolean

    /**
     * 对话框选项回调。
     */
    val optionDialog: (isContinue: Boolean, callback: PopupCallback) -> Unit
}
