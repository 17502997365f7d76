/*
 * Supplies a fresh MyHealthManager on every invoke, never a shared instance.
 */
package unnamed

object MyHealthManagerFactory : Function0<MyHealthManager> {
    override fun invoke(): MyHealthManager {
        return MyHealthManager()
    }
}
