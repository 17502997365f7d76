/*
 * Builds a new RemoteRepository on each call rather than handing back a shared one.
 */
package unnamed

object EmptyCacheConfigSupplier : () -> RemoteRepository {
    override fun invoke(): RemoteRepository {
        return RemoteRepository()
    }
}
