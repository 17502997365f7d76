package unnamed

import android.os.Bundle

/**
 * Callers may omit extras; it defaults to null when not given.
 */
interface SpecialEventReporter {
    // The commercial (HOS) icon source's other members, which CommercialUsecase, its one
    // implementer, gives: the resource request, the icons' click, show, close and feedback
    // events, and the pruning of icons no longer valid.
    suspend fun getCommercialResources(cardStateHolder: CardStateHolder): TimeRecordState

    fun releaseIcon(iconService: ServiceCard)

    fun removeIcon(iconService: ServiceCard, operate: Int)

    fun sendCloseAction(iconService: ServiceCard)

    fun sendExposureTime(exposureTime: Long, iconService: ServiceCard)

    fun pruneInvalidIcons(packageName: String): Boolean

    fun isRequesting(): Boolean

    /**
     * 特殊上报
     *
     * @param card 服务卡片
     * @param eventType 具体事件类型
     * @param extras 扩展字段
     */
    fun reportSpecialEvent(
        card: ServiceCard,
        eventType: EventType,
        extras: Bundle? = null
    )
}
