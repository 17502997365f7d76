/*
 * Wraps a CardContainer so ResponseHolder callers get it back as response.
 */
package unnamed

class SyncResponse(
    val syncParams: CardContainer
) : ResponseHolder {
    override val response: Any
        get() = syncParams
}
