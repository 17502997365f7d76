/*
 * Holds four distinct marker objects, each built from its own name, plus a shared NumberGenerator.
 */
package unnamed

internal object SelectSymbols {
    val NOT_SELECTED: Any = BracketedName("NOT_SELECTED")
    val ALREADY_SELECTED: Any = BracketedName("ALREADY_SELECTED")
    val UNDECIDED: Any = BracketedName("UNDECIDED")
    val RESUMED: Any = BracketedName("RESUMED")
    val noOp = NumberGenerator()
}
