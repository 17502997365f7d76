/*
 * Hands out a new PushRepositoryImpl as the PushMessageRepository on each call.
 */
package unnamed

class StrategyFactory {
    fun createStrategy(): PushMessageRepository {
        return PushRepositoryImpl()
    }
}
