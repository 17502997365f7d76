package unnamed

import com.squareup.moshi.internal.Util
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reads the type argument that a subclass supplies, from its generic superclass, and canonicalizes
 * it with Moshi's Util.
 */
abstract class TypeToken3<T> {
    val type: Type
        get() = javaClass.genericSuperclass.let {
            // The cast only succeeds for a direct subclass with a type argument; for example,
            // object : TypeToken3<List<String>>() {} yields List<String>.
            Util.canonicalize((it as ParameterizedType).actualTypeArguments[0])
        }
}
