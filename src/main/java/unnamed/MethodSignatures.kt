/*
 * Builds a method's text signature: its name, then each parameter type id from ClassIdResolver
 * inside parentheses with no separators, then the return type id.
 */
package unnamed

import java.lang.reflect.Method

object MethodSignatures {
    fun describeMethod(method: Method): String {
        return buildSignature(method)
    }

    private fun buildSignature(method: Method): String {
        val paramTypes = method.parameterTypes
        val params = paramTypes.joinToString(
            separator = "",
            prefix = "(",
            postfix = ")",
            transform = ClassIdResolver::resolveId
        )
        val retId: CharSequence = ClassIdResolver.resolveId(
            method.returnType
        )
        return method.name + params + retId
    }
}
