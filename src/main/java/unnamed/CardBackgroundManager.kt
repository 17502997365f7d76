/*
 * Sets a card view's rounded background drawable by dark mode, first logging the card's size, id
 * and whether an animation or scroll is in progress.
 */
package unnamed

import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.feature.multi.scene.presentation.item.BaseCardItemView
import com.hihonor.servicecore.utils.Logger

object CardBackgroundManager {

    /**
     * 设置背景色
     *
     * @param cardItemView 卡片视图
     */
    fun updateBackground(cardItemView: BaseCardItemView) {
        val isAnyUpdatePlaying = StatusParams.updateAnimationPlaying
                || SceneStateController.isHcScroll()
                || SceneStateController.isScroll()
                || SceneStateController.isHoScroll()

        Logger.d(
            "CardBackgroundManager",
            "%s setBackgroundColor, AnimationPlaying: %s, width: %s, height: %s,cardId: %s, setBackground after animation",
            "HIBOARD_SCENE_BACKGROUND",
            isAnyUpdatePlaying,
            cardItemView.width,
            cardItemView.height,
            cardItemView.cardEntity?.let { it.getLogCardId() },
        )

        // Dark mode picks the dark variant of the radius-16 drawable, otherwise the light one.
        if (UiUtils2.isDarkMode()) {
            cardItemView.setBackgroundResource(R.drawable.yoyo_card_raduis_dark_16)
        } else {
            cardItemView.setBackgroundResource(R.drawable.yoyo_card_raduis_16)
        }
    }
}
