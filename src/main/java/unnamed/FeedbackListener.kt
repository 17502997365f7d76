/*
 * Receives either a PluginException tagged with an optional sopId, or a nullable message.
 */
package unnamed

interface FeedbackListener {
    fun onEvent(sopId: String?, error: PluginException)
    fun onMessage(message: String?)
}
