/*
 * Reads animation parameters from one scene, fetched once on first use and then reused; every
 * request returns null when no scene was obtained.
 */
package unnamed

class AnimParamResolver : MineNetworkApi {
    private val animLoader: Lazy<AnimScene?> = lazy {
        SceneRegistry2.getOrCreateScene("anim_hiboard_press_card")
    }

    override fun <T> request(target: String, animName: String, paraName: String, type: AnimScene.ValueType): T? {
        val animScene = getAnimScene()
        if (animScene != null) {
            // The cast is unchecked, so a value whose type doesn't match T only fails where the
            // caller uses it.
            @Suppress("UNCHECKED_CAST")
            return HiBoardAnimSceneUtil.readAnimParam(animScene, target, animName, paraName, type) as T?
        }
        return null
    }

    fun getAnimScene(): AnimScene? {
        return animLoader.value
    }

    companion object
}
