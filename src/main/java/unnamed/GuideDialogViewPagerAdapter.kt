/*
 * Supplies pages of a beginner guide pager from a list of GuideSlide items. instantiateItem
 * inflates a data-bound page, fills its title and description, loads the slide's Lottie animation
 * from a raw resource and adds the page root to the container. That root is also the page key:
 * isViewFromObject matches it by equality and destroyItem removes it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter

/**
 * 新手引导Adapter
 *
 */
class GuideDialogViewPagerAdapter(
    private val context: Context,
    private val guidanceItems: List<GuideSlide>,
    private val currentPosition: Int
) : HwPagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = DataBindingUtil.inflate<ItemHilibraryDialogGuidePageBinding>(
            LayoutInflater.from(context), R.layout.item_hilibrary_dialog_guide_page, container, false
        )
        // A position outside the list still inflates and adds a page, only without content.
        guidanceItems.getOrNull(position)?.let { item ->
            loadLottieAnimation(binding.gestureLottie, item.lottieRes, item.lottieFolder)
            with(binding.gestureLottie) {
                // 循环播放
                repeatCount = LottieDrawable.INFINITE
                // Each filled page loops indefinitely, but only the page at currentPosition starts
                // playing when created.
                if (position == currentPosition) playAnimation()
            }
            binding.titleText.text = item.title
            binding.descriptionText.text = item.desc
        }
        container.addView(binding.root)
        return binding.root
    }

    private fun loadLottieAnimation(lottieAnimationView: LottieAnimationView, lottieRes: Int, imgFolder: String) {
        // Loading is asynchronous: the listener receives the composition, and only a non-null one
        // is applied along with its image assets folder; otherwise the failure is logged.
        LottieCompositionFactory.fromRawRes(AppGlobals.getContext(), lottieRes).addListener { ex ->
            if (ex != null) {
                Logger.d("GuideDialogViewPagerAdapter->", "LottieCompositionFactory.fromAsset done")
                lottieAnimationView.setComposition(ex)
                lottieAnimationView.imageAssetsFolder = imgFolder
            } else {
                Logger.e("GuideDialogViewPagerAdapter->", "LottieCompositionFactory.fromAsset Fail")
            }
        }
    }


    override fun getCount(): Int {
        return guidanceItems.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
