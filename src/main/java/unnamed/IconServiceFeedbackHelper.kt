package unnamed

/**
 * The icon service card's removal helper (ServiceCardHost.model, set by IconServiceCardAdapter):
 * a card that the user removes from the long-press menu is deleted at its position through
 * OperateManager. No feedback panel is shown, so there is none to dismiss on a configuration
 * change.
 */
class IconServiceFeedbackHelper : DisplayRuleChecker {

    override fun isSupported(widgetType: Int, card: ServiceCard): Boolean {
        OperateManager.instance.deleteIconService(card, widgetType)
        return true
    }

    fun dismissFeedback() = Unit
}
