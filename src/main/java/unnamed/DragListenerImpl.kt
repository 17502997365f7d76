package unnamed

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * The library's glass-bar animation manager (AppManagers.appAnimateManager, made by StoreModule):
 * once a new app's install animation has played one round on a page, that page's glass bar is
 * taken until the animation stops, and the next app's animation waits ANIMATE_INTERVAL_MILLIS
 * after that round.
 */
internal class DragListenerImpl : DragListener {

    /** Page position to the key of the app whose animation holds its glass bar. */
    private val playing = ConcurrentHashMap<Int, String>()

    @Volatile
    private var lastRoundMillis = 0L

    @Volatile
    private var lastRoundKey: String? = null

    /** Whether another app's animation holds the glass bar of the page. */
    override fun onDragDrop(appInfo: AppResource2?, pos: Int): Boolean? {
        val holder = playing[pos] ?: return false
        return holder != appInfo?.cacheKeyByUserId()
    }

    /** The app's animation stopped: its page's glass bar is free again. */
    override fun onDragStart(appInfo: AppResource2?, pos: Int) {
        val key = appInfo?.cacheKeyByUserId() ?: return
        playing.remove(pos, key)
    }

    /** Whether the app's animation may play now: it is the last one played, or the interval has passed. */
    override fun canDrag(appInfo: AppResource2?): Boolean {
        val key = appInfo?.cacheKeyByUserId()
        return key == lastRoundKey ||
            SystemClock.elapsedRealtime() - lastRoundMillis >= ANIMATE_INTERVAL_MILLIS
    }

    /** The app's animation played its first round on the page. */
    override fun onDragEnd(appInfo: AppResource2?, initialPos: Int) {
        val key = appInfo?.cacheKeyByUserId() ?: return
        playing[initialPos] = key
        lastRoundKey = key
        lastRoundMillis = SystemClock.elapsedRealtime()
    }

    private companion object {
        const val ANIMATE_INTERVAL_MILLIS = 5_000L
    }
}
