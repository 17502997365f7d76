package unnamed

/**
 * checkExposed has a default but cardId does not, so omitting checkExposed requires naming cardId.
 */
interface CardExposeChecker2 {
    /**
     * cardId为空时，每个子类做自己的处理
     * desc:实现子类检测cardId，如果该cardId正在露出，
     * 则刷新该cardId 的数据
     * @param checkExposed true: 检测是否露出  false: 不检测直接处理
     * @param cardId: 卡片ID   空的又将处理所有
     *
     */
    fun checkCardExpose(checkExposed: Boolean=false, cardId: String)
}
