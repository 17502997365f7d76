/*
 * Decides a method's visibility for each visited class. It builds a DEFAULT-style signature from
 * the class and methodName, then checks MethodLists in a fixed order. The first match is written
 * into the shared Ref, so whoever passed that Ref sees it too. classify returns true only while
 * nothing has matched, and getResult turns an unset Ref into NOT_CONSIDERED.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * 用于控制方法可见性
 */
class ClassVisibilityCollector(
    private val methodName: String,
    private val visibilityResult: Ref.ObjectRef<Visibility>
) : AbstractClassCollector<ClassDescriptor, Visibility>() {

    override fun classify(javaClassDescriptor: ClassDescriptor): Boolean {

        val methodSignature = SignatureBuilder.buildSignature(SignatureStyle.DEFAULT, javaClassDescriptor, methodName)

        // The order of the checks decides overlaps: a signature in both hidden and visible becomes
        // HIDDEN. No match leaves any earlier value in the Ref as it was.
        if (MethodLists.hidden.contains(methodSignature)) {
            visibilityResult.element = Visibility.HIDDEN
        } else if (MethodLists.visible.contains(methodSignature)) {
            visibilityResult.element = Visibility.VISIBLE
        } else if (MethodLists.deprecated.contains(methodSignature)) {
            visibilityResult.element = Visibility.DEPRECATED_LIST_METHODS
        } else if (MethodLists.drop.contains(methodSignature)) {
            visibilityResult.element = Visibility.DROP
        }

        return visibilityResult.element == null
    }

    override fun getResult(): Visibility {
        return visibilityResult.element ?: Visibility.NOT_CONSIDERED
    }
}
