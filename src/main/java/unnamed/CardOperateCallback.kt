/*
 * Declares builders that turn each kind of card request into a list of A. Inputs are set and group
 * requests with a string table, a container with a filter, query, source and arguments, or page,
 * and a container kind alone.
 */
package unnamed

interface CardOperateCallback<A> {
    fun fromCardSet(request: CardSetRequest, stringTable: StringTable): List<A>

    fun fromCardGroup(request: CardGroupRequest, stringTable: StringTable): List<A>

    fun fromFilter(container: CardContainer, filter: CardFilter): List<A>

    fun fromQuery(container: CardContainer, query: CardQuery): List<A>

    fun fromSource(
        container: CardContainer,
        source: CardSource,
        args: CardArgs
    ): List<A>

    fun fromKind(kind: CardContainer.Kind): List<A>
    fun fromSourceFallback(container: CardContainer, source: CardSource, args: CardArgs): List<A>

    fun fromQueryOnly(container: CardContainer, query: CardQuery): List<A>

    fun fromPage(container: CardContainer, source: CardSource, args: CardArgs, index: Int, page: CardPage): List<A>
}
