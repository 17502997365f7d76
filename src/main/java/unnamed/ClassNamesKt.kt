package unnamed

/**
 * Returns a Java binary class name.
 *
 * @see ClassId
 */
fun ClassId.javaName(): String{
    return javaBinaryName()
}

fun ClassId.javaBinaryName()
        : String {
    // Nested classes are joined with '$'. For example, Outer.Inner in package a.b gives
    // a.b.Outer$Inner.
    val relativeClassName: String = relativeClassName.asString().replace('.', '$')
    return if (!packageFqName.isRoot) {
        "$packageFqName.$relativeClassName"
    } else relativeClassName
}
