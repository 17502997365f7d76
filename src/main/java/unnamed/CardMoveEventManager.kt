package unnamed

import com.hihonor.intelligent.feature.card.presentation.manager.opreate.BaseCardOperateEventManager

/** The base of the card move and drag event managers, as they name it: [BaseCardOperateEventManager]. */
typealias CardMoveEventManager = BaseCardOperateEventManager
