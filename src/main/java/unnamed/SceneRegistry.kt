/*
 * Caches one AnimScene per name in a process-wide map and creates it on first request. It returns
 * null when construction throws ParameterInvalidException, and getScene is the same lookup.
 */
package unnamed

import java.util.HashMap

/** The same scene cache under the names its other callers use. */
typealias SceneRegistry2 = SceneRegistry
typealias AnimSceneManager = SceneRegistry

object SceneRegistry {
    private val scenes: HashMap<String, AnimScene> = HashMap()

    fun getOrCreateScene(sceneName: String): AnimScene? {
        try {
            if (scenes.containsKey(sceneName)) {
                return scenes[sceneName]
            }
            scenes[sceneName] = AnimScene(AppContext.globalContext, sceneName)
            return scenes[sceneName]
        } catch (e: ParameterInvalidException) {
            // Nothing is stored on failure, so the next call with that name tries again.
            return null
        }
    }

    fun getScene(sceneName: String): AnimScene? = getOrCreateScene(sceneName)
}
