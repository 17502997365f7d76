/*
 * Caches one AnimScene per scene name and creates it with appContext on first request. If
 * construction throws ParameterInvalidException, the method returns null and caches nothing, so
 * the next call tries again.
 */
package unnamed

object SceneRegistry {
    private val sceneCache = HashMap<String, AnimScene>()

    fun getOrCreateScene(sceneName: String): AnimScene? {
        return try {
            if (sceneCache.containsKey(sceneName)) {
                sceneCache[sceneName]
            } else {
                sceneCache[sceneName] = AnimScene(appContext, sceneName)
                sceneCache[sceneName]
            }
        } catch (e: ParameterInvalidException) {
            null
        }
    }
}
