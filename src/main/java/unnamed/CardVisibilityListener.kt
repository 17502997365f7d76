package unnamed

/**
 * 卡片可见性监听接口
 *
 */
public interface CardVisibilityListener {
    /**
     * 监听到卡片可见
     *
     */
    public fun onCardShow()

    /**
     * 监听到卡片不可见
     *
     */
    public fun onCardHide()
}
