package unnamed

/**
 * Lazy initializer; each call creates a new, separate MenuTracker.
 */
object TrackerFactory : () -> MenuTracker {
    override fun invoke(): MenuTracker = MenuTracker()
}
