package unnamed

/**
 * Per-scene exposure state of the scene cards: the scene's visibility flag, whether the next card
 * shown for the scene is to be reported, and the cards reported for each scene.
 */
class SceneExposureStore private constructor() {
    private val visibleScenes = HashSet<String>()
    private val scenesToCheck = HashSet<String>()
    private val sceneCards = HashMap<String, MutableMap<String, CardPresenter>>()

    @Synchronized
    fun addCardToScene(cardId: String?, sceneId: String, cardEntity: CardPresenter) {
        sceneCards.getOrPut(sceneId) { LinkedHashMap() }[cardId ?: ""] = cardEntity
    }

    @Synchronized
    fun setNeedCheckNextCard(sceneId: String?, needCheck: Boolean) {
        sceneId ?: return
        if (needCheck) scenesToCheck.add(sceneId) else scenesToCheck.remove(sceneId)
    }

    @Synchronized
    fun isNeedCheckNextCard(sceneId: String?): Boolean = sceneId != null && sceneId in scenesToCheck

    @Synchronized
    fun setSceneVisible(sceneId: String?, visible: Boolean) {
        sceneId ?: return
        if (visible) visibleScenes.add(sceneId) else visibleScenes.remove(sceneId)
    }

    companion object {
        private val shared by lazy { SceneExposureStore() }

        @JvmStatic
        fun getInstance(): SceneExposureStore = shared
    }
}
