/*
 * Holds one scene card's exposure, click, preload and visibility state. needsPreLoadCard maps JS
 * and widget cards to an IPermanent and preloads them on the main thread. When the cache calls
 * back with a non-null presenter, that presenter goes to the card's resultCallback. Other cards
 * are handed to the callback straight away.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

class CardPresenter(val cardInfo: SceneCardInfo2) {

    var exposureTime: Long = 0

    var isExposed: Boolean = false

    var isClicked: Boolean = false

    var needsPreLoad: Boolean = false

    var preloadTime: Long = 0

    // Whether a preload that hits the view cache reloads the card url; PreloadCache clears it.
    var needReload: Boolean = false

    // 由卡片信息转换而来的对象
    var permanentCard: IPermanent? = null
        private set

    // 是否可见，默认可见
    var isVisible: Boolean = true

    // 常驻卡或组件卡预加载，否则回调结果
    fun needsPreLoadCard() {
        // 常规卡，直接预加载
        if (cardInfo.isJsCard || cardInfo.isWidgetCard()) {
            // Stored before the main-thread launch, so permanentCard is already set while the
            // preload is still pending.
            val permanent = SceneCardMapper.toPermanent(cardInfo)
            permanentCard = permanent
            // 预加载常规页
            MainThreadUtils.launchOnMain(block = {
                val needPreLoad = PreloadCache.getInstance().preLoadPermanent(this@CardPresenter, permanent) { presenter ->
                    presenter?.let { cardInfo.resultCallback?.invoke(it) }
                }
                SceneLogger.debugData("preLoad cardId=${cardInfo.cardLayout} serviceName=${cardInfo.cardImage} needPreLoad=${needPreLoad}")
            })
        } else {
            cardInfo.resultCallback?.invoke(this)
        }
    }

    fun getCardId() = cardInfo.cardLayout

    fun getServiceName() = cardInfo.cardScene

    /**
     * Returns an empty string when extraParams is null or empty, lacks "title", or maps it to
     * null.
     */
    fun getTitle(): String {
        val extraParams = cardInfo.extraParams
        if (!extraParams.isNullOrEmpty() && extraParams.containsKey("title")) {
            return extraParams["title"] ?: ""
        } else {
            return ""
        }
    }
}
