/*
 * A model element that may carry a KotlinType, or null.
 */
package unnamed

/**
 * 类型化对象
 */
interface TypedItem : ModelElement {
    val type: KotlinType?
}
