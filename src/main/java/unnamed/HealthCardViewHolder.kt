/*
 * Fills a health card from a HealthCardModel. The row data and position go onto the root view for
 * exposure tracking, the card height comes from ItemLayoutHelper, and the title, color, text, icon
 * and guide image come from the model. Data of any other type is ignored.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.hihonor.servicecore.utils.UiModeUtils

/**
 * 健康卡片Holder
 */
class HealthCardViewHolder(
    context: Context,
    binding: HealthCardBinding,
    position: Int,
    parent: ViewGroup
) : BindingViewHolder5<HealthCardBinding>(
    context, binding, position, parent
) {
    override fun bind(position: Int, data: Any) {
        // Returns before touching any view when data is not a HealthCardModel, so a recycled
        // holder keeps its earlier content.
        val model = data as? HealthCardModel ?: return
        val container = binding.root
        container?.exposureBindData = data
        container?.position = position
        val cardHeight = ItemLayoutHelper.getItemCardHeight(context)
        binding.cardContainer.layoutParams.height = cardHeight
        // The icon and the guide image are set only when the model returns one; on null the
        // previous background stays.
        model.getIconRes()?.let {
            binding.iconView.background = ContextCompat.getDrawable(context, it)
        }
        binding.titleText.text = model.getTitle(context)
        // 标题颜色
        binding.titleText.setTextColor(model.getThemeColor(context))
        // 描述文字
        binding.contentText.text = model.getContentText(context)
        // 按钮文字
        binding.buttonText.text = model.getButtonText(context)
        // 引导图
        model.getGuideIcon(context)?.let {
            // In system dark mode the guide image is drawn at 80% opacity, otherwise fully opaque.
            if (UiModeUtils.isDarkModeFromSystem()) {
                binding.guideImage.alpha = 0.8f
            } else {
                binding.guideImage.alpha = 1f
            }
            binding.guideImage.background = it
        }
        // The listener captures the position passed to this bind call, not the holder's current
        // adapter position.
        binding.cardContainer.setOnClickListener {
            model.handleSecondClick(context, position)
        }
    }
}
