/*
 * Contract for a feed banner view: receive banner items, report and place its info card, and react
 * when the open animation ends.
 */
package unnamed

import com.hihonor.feed.data.bean.FeedBannerItem

interface FeedBannerView2 {
    // 更新 Banner 数据项
    fun setBannerItems(items: List<FeedBannerItem>)

    // 获取信息卡片在屏幕中的偏移量
    fun getInfoCardOffsetInScreen(animationFlag: Boolean = true, animaInfoModal: Boolean = false): Int?

    // 打开动画结束时执行的回调
    fun onOpenAnimEnd()

    // 设置信息卡片的位置
    fun setInfoCardPosition(position: Int)
}
