/*
 * Groups a scene card holder, its current card list and its panel action.
 */
package unnamed

import java.util.ArrayList

class SceneSnapshot(
    val sceneNote: SceneCardHolder,
    val nowSceneCardList: ArrayList<CardItem2>,
    val sceneStateCode: PanelAction
)
