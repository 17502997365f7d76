/*
 * Holds a header picture row in a RecyclerView. create inflates the binding without attaching it,
 * since the RecyclerView attaches rows itself. applyInfoClassStyle swaps the gradient and images
 * for one info class, and updatePadding stretches the row across the list's horizontal padding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

class HeaderPicViewHolder(private val binding: HeaderPicBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Any other value, null included, leaves the current drawables untouched.
     */
    fun applyInfoClassStyle(infoClass: String?) {
        Logger.d(TAG,"infoClass\uff1a$infoClass")
        if (infoClass == WANBAO_TYPE_ID) {
            binding.topGradientView.background = ResourceUtils.getDrawableSafely(serviceCoreGlobalContext, R.drawable.wanbao_top_gradient_bg)
            binding.titleImage.setImageResource(R.mipmap.wanbao_title)
            binding.infoImage.setImageResource(R.mipmap.wanbao_info)
        }
    }

    fun updatePadding(horizontalPadding: Int, titleStartPadding: Int, infoEndPadding: Int) {
        Logger.i(TAG, "updatePadding")
        // Assumes the root carries RecyclerView.LayoutParams; other params make this cast throw.
        val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
        // Example: horizontalPadding 16 sets both side margins to -16, so the row spans the
        // parent's padding, while top and bottom margins are kept.
        layoutParams.setMargins(-horizontalPadding, layoutParams.topMargin, -horizontalPadding, layoutParams.bottomMargin)
        binding.root.layoutParams = layoutParams

        // Update title and info image padding through margins
        (binding.titleImage.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            marginStart = titleStartPadding
            binding.titleImage.layoutParams = this
        }

        (binding.infoImage.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            marginEnd = infoEndPadding
            binding.infoImage.layoutParams = this
        }
    }

    companion object {
        private const val TAG = "HeaderPicViewHolder"
        private const val WANBAO_TYPE_ID = "2041"

        fun create(inflater: LayoutInflater, parent: ViewGroup): HeaderPicViewHolder =
            HeaderPicViewHolder(HeaderPicBinding.inflate(inflater, parent, false))
    }

}
