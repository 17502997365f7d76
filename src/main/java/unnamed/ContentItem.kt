package unnamed

/**
 * An item whose visibility-related behaviour is delegated to its [state].
 */
public abstract class ContentItem {

  /**
   * Selection is never stored; it always reads the current state's outside visibility.
   */
  public val isSelected: Boolean get() = state.isVisibleOutside

  /**
   * The string title of this item.
   */
  public abstract val title: String

  /**
   * The state this item delegates to.
   */
  public abstract val state: DescriptorVisibility

  public abstract fun handleEvent(
    contextAware: ContextAware?,
    event: Event,
    parent: Entry,
    parentIsSelected: Boolean,
  ): Boolean

  public abstract fun unwrap(): ContentItem

  /**
   * Final, so every item prints as its state.
   */
  final override fun toString(): String {
    return state.toString()
  }

  /**
   * Compares this [ContentItem] with the [other] by their [state].
   *
   * @param other the [ContentItem] to compare with.
   */
  public fun compareVisibility(other: ContentItem): Int? {
    return this.state.compareLevel(other.state)
  }
}
