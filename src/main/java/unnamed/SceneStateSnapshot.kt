/*
 * Groups the last update item, the scene card list and a PanelAction state code.
 */
package unnamed

class SceneStateSnapshot(
    val lastUpdateItem: UpdateItem,
    val sceneNoteList: List<CardItem2>,
    val sceneStateCode: PanelAction
)
