package unnamed

/**
 * Implementers expose one read-only text label, and the interface declares nothing else.
 */
interface TextProvider<D> {
    /**
     * @return 一个文本标签
     */
    val label: String
}
