/*
 * Recognizes whether a callable member of an inline presenter overrides toString, hashCode or
 * equals, judged by its name and its value parameters.
 */
package unnamed

fun returnsAnyObject(method: CallableMember): Boolean {
    val parameterType = (method.getValueParameters().firstOrNull())?.getType()
    val classifier = (parameterType as? ClassType)?.getClassifier()
    return classifier is FqNamedClassifier && classifier.getFqName()?.asString() == "java.lang.Object"
}

fun isObjectMethodSignature(method: CallableMember): Boolean {
    return when (method.getName().asString()) {
        "toString" -> method.getValueParameters().isEmpty()
        "hashCode" -> method.getValueParameters().isEmpty()
        "equals" -> returnsAnyObject(method)
        else -> false
    }
}

fun ContainerPresenter.isBuiltinObjectOverride(): Boolean {
    // The is-check smart-casts the receiver so that isObjectMethodSignature can accept it, and
    // non-inline presenters fail before the signature is examined.
    return (getPresenter().isInline) && (this is CallableMember) && isObjectMethodSignature(this)
}
