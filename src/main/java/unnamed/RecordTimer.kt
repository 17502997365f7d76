package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The times the scene floor records per card and per scene (elapsed-realtime millis; 0 clears a
 * card's time).
 */
object RecordTimer {
    private val cardTimes = ConcurrentHashMap<String, Long>()
    private val sceneTimes = ConcurrentHashMap<String, Long>()

    fun recordCardTime(cardId: String?, time: Long) {
        cardTimes[cardId ?: return] = time
    }

    fun recordSceneTime(sceneId: String?, time: Long) {
        sceneTimes[sceneId ?: return] = time
    }
}
