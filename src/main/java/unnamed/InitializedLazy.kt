package unnamed

import java.io.Serializable

/*
 * A lazy value that is already initialized with the given value.
 */
class InitializedLazy<T>(override val value: T) : Lazy<T>, Serializable {
    /**
     * Always true. The value is fixed at construction and never computed.
     */
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
