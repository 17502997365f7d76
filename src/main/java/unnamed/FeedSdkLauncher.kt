package unnamed

/**
 * Starts the feed SDK's agreement-time parts in the feed process: prepare reloads the feed
 * switches (readable once the user agreed), start registers the status bar's click receiver.
 */
object FeedSdkLauncher {
    fun prepare() {
        CommonFeedSwitchManager.reloadSwitches()
    }

    fun start() {
        FeedClient.registerStatusReceiver()
    }
}
