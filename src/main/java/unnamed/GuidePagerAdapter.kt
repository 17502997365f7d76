/*
 * Pager adapter that shows one guide page per entry in guideList, inflating a data-bound layout
 * and filling it with that entry's image, title and detail. The inflated root view is itself the
 * page key: instantiateItem adds and returns it, destroyItem removes it by casting the key back to
 * View, and isViewFromObject matches by equality.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.hihonor.hiboard.feature_minepage.R
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter

class GuidePagerAdapter(private val context: Context,private val guideList: List<GuideData>) : HwPagerAdapter() {
    @SuppressLint("ListDetector")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false so the view is added to the container exactly once, explicitly,
        // below.
        val binding: ItemGuidanceBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_guidance, container, false)
        binding.image.setImageResource(guideList[position].imageResId)
        binding.title.setText(guideList[position].title)
        binding.detail.setText(guideList[position].detail)

        container.addView(binding.root)
        return binding.root
    }

    override fun getCount(): Int {
        return guideList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
