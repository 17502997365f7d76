/*
 * Carries a dialog's text, buttons and feedback options as one Serializable value, which toIntent
 * puts under the "dialog_message" extra. Key defaults to the creation time, so otherwise equal
 * messages made at different moments are not equal.
 */
package unnamed

import android.content.Intent
import java.io.Serializable

data class DialogMessage(
    val title: String?,
    val messages: String?,
    val negativeButton: DialogButton,
    val positiveButton: DialogButton,
    val options: List<FeedbackData>,
    val key: Long = System.currentTimeMillis()
) : Serializable {
    override fun toString(): String {
        return "DialogMsg(title=$title, messages=$messages, negativeButton=$negativeButton, positiveButton=$positiveButton, options=$options, key=$key)"
    }

    fun toIntent() = Intent().apply { putExtra("dialog_message", this@DialogMessage) }
}
