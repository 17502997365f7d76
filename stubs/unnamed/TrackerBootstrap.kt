/*
 * Stand-in for the analytics SDK's start-up and its service-connection notice (the classes lost their names and
 * package; the tracker's TrackManagerImpl names them in `unnamed`), not rebuilt, like TrackManager beside it:
 * no analytics service is on this platform, so there is nothing to start and no connection is ever announced.
 */
package unnamed

/** The SDK's start-up, which TrackManagerImpl.init() runs once after its event trackers. */
object TrackerBootstrap {
    fun init() {
    }
}

/** The listeners told when the SDK's reporting service comes online; nothing comes online here. */
object AiServiceOnlineNotifier {
    val listeners: MutableList<() -> Unit> = java.util.concurrent.CopyOnWriteArrayList()
}

/** The tracker's listener on that notice; with no service to come online it is never called. */
object AiServiceOnlineListener : () -> Unit {
    override fun invoke() {
    }
}
