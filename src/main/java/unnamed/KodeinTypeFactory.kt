package unnamed

import java.lang.reflect.Type
import kotlin.reflect.KClass
import org.kodein.type.TypeToken
import org.kodein.type.erased

/** Kodein type tokens for a captured type, a class, or the class of an object. */
object KodeinTypeFactory {

    @JvmStatic
    fun typeToken(type: Type): TypeToken<*> = org.kodein.type.typeToken(type)

    @JvmStatic
    fun <T : Any> create(cls: KClass<T>): TypeToken<T> = erased(cls)

    @JvmStatic
    fun typeOf(value: Any): TypeToken<*> = erased(value::class)
}
