/*
 * Creates a HosHotAdUseCase and has the app resource component inject it.
 */
package unnamed

class EventRegistrar {
    fun createAndRegister(): HosHotAdUseCase {
        val useCase = HosHotAdUseCase()
        AppResourceComponentHolder.getResourceComponent().inject(useCase)
        return useCase
    }
}
