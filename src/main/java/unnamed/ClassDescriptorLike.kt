/*
 * Interface for a class-like descriptor that answers hierarchy and scope queries. accept always
 * dispatches to visitClassDescriptor, and toNullable defaults to null.
 */
package unnamed

interface ClassDescriptorLike : Visitable {
    fun <T> getCapability(capability: NamedType<T>): T?
    
    fun getSupertypes(): List<ClassDescriptorLike>
    
    fun getMemberScope(fqName: FqName): Container
    
    fun getStaticScope(): NodeUtils
    
    fun isSubclassOf(descriptor: ClassDescriptorLike): Boolean
    
    fun findFunctions(name: FqName, location: (Name) -> Boolean): Collection<FqName>
    
    override fun toNullable(): Visitable? = null
    
    override fun <R, D> accept(visitor: Visitor<R, D>, data: D): R =
        visitor.visitClassDescriptor(this, data)
}
