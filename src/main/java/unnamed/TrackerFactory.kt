/*
 * Supplies the lazy tracker, creating a new MenuTracker on each invoke call.
 */
package unnamed

internal object TrackerFactory : () -> MenuTracker {
    override fun invoke(): MenuTracker = MenuTracker()
}
