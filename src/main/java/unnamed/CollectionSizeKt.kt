/*
 * Extension that gives a MemberCallable's size as the count of its parameter types.
 */
package unnamed

fun MemberCallable<*>.sizeOf(): Int {
    return parameterTypes.size
}
