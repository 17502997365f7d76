/*
 * Type mapping hooks whose lookups default to null, meaning no mapping; implementations must
 * provide record and commonSupertype.
 */
package unnamed

interface TypeMapper<out T : Any> {
    fun getName(klass: ClassDescriptor): String? = null
    fun getDescriptor(klass: ClassDescriptor): String? = null
    fun resolve(klass: ClassDescriptor): T? = null
    fun mapType(type: KotlinType): KotlinType? = null
    fun record(type: KotlinType, klass: ClassDescriptor)
    fun commonSupertype(types: Collection<KotlinType>): KotlinType
}
