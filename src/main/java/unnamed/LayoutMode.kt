/*
 * Lists the layout modes; each mode builds a new strategy object on every createStrategy call.
 */
package unnamed

internal enum class LayoutMode {
    Standard {
        override fun createStrategy(): StandardLayoutStrategy = StandardLayoutStrategy()
    },

    SingleItem {
        override fun createStrategy(): SingleItemLayoutStrategy = SingleItemLayoutStrategy()
    };

    abstract fun createStrategy(): LayoutStrategy
}
