/*
 * Page animation callbacks; implementers must supply only onOpenAnimEnd, the other three default
 * to no-ops.
 */
package unnamed

interface PageAnimListener {
    fun onAnimStart() {}
    fun onAnimStop() {}
    fun onAnimCancel() {}
    fun onOpenAnimEnd()

}
