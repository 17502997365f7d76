/*
 * Zero-argument function object creating a new MemoryLocalDataUseCase on each call.
 */
package unnamed

object MemoryLocalDataUseCaseFactory : Function0<MemoryLocalDataUseCase> {
    override fun invoke(): MemoryLocalDataUseCase {
        return MemoryLocalDataUseCase()
    }
}
