package unnamed

import com.tencent.mmkv.MMKV

/**
 * The switch that sends a swipe on a card of the open manual stack through the delete
 * confirmation (ManualStackOpenStateListener.isShowNotify). Read from the board's shared
 * property store; off unless it has been stored as "1".
 */
object FeedbackDeleteSwitch {

    private const val MMKV_ID = "HIBOARD_COMMON_PROP"
    private const val KEY = "feedback_delete_switch"

    fun isEnabled(): Boolean {
        val mmkv = MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE)
        return mmkv.decodeString(KEY) == "1"
    }
}
