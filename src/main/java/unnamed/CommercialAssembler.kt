/*
 * Inserts commercial service cards into recommendation spaces of an IconServicePool while a
 * status-card callback chain runs. setCallback runs the assembly only when the chain is not
 * enabled. For each space from ConfigManager2, the cards mapped under its spaceCode are tried in
 * order. The first card the pool accepts ends the work for that space. Filtered cards, and cards
 * already in the pool, are skipped.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import unnamed.StatusCardView.StatusCardCallback

class CommercialAssembler(
    private val commercialMap: Map<String, List<ServiceCard>>,
    private val usecase: CommercialUsecase
) : StatusCardView {

    /**
     * Assembly finishes before chain.onClick, so the pool is already filled when the chain moves
     * on.
     */
    override fun setCallback(chain: StatusCardCallback) {
        if (!chain.isEnabled) {
            runAssembly(chain)
        }
        chain.onClick()
    }

    /**
     * 执行商业化组装任务。
     *
     * 该方法从配置管理器中获取空间推荐列表，并根据给定的池上下文逐一组装商业化内容。
     * 如果商业化数据为空，则直接返回，不执行任何操作。
     *
     * @param chain 状态卡片回调，包含组装过程中需要的上下文信息，如 [IconServicePool]。
     */
    private fun runAssembly(chain: StatusCardCallback) {
        if (commercialMap.isEmpty()) return
        val spaceList = ConfigManager2.instance.getRecommendSpaceList()
        val pool = chain.scope
        spaceList.forEach { subspaceWork ->
            assembleCommercial(pool, subspaceWork)
        }
    }

    /**
     * 尝试向指定的推荐空间中插入一个卡片项。
     *
     * 该方法会根据卡片本身和当前空间的状态判断是否允许插入，并处理相关事件上报。
     *
     * @param pool 服务池对象，用于查找已存在的服务及管理插入位置。
     * @param spaceWork 包含推荐空间信息的对象。
     * @param card 待插入的服务卡片数据。
     * @return 返回 `true` 表示卡片已成功插入到指定空间；返回 `false` 表示未插入（可能因为已存在或不适用）。
     */
    private fun tryAddItem(pool: IconServicePool, spaceWork: SpaceInfo2, card: ServiceCard): Boolean {
        if (card.isFilterData()) {
            Logger.d(TAG, "filtered: %s", card.name())
            return false
        }
        val service = pool.findService(card)
        // A card already in the pool counts as a failed exposure, but it is reported only when
        // removeFromExposureList returns true.
        if (service != null) {
            if (usecase.removeFromExposureList(card)) {
                usecase.reportSpecialEvent(card, EventType.FAILED_EXPOSURE)
            }
            return false
        }
        val insert = pool.insertAt(spaceWork.type, card)
        return insert
    }

    private fun assembleCommercial(pool: IconServicePool, subspaceWork: SpaceInfo2) {
        val spaceCode = subspaceWork.spaceCode
        val spaceType = subspaceWork.type
        val spaceTitle = subspaceWork.title
        val cardsData = commercialMap[spaceCode].also {
            val size = it?.size
        }
        if (cardsData == null || cardsData.isEmpty()) return

        // With no count value set, the limit is 10, so space types 0 to 8 are filled and type 9 or
        // higher is logged and skipped.
        val startPosition = CountManager.instance.countData.value ?: 10
        val startSpaceCode = spaceType
        if (startSpaceCode >= startPosition - 1) {
            Logger.w(
                TAG,
                "assembleCommercial -> position %s out of index %s",
                subspaceWork.type, startPosition - 1
            )
            return
        }
        for (card in cardsData) {
            val add = tryAddItem(pool, subspaceWork, card)
            val type = subspaceWork.type
            // Stopping at the first successful insert places at most one card per space.
            if (add) break
        }
    }

    companion object {
        const val TAG = "CommercialAssembler"
    }
}
