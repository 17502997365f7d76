/*
 * A mutable holder of card grid layout numbers, with every field starting at zero, shared through
 * one lazily created instance that any caller can change.
 */
package unnamed

public class CardLayoutConfig {
    public var spacing: Int = 0
    public var columnCount: Int = 0
    public var rowCount: Int = 0
    public var paddingTop: Int = 0
    public var paddingBottom: Int = 0
    public var paddingStart: Int = 0
    public var paddingEnd: Int = 0
    public var iconSize: Int = 0
    public var textSize: Int = 0

    public companion object {
        private val instanceLazy = lazy { CardLayoutConfig() }
        public val instance: CardLayoutConfig by instanceLazy
    }
}
