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
     * @return 是否连续。
     */
    fun isContinuous(): Boolean

    /**
     * 是否正在展示。
     * @return true: 正在显示，false: 不在显示。
     */
    fun isShow(): Boolean

    /**
     * 设置弹窗状态。
     * @param isShow 弹窗状态。
     */
    fun setDialogShow(isShow: Boolean)

    /**
     * 是否添加到对话框列表。
     * @return 是否添加到对话框列表。
     */
    fun isAddQueue(): Boolean

    /**
     * 获取对话框选项。
     * @return 对话框选项回调。
     */
    fun getOptionDialog(): ((isContinue: Boolean, callback: PopupCallback) -> Unit)
}
