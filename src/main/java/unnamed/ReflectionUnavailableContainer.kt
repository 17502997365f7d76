/*
 * Wraps a JVM class as a ServiceClassProvider; equality, hash and text all depend on that class
 * alone, and moduleName never takes part.
 */
package unnamed

internal class ReflectionUnavailableContainer(
    val jvmClass: Class<*>,
    private val moduleName: String
) : ServiceClassProvider {

    override fun getServiceClass(): Class<*> {
        return jvmClass
    }
    override fun equals(other: Any?): Boolean =
        other is ReflectionUnavailableContainer && getServiceClass() == other.getServiceClass()

    override fun hashCode(): Int = getServiceClass().hashCode()

    override fun toString(): String = "${getServiceClass()} (Kotlin reflection is not available)"
}
