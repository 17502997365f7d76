/*
 * Extension properties mapping Kotlin reflection objects to java.lang.reflect ones; callables
 * resolve through ReflectionSupport to their caller's member, and a member of the other kind
 * yields null.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KType

/*
 * Java reflection counterparts of Kotlin reflection objects.
 */

val <T> KFunction<T>.javaConstructor: Constructor<T>?
    get() = ReflectionSupport.callableOf(this)?.caller?.member as? Constructor<T>

val KFunction<*>.javaMethod: Method?
    get() = ReflectionSupport.callableOf(this)?.caller?.member as? Method

/**
 * The receiver must be a JavaTypeHolder; when its cached type is null, TypeSupport builds one.
 */
val KType.javaType: Type
    get() = (this as JavaTypeHolder).javaType ?: TypeSupport.fallbackType(this)


val KProperty<*>.javaGetter: Method?
    get() = getter.javaMethod

val KMutableProperty<*>.javaSetter: Method?
    get() = setter.javaMethod

val KProperty<*>.javaField: Field?
    get() = ReflectionSupport.propertyOf(this)?.field
