package unnamed

import kotlin.reflect.KParameter
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVisibility

/**
 * Represents a callable entity that can be invoked reflectively.
 */
public interface ReflectableCallable<out R> : AnnotationHolder {
    /**
     * Returns the name of this callable.
     */
    public val name: String

    /**
     * Returns a list of parameters of this callable.
     */
    public val parameters: List<KParameter>

    /**
     * The return type of this callable.
     */
    public val returnType: KType

    /**
     * Returns a list of type parameters of this callable.
     */
    public val typeParameters: List<KTypeParameter>

    /**
     * Returns the visibility of this callable, or `null` if it has none.
     */
    public val visibility: KVisibility?

    /**
     * Calls this callable with the given arguments and returns the result.
     */
    public fun call(vararg args: Any?): R

    /**
     * Calls this callable with the given arguments, mapped by parameter, and returns the result.
     */
    public fun callBy(args: Map<KParameter, Any?>): R

    /**
     * Returns `true` if this callable is `suspend`. Otherwise, returns `false`.
     */
    public val isSuspend: Boolean

    /** Returns `true` if this property/function is `abstract`. */
    public val isAbstract: Boolean
    /** Returns `true` if this property/function is `final`. */
    public val isFinal: Boolean
    /** Returns `true` if this property/function is `open`. */
    public val isOpen: Boolean
}
