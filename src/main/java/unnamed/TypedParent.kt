/*
 * Link in a chain of type descriptors; a null parent ends the chain.
 */
package unnamed

class TypedParent(val type: AbstractTypeDescriptor, val parent: TypedParent?)
