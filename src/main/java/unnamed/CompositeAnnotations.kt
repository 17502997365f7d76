/*
 * Treats several Annotations sources as one, in list order: lookups stop at the first delegate
 * that matches, and iteration yields each delegate's elements back to back.
 */
package unnamed

/**
 * 持有annotations的列表
 *
 * @property delegates List<Annotations>
 */
class CompositeAnnotations(private val delegates: List<Annotations>) : Annotations {
    constructor(vararg delegates: Annotations) : this(delegates.toList())

    /**
     * An empty delegate list also counts as empty.
     */
    override fun isEmpty(): Boolean = delegates.all { it.isEmpty() }

    override fun hasAnnotation(fqName: FqName): Boolean = delegates.asSequence().any { it.hasAnnotation(fqName) }

    override fun findAnnotation(fqName: FqName): AnnotatedElement? = delegates
        .asSequence()
        .mapNotNull { it.findAnnotation(fqName) }
        .firstOrNull()


    override fun iterator(): Iterator<AnnotatedElement> = delegates
        .asSequence()
        .flatMap { it.asSequence() }
        .iterator()
}
