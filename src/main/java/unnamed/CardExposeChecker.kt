package unnamed

/**
 * 卡片曝光
 */
interface CardExposeChecker {



    /**
     * 检查卡片曝光
     * @param cardTag 卡片tag
     */
    fun checkCardExpose(
        exposeTime: (() -> Unit)? = null,
        updateSlipTime: Boolean = false,
        cardTag: String,
    )
}
