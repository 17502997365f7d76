/*
 * A single-method interface mapping a config field and descriptor to a typed value; Default always
 * returns null.
 */
package unnamed

fun interface ReflectionFieldMapper {

    fun mapField(field: TypedConfigItem, descriptor: ContributedFunction): TypedValue4<*>?

    object Default : ReflectionFieldMapper {
        override fun mapField(field: TypedConfigItem, descriptor: ContributedFunction): TypedValue4<*>? = null
    }
}
