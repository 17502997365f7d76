/*
 * Describes a reflective member with its return and parameter types. checkArgumentCount throws
 * IllegalArgumentException when sizeOf() differs from the length of the argument array.
 */
package unnamed

import java.lang.reflect.Member
import java.lang.reflect.Type

internal interface MemberCallable<out M : Member> {
    val returnType: Type
    val parameterTypes: List<Type>

    fun call(args: Array<Any?>): Any?

    val member: M

    fun checkArgumentCount(args: Array<out Any?>) {
        if (sizeOf() != args.size) {
            throw IllegalArgumentException(
                "Callable expects ${sizeOf()} arguments, but ${args.size} were provided."
            )
        }
    }
}
