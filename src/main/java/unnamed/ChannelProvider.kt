/*
 * Factory whose createSubject returns a new DefaultValueDelegate typed as ValueDelegate<Any, T>.
 */
package unnamed

object ChannelProvider {
    fun <T> createSubject(): ValueDelegate<Any, T> = DefaultValueDelegate()
}
