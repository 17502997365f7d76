/*
 * Zero-argument function object creating a new MemoryRequestUseCase on each call.
 */
package unnamed

object MemoryRequestUseCaseFactory : Function0<MemoryRequestUseCase> {
    override fun invoke(): MemoryRequestUseCase {
        return MemoryRequestUseCase()
    }
}
