/*
 * Reports menu and service card tracking events. Each report method builds its parameters from
 * IconReportParams.instance and passes them to the router of the shared ServiceCardHost, which is
 * looked up again on every call. Cards whose wrapper is a MoreItemProvider go to the separate
 * "more" tracking calls. Card show and click also notify DataManager2 of the start and end of
 * exposure, and card errors notify only DataManager2. These DataManager2 calls are made whether or
 * not a router is present.
 */
package unnamed

/**
 * 埋点追踪器
 * 负责处理埋点上报逻辑
 */
internal class MenuTracker : MenuTrackerContract {
    /**
     * Lazy, so ServiceCardHost.getInstance() is first called on the first report, not at construction.
     * Every report is skipped without error while router is null.
     */
    private val host: ServiceCardHost by lazy { ServiceCardHost.getInstance() }

    /**
     * Page show sends the rtt parameters. Page hide, below, sends no parameters at all.
     */
    override fun onPageShow() {
        val params = IconReportParams.instance.rttParams()
        host.router?.trackPageShow(params)
    }

    override fun onPageHide() {
        host.router?.trackPageHide()
    }

    fun reportResultData(resultCode: String, targetClassName: String?, iconService: ServiceCard) {
        val params =
            IconReportParams.instance.resultDataParams(resultCode, targetClassName, iconService)
        host.router?.trackResultData(params)
    }

    /**
     * The "more" entry is tracked with click-type parameters that include isJumpOut. An ordinary
     * card is tracked with exposure parameters built from its container.
     */
    fun reportCardShow(container: Int, iconService: ServiceCard, isJumpOut: Boolean) {
        if (iconService.wrapper is MoreItemProvider) {
            val params = IconReportParams.instance.clickTypeParams(iconService, isJumpOut)
            host.router?.trackMoreShow(params)
        } else {
            val params = IconReportParams.instance.exposureParams(container, iconService)
            host.router?.trackCardShow(params)
        }
        // Exposure start is recorded after either branch, so DataManager2 sees the card even when
        // no router exists. It is paired with onExposeEnd in reportCardClick.
        DataManager2.getInstance().onExposeStart(iconService)
    }

    fun reportResult(resultCode: String, targetClassName: String?, iconService: ServiceCard) {
        val params = IconReportParams.instance.resultParams(resultCode, targetClassName, iconService)
        host.router?.trackResult(params)
    }

    /**
     * exposureDurationMs is the elapsed exposure time given by the caller. The "more" branch sends
     * only this duration and the card, while the card branch also sends the container.
     */
    fun reportCardClick(container: Int, exposureDurationMs: Long, iconService: ServiceCard) {
        if (iconService.wrapper is MoreItemProvider) {
            val params = IconReportParams.instance.exposureDurationParams(exposureDurationMs, iconService)
            host.router?.trackMoreClick(params)
        } else {
            val params =
                IconReportParams.instance.clickParams(exposureDurationMs, container, iconService)
            host.router?.trackCardClick(params)
        }
        // The data manager is told of every click, in both branches and whatever the router
        // state.
        DataManager2.getInstance().onExposeEnd(exposureDurationMs, iconService)
    }

    fun reportCardError(container: Int, iconService: ServiceCard) {
        // Only the data manager is notified; no router event is sent for errors here.
        DataManager2.getInstance().onClick(iconService)
    }

    /**
     * Feedback carries a free-form type string together with the container and the card.
     */
    fun reportFeedback(container: Int, type: String, iconService: ServiceCard) {
        val params =
            IconReportParams.instance.feedbackParams(container, type, iconService)
        host.router?.trackFeedback(params)
    }

    fun reportError(iconService: ServiceCard, errorMsg: String) {
        val params = IconReportParams.instance.errorParams(iconService, errorMsg)
        host.router?.trackError(params)
    }

    /**
     * Sends the pinned and left-side flags unchanged, so the fixed-menu event records both the
     * state and the side.
     */
    fun reportFixedMenu(
        container: Int,
        iconService: ServiceCard,
        isPinned: Boolean,
        isLeft: Boolean
    ) {
        val params =
            IconReportParams.instance.fixedMenuParams(container, iconService, isPinned, isLeft)
        host.router?.trackFixedMenu(params)
    }

    /**
     * The CardOperation is handed to menuTypeParams as is, and no mapping is done here.
     */
    fun reportMenuType(
        menuType: CardOperation, iconService: ServiceCard,
        container: Int
    ) {
        val params = IconReportParams.instance.menuTypeParams(menuType, iconService, container)
        host.router?.trackMenuType(params)
    }

    /**
     * This is the only report that involves no card, and it carries just an event type and an
     * error code.
     */
    fun reportAction(eventType: String, errorCode: String) {
        val params = IconReportParams.instance.actionParams(eventType, errorCode)
        host.router?.trackAction(params)
    }

    companion object {
    }
}
