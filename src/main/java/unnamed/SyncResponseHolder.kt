/*
 * A ResponseHolder that returns the CardResultGroup it was built with.
 */
package unnamed

class SyncResponseHolder(private val syncParams: CardResultGroup) : ResponseHolder {
    override fun getResponse(): CardResultGroup {
        return syncParams
    }
}
