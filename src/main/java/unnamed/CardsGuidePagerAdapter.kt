package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.hihonor.hiboard.R

/**
 * The card guide dialog's pages: one per [CardsGuideData], each with its title, text and the
 * guide animation ([animationRes], a raw Lottie file). A page's view is tagged with its position,
 * so the dialog can play the shown page's animation and stop the others.
 */
class CardsGuidePagerAdapter(
    private val context: Context,
    private val guideDataList: List<CardsGuideData>,
    private val animationRes: Int
) : PagerAdapter() {

    override fun getCount(): Int = guideDataList.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(R.layout.item_cards_guidance, container, false)
        val data = guideDataList[position]
        page.findViewById<TextView>(R.id.tv_introduce_title)?.text = data.title
        page.findViewById<TextView>(R.id.tv_introduce_desc)?.text = data.detail
        page.findViewById<LottieAnimationView>(R.id.iv_introduce_image)?.setAnimation(animationRes)
        page.tag = position
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
