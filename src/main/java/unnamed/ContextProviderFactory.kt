package unnamed

import android.content.Context

/**
 * Factory to create [BeepPlayer] instances.
 */
internal class ContextProviderFactory {
    companion object {
        /**
         * Creates a [BeepPlayer].
         * @param context The context from which the [BeepPlayer] will be built
         */
        fun create(context: Context): BeepPlayer {
            // Builds a new BeepPlayer on every call; nothing is shared.
            return BeepPlayer(context)
        }
    }
}
