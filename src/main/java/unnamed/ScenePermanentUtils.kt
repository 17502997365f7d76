/*
 * Extension properties that expose ScenePermanent fields on any IPermanent; any other
 * implementation yields an empty string instead of failing.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.data.card.ScenePermanent

/**
 * 扩展属性：获取场景卡 ID
 */
val IPermanent.sceneCardId: String
    get() = (this as? ScenePermanent)?.sceneCardId ?: ""

val IPermanent.cardInfoSize: String
    get() = (this as? ScenePermanent)?.cardInfoSize ?: ""
