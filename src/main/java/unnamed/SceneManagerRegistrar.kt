/*
 * Creates a SuggestHosAdUseCase, registers it with the shared AppResourceComponentHolder, and
 * returns that same instance.
 */
package unnamed

class SceneManagerRegistrar {

    fun create(): SuggestHosAdUseCase {
        val sceneHosCard = SuggestHosAdUseCase()
        AppResourceComponentHolder.instance.register(sceneHosCard)
        return sceneHosCard
    }
}
