/*
 * Contract for building an AttributeSet2 from annotations, optional click action and visitable
 * node.
 */
package unnamed

/**
 * 属性集合映射的组装
 */
public interface AttributesMapper {
    public fun toAttributes(
        serialName: Annotations,
        encoder: ClickAction? = null,
        node: Visitable? = null
    ): AttributeSet2
}
