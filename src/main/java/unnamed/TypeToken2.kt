/*
 * Captures at construction the first type argument of the concrete class's generic superclass; a
 * subclass that gives no type arguments throws RuntimeException.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 轻量类型令牌，用于读取父类泛型实参。
 */
abstract class TypeToken2<T: Any> {
    val superType: Type = run {
        val superclass = javaClass.genericSuperclass
        (superclass as? ParameterizedType)
            ?: throw RuntimeException("Invalid TypeToken; must specify type parameters")
    }.actualTypeArguments[0]
}
