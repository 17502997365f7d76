/*
 * Value object naming a class by package, optional enclosing class and simple name, with an
 * optional operator and an extension flag. fqName is computed once at construction, and render
 * writes the class through a Renderer. equals and hashCode cover all five fields, so two refs with
 * the same fqName but a different operator or isExtension are not equal.
 */
package unnamed

/**
 * 类名引用。
 *
 * packageName 表示所在包名，例如 `com.example`。
 * enclosingClassName 表示外围类名引用，用于处理嵌套类。
 * simpleName 表示当前类的简单名称。
 * operator 表示当前类名关联的运算符类型，可能为空。
 * isExtension 表示当前类名是否用于扩展场景。
 */
class ClassNameRef(
    val packageName: String,
    val enclosingClassName: EnclosingClassRef?,
    val simpleName: String,
    private val operator: OperatorKind? = null,
    val isExtension: Boolean = false,
) {
    /** fqName */
    val fqName: String = buildString {
        // An enclosing class takes precedence over the package, so with both set the package is
        // never written. With neither set, or with a blank package, the result is just the simple
        // name.
        if (enclosingClassName != null) {
            append(enclosingClassName.asString())
            append('.')
        } else if (!packageName.isBlank()) {
            append(packageName)
            append('.')
        }
        append(simpleName)
    }

    constructor(packageName: String, simpleName: String) : this(packageName, null, simpleName)

    fun render(out: Renderer) {
        // escapeNul is applied only when there is no operator; with an operator, the rendered
        // class and the operator text are appended without it.
        if (operator == null) {
            out.appendText(escapeNul(out.renderClass(this)))
        } else {
            out.appendText(out.renderClass(this))
            out.appendText(operator.asString())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassNameRef) return false

        if (packageName != other.packageName) return false
        if (enclosingClassName != other.enclosingClassName) return false
        if (simpleName != other.simpleName) return false
        if (operator != other.operator) return false
        if (isExtension != other.isExtension) return false
        return true
    }

    /**
     * Uses the same fields, in the same order, as equals, so equal refs always hash alike.
     */
    override fun hashCode(): Int {
        var result = packageName.hashCode()
        result = 31 * result + (enclosingClassName?.hashCode() ?: 0)
        result = 31 * result + simpleName.hashCode()
        result = 31 * result + (operator?.hashCode() ?: 0)
        result = 31 * result + (if (isExtension) 1 else 0)
        return result
    }

    override fun toString(): String = fqName

    companion object {}
}
