/*
 * A singleton factory that returns a new ItemAnimationHelper on each invocation.
 */
package unnamed

object ItemModelProvider : () -> ItemAnimationHelper {

    override fun invoke(): ItemAnimationHelper {
        return ItemAnimationHelper()
    }
}
