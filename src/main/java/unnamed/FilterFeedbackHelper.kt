/*
 * Marks ServiceCards with FilterReason.FILTER_FEEDBACK when they match a card that was removed by
 * negative feedback. The three public entry points all come down to the same pairwise match: one
 * card against a removed list, a list against one removed card, or a list against a removed list.
 * Marking only sets the reason on matching cards. It never clears a reason and never removes a
 * card from a list.
 */
package unnamed

object FilterFeedbackHelper {

    /**
     * 标记被负反馈过滤的 ServiceCard
     * @param data 当前处理的卡片
     * @param removedList 被负反馈过滤的卡片列表
     */
    fun markFilterFeedback(data: ServiceCard, removedList: List<ServiceCard>) {
        if (removedList.isEmpty()) return

        // 检查当前卡片是否与过滤列表中的某张卡片相同
        val isFiltered = removedList.any { filtered -> isSameAd(data, filtered) }
        if (isFiltered) {
            data.filterReason = FilterReason.FILTER_FEEDBACK
        }
    }

    /**
     * 将被移除数据标记到其他ServiceCard数据中
     * @param dataList 其他ServiceCard数据列表
     * @param removedData 被移除的ServiceCard数据
     */
    fun markFilteredInList(dataList: List<ServiceCard>, removedData: ServiceCard) {
        if (dataList.isEmpty()) return

        for (card in dataList) {
            if (isSameAd(card, removedData)) {
                card.filterReason = FilterReason.FILTER_FEEDBACK
            }
        }
    }

    /**
     * 将过滤列表的数据标记到其他ServiceCard数据中
     * @param dataList 其他ServiceCard数据列表
     * @param removedList 被移除的ServiceCard数据列表
     */
    fun markFilteredAll(dataList: List<ServiceCard>, removedList: List<ServiceCard>) {
        // This is a shortcut only, because markFilterFeedback repeats the empty check for each
        // card.
        if (removedList.isEmpty()) {
            return
        }

        for (card in dataList) {
            markFilterFeedback(card, removedList)
        }
    }

    /**
     * 判断两个ServiceCard是否为同一广告
     * @param a 第一个ServiceCard
     * @param b 第二个ServiceCard
     * @return true表示同一广告，false表示不同广告
     */
    private fun isSameAd(a: ServiceCard, b: ServiceCard): Boolean {
        // Ad ids are compared only when both cards come from "honor_ad_platform". If either card
        // comes from elsewhere, service ids decide the match.
        val isAppAdA =
            a.extraInfo.operationResource?.baseInfo?.resourceSource == "honor_ad_platform"
        val isAppAdB =
            b.extraInfo.operationResource?.baseInfo?.resourceSource == "honor_ad_platform"

        // 核心判断逻辑：应用广告对应广告id相同；信息类比较服务卡id
        return if (isAppAdA && isAppAdB) {
            a.adId() == b.adId()
        } else {
            a.serviceId() == b.serviceId()
        }
    }
}
