/*
 * Zero-argument function object creating a new MemoryUseCase on each call.
 */
package unnamed

object MemoryUseCaseFactory : Function0<MemoryUseCase> {
    override fun invoke(): MemoryUseCase {
        return MemoryUseCase()
    }
}
