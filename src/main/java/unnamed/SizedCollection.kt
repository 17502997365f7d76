package unnamed

import java.util.AbstractCollection

// The size is supplied by subclasses
abstract class SizedCollection<E> : AbstractCollection<E>(), MutableCollection<E> {
    /**
     * Redeclared abstract so each subclass must supply it; isEmpty depends on it.
     */
    abstract override val size: Int

}
