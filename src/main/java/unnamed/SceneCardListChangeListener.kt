package unnamed

/** Told each new scene card list (SceneViewModel.observeSceneList). */
fun interface SceneCardListChangeListener {
    fun onSceneCardListChanged(sceneList: List<CardItem2>)
}
