/*
 * Keeps a UUID with the formatted time it was set; setting null clears both, and the log records
 * only whether the value was null.
 */
package unnamed

import android.util.Log

class UuidHolder {

    private var uuid: String? = null
    private var timestamp: String? = null

    fun setUuid(value: String?) {
        Log.d("HosUUID", "set uuid ${value == null}")
        this.timestamp = if (value != null) {
            HosUuidUtils.dateFormat.format(System.currentTimeMillis())
        } else {
            null
        }
        this.uuid = value
    }

    fun getTimestamp(): String? {
        return timestamp
    }

    fun getUuid(): String? {
        return uuid
    }
}
