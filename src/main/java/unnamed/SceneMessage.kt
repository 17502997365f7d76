package unnamed

import com.hihonor.intelligent.feature.multi.scene.data.multi.SceneCardInfoData

/**
 * A scene card notice handed to the multi-scene card provider: the parsed card and the JSON it was
 * parsed from. The provider's interceptors read the card.
 */
data class SceneMessage(val sceneData: SceneCardInfoData, val message: String)
