/*
 * Holds the currently selected scene push card plus two mutable flags, and logs every reset and
 * selection.
 */
package unnamed

import androidx.annotation.MainThread
import com.hihonor.servicecore.utils.Logger

class SceneNotifyData {
    companion object {
        private const val TAG = "SceneNotifyData"
    }

    /**
     * Only selectCard and reset change it; reset clears it to null whatever the tag, which is used
     * only in the log line.
     */
    var currentCard: PushCardInfo? = null
        private set
    var isPendingFlag: Boolean = false
    var isEnabled: Boolean = true

    /**
     * 重置卡片属性内容
     */
    fun reset(tag: String) {
        Logger.i(TAG, "HIBOARD_SCENE_DATA reset tag=$tag")
        currentCard = null
    }

    /**
     * 选择场景卡片，记录卡片 ID 与时间戳
     */
    @MainThread
    fun selectCard(cardId: String, timestamp: Long) {
        Logger.d(TAG, "HIBOARD_SCENE_DATA selectCard cardId=$cardId, timestamp=$timestamp")
        currentCard = PushCardInfo(cardId, timestamp)
    }

    data class PushCardInfo(val cardId: String, val timestamp: Long)
}
