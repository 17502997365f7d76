/*
 * Stores the latest scene card list, which stays null until updateSceneCards is first called.
 */
package unnamed

class SceneCardHolder() {
    var sceneCards: List<CardItem2>? = null

    fun updateSceneCards(sceneCardList: List<CardItem2>) {
        sceneCards = sceneCardList
    }
}
