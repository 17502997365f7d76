/*
 * By default every checker is enabled and supports no widget or card.
 */
package unnamed

interface DisplayRuleChecker {

    fun isEnabled(): Boolean {
        return true
    }

    fun isSupported(widgetType: Int, card: ServiceCard): Boolean {
        return false
    }
}
