/*
 * Serializable value pairing a resource id with a reason text.
 */
package unnamed

import java.io.Serializable

data class FeedbackData(
    val resId: Int, val reason: String
) : Serializable {
    companion object
}
