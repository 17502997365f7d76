/*
 * Keeps a session id and an entrance id; the generate methods assign a new random UUID and
 * broadcast it across processes through LiveEventBus, while the update methods only overwrite the
 * local value.
 */
package unnamed

import com.hihonor.servicecore.liveeventbus.LiveEventBus
import java.util.UUID

/*
* 会话ID与入口ID
*/
open class SessionInfo {

    var sessionId: String? = null
        private set

    var entranceId: String? = null
        private set

    companion object {
        private const val SESSION_ID = "session_id"
        private const val ENTRANCE_ID = "entrance_id"
    }

    fun generateEntranceId() {
        val entranceId = UUID.randomUUID().toString()
        this.entranceId = entranceId
        this.entranceId?.let {
            LiveEventBus.get(ENTRANCE_ID, String::class.java).postAcrossProcess(entranceId)
        }
    }

    fun generateSessionId() {
        val sessionId = UUID.randomUUID().toString()
        this.sessionId = sessionId
        this.sessionId?.let {
            LiveEventBus.get(SESSION_ID, String::class.java).postAcrossProcess(sessionId)
        }
    }

    /**
     * Sets the value without posting, so other processes keep whatever they last received.
     */
    fun updateEntranceId(id: String) {
        entranceId = id
    }

    fun updateSessionId(session: String) {
        sessionId = session
    }

}
