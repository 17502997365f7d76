/*
 * Forwards visibility lifecycle events of widget cards to WidgetCardRefreshManager. Each of the
 * three reports returns early unless the card's display type is 1. Each then builds an ArrayMap of
 * business fields and resolves a ComponentName from the card's show package and class for the
 * given size. The shown report also adds refresh policy and exposure data, and it needs a widget
 * id from a newly created adapter view. The hidden and destroyed reports send only business
 * fields.
 */
package unnamed

import android.content.ComponentName
import android.util.ArrayMap
import com.hihonor.assistant.cardstack.widget.WidgetCardRefreshManager
import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import com.hihonor.intelligent.widget.HonorBoardWidgetViewHolder

/**
 * desc   : 这个类是多样化场景的工具类，用来上报widget卡片的显示、隐藏和销毁信息；
 */
object WidgetCardReporter {
    fun reportCardShowed(cardItemView: CardItemView) {
        // A CardItemView without a card entity is ignored without logging.
        val widgetCard = cardItemView.cardEntity ?: return
        val subCardSize = cardItemView.cardViewSize
        if (widgetCard.cardDisplayType != 1) {
            return
        }
        DebugLogUtils.logDebug("widgetToVisible card= %s", widgetCard.cardId)
        val cardExtraData = ArrayMap<String, String?>()
        val businessIdValue = widgetCard.businessId
        DebugLogUtils.logDebug("widgetToVisible businessId : %s", businessIdValue)
        cardExtraData["business"] = widgetCard.business
        cardExtraData["businessId"] = businessIdValue
        // The policy is looked up once per field for the same size. A null policy leaves interval,
        // minInterval and total present with null values.
        cardExtraData["interval"] = widgetCard
            .getRefreshPolicy(subCardSize)
            ?.interval
        cardExtraData["minInterval"] = widgetCard
            .getRefreshPolicy(subCardSize)
            ?.minInterval
        cardExtraData["total"] = widgetCard.getRefreshPolicy(subCardSize)
            ?.total
        cardExtraData["type"] = widgetCard.refreshType
        cardExtraData["exposureDuration"] = widgetCard
            .getLastExposeDuration()
        DebugLogUtils.logDebug("widgetToVisible duration : %s", widgetCard.getLastExposeDuration())
        val pkgName = widgetCard.getShowPackageName(subCardSize)
        val clsName = widgetCard.getShowClassName(subCardSize)
        val componentName = ComponentName(pkgName, clsName)
        // 通过卡片适配器创建视图，取得widgetId
        val permanent = widgetCard.getPermanent(subCardSize)
        // This stays null when there is no permanent entry, no adapter, or the created view is not
        // a HonorBoardWidgetViewHolder. In those cases no show event is sent.
        var widgetId: Int? = null
        if (permanent != null) {
            CardFactoryRegistry.getCardAdapter(widgetCard)?.run {
                // A new view is created here only to read its app widget id.
                val view = createView(permanent, subCardSize)
                if (view is HonorBoardWidgetViewHolder) {
                    widgetId = view.getAppWidgetId()
                }
            }
        }
        DebugLogUtils.logDebug(
            "widgetToVisible className=%s, pkgName=%s, widgetId= $widgetId",
            clsName,
            pkgName
        )
        // Only a resolved widget id triggers onCardShowed; otherwise the extra data built above is
        // dropped.
        widgetId?.let {
            WidgetCardRefreshManager.getInstance(AppContext.getApplication())
                .onCardShowed(cardExtraData, componentName, it)
        }
    }

    /**
     * 一个卡片从可见变为不可见，调用此接口。
     * @param cardItemView
     */
    fun reportCardHidden(
        cardItemView: CardItemView
    ) {
        val card = cardItemView.cardEntity ?: return
        if (card.cardDisplayType != 1) {
            return
        }
        // Hidden events carry no widget id, refresh policy or exposure data, only business fields
        // and the component.
        val subCardSize =cardItemView.cardViewSize
        val cardExtraData = ArrayMap<String, String?>()
        cardExtraData["business"] = card.business
        cardExtraData["businessId"] = card.businessId
        DebugLogUtils.logDebug("widgetToGone card= %s", card.cardId)
        val pkgName = card.getShowPackageName(subCardSize)
        val clsName = card.getShowClassName(subCardSize)
        DebugLogUtils.logDebug("widgetToGone className=%s, pkgName=%s", clsName, pkgName)
        val componentName = ComponentName(pkgName, clsName)
        WidgetCardRefreshManager.getInstance(AppContext.getApplication())
            .onCardHidden(cardExtraData, componentName)
    }

    /**
     * Takes the card and size directly, for callers without a CardItemView, and applies the same
     * display-type filter as the other reports.
     */
    fun reportCardDestroyed(card: RelatableItem, subCardSize: String) {
        if (card.cardDisplayType != 1) {
            return
        }
        val cardExtraData = ArrayMap<String, String?>()
        cardExtraData["business"] = card.business
        cardExtraData["businessId"] = card.businessId
        val pkgName = card.getShowPackageName(subCardSize)
        val clsName = card.getShowClassName(subCardSize)
        val componentName = ComponentName(pkgName, clsName)
        WidgetCardRefreshManager.getInstance(AppContext.getApplication())
            .onCardDestroyed(cardExtraData, componentName)
    }

}
