/*
 * Contract for a descriptor of one value parameter: its index, default-value and vararg element
 * type, crossinline and noinline flags, and a copy bound to a new owner, name and index.
 */
package unnamed

interface ValueParameterDescriptor : ComponentContract, ValueDescriptor {
    override fun getOriginal(): ValueParameterDescriptor
    override fun getContainingDeclaration(): ParameterOwner
    override fun getOverriddenDescriptors(): Collection<ValueParameterDescriptor>
    fun declaresDefaultValue(): Boolean
    fun getIndex(): Int
    fun getVarargElementType(): AbstractTypeDescriptor?

    fun isCrossinline(): Boolean

    fun isNoinline(): Boolean
    override fun copy(newOwner: ParameterOwner, newName: Name, index: Int): ValueParameterDescriptor
}
