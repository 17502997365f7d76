/*
 * Both extensions return this type made not nullable through toNotNullable.
 */
package unnamed

/**
 * 不为null
 */
fun UnwrappedType.makeDefinitelyNotNull() = this.toNotNullable()

fun UnwrappedType.withDefinitelyNotNull() = this.makeDefinitelyNotNull()
