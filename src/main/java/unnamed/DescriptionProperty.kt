/*
 * Bound property reference for "description", whose get casts the receiver and returns its h()
 * result.
 */
package unnamed

class DescriptionProperty(target: ug1.f) :
    jx7(target, ug1.f::class.java, "description", "getDescription()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        return (receiver as ug1.f).h()
    }
}
