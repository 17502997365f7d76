/*
 * Defines an iterable collection of annotation elements in which every lookup is a scan.
 * hasAnnotation delegates to findAnnotation, which walks the collection in iteration order.
 * Implementers supply only iterator and isEmpty. The companion offers a shared empty instance and
 * a factory that returns that instance for an empty list instead of wrapping it.
 */
package unnamed

interface Annotations : Iterable<AnnotatedElement2> {
    /**
     * 查找指定全限定名的注解。
     *
     * @param fqName 注解的全限定名
     * @return 第一个匹配的注解，或者 null
     */
    fun findAnnotation(fqName: FqName): AnnotatedElement2? {
        // If several elements share the name, the earliest in iteration order wins; an empty
        // collection yields null.
        for (annotation in this) {
            if (annotation.fqName == fqName) {
                return annotation
            }
        }
        return null
    }

    /**
     * 判断当前注解集合是否为空。
     *
     * @return 当且仅当集合不包括任何注解时，返回 true
     */
    fun isEmpty(): Boolean

    /**
     * 判断当前注解集合是否包括指定的注解。
     *
     * @param fqName 注解的全限定名称
     * @return 当且仅当集合至少包含一个指定的注解时，返回 true
     */
    fun hasAnnotation(fqName: FqName): Boolean {
        return findAnnotation(fqName) != null
    }

    /**
     * 提供空的注解集合以及创建注解集合的方法。
     */
    companion object {
        @JvmField
        val EMPTY: Annotations = object : Annotations {
            override fun findAnnotation(fqName: FqName): Nothing? {
                return null
            }

            override fun isEmpty(): Boolean {
                return true
            }

            override fun iterator(): Iterator<AnnotatedElement2> {
                return emptyList<AnnotatedElement2>().iterator()
            }

            override fun toString(): String {
                return "EMPTY"
            }
        }

        fun create(annotations: List<AnnotatedElement2>): Annotations {
            // Every empty list maps to the same EMPTY singleton instead of a new AnnotationList.
            return if (annotations.isEmpty()) EMPTY else AnnotationList(annotations)
        }

        fun empty(): Annotations {
            return EMPTY
        }
    }
}
