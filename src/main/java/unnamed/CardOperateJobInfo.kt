package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * 执行卡片操作时任务类型数据
 * @param jobProvider 获取card集合的回调
 * @property fromSource 调用来源
 * @property operateType 本次操作行为标识
 * @property insertCardIndex 接取卡片插入card集合索引，默认值-2
 * @property expandForDragExistCallback 加载是否展开动画，默认为null
 */
data class CardOperateJobInfo(
    val fromSource: String,
    val insertCardIndex: Int = -2,
    val operateType: String = "no",
    private val jobProvider: DragJobProvider,
    val expandForDragExistCallback: (() -> Unit)? = null,
) {
    /**
     * Both accessors delegate to the provider on every call, so they return its current state.
     */
    suspend fun fetchPermanentCardSet(): LinkedHashMap<IPermanent, List<IPermanent>> =
        jobProvider.getCardSet()

    fun getCardSetMap(): LinkedHashMap<String, List<IPermanent>> = jobProvider.getOperateCardMap()
}
