package unnamed

/**
 * V may be nullable, so visitClass may legitimately return null.
 */
abstract class ClassResultVisitor<V : Any?> {
    /**
     * Computes a value for the given class.
     */
    abstract fun visitClass(target: Class<*>): V
}
