/*
 * Converts a KSP class declaration into a ClassName via classNameOf.
 */
package unnamed

import com.google.devtools.ksp.symbol.KSClassDeclaration

/**
 * 转换为Kotlin的类
 */
fun KSClassDeclaration.asClassSpec(): ClassName {
    return classNameOf(this)
}
