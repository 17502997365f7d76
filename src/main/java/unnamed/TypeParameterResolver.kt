/*
 * Defines a lookup from a TypeParameter to a TypeParameterDescriptor, where NoneResolver always
 * answers null.
 */
package unnamed

/**
 * TypeParameter解析器
 */
interface TypeParameterResolver {
    /**
     * A null result means the parameter was not resolved.
     */
    fun resolveJavaType(javaTypeParameter: TypeParameter): TypeParameterDescriptor?

    // 不解析任何类型参数的空实现
    object NoneResolver : TypeParameterResolver {
        override fun resolveJavaType(javaTypeParameter: TypeParameter): TypeParameterDescriptor? {
            return null
        }
    }
}
