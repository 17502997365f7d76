/*
 * Contract for turning one AbstractTypeDescriptor into another, plus a readiness check.
 */
package unnamed

interface CardTransformer {
    fun transform(descriptor: AbstractTypeDescriptor): AbstractTypeDescriptor
    fun isReady(): Boolean
}
