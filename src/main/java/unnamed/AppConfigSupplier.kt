/*
 * Supplies the shared DatabaseRepository instance each time this function object is invoked.
 */
package unnamed

object AppConfigSupplier : () -> DatabaseRepository {
    override fun invoke(): DatabaseRepository {
        return DatabaseRepository.getInstance()
    }
}
