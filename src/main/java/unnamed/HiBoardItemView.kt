/*
 * Wraps one scene card for display and builds its content view according to the render type fixed
 * at construction. A card presenter bound through bindCardEntity supplies the card id, scene code,
 * exposure state and permanent-card handle. The shared SceneDataViewModel ties items together: its
 * cardKeyList marks remote-view cards whose view must be rebuilt, and its cardGroupManager
 * resolves the group a card belongs to for titles and positions. Views are created lazily and
 * cached in fields, and copy carries those caches into a new instance.
 */
package unnamed

import android.view.View
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.util.concurrent.atomic.AtomicBoolean

class HiBoardItemView(private val viewType: AdRenderType) {
    private var cardKey: String? = null
    /**
     * SceneDataViewModel.getInstance() is only called the first time engine is read.
     */
    private val engineLazy = lazy { SceneDataViewModel.getInstance() }
    private var innerView: View? = null
    private var cardItemView: CardItemView? = null
    private var titleView: View? = null
    private var titleTextView: HwTextView? = null
    private var viewTag: String? = null
    private var itemEnabled = false
    private var permanent: IPermanent? = null
    val engine get() = engineLazy.value
    /**
     * -1 means no level has been set yet, and setLevel relies on it.
     */
    private var level = -1
    private var levelChanged = false
    private var cardEntity: CardPresenter? = null
    /**
     * Atomic because it is read through getNeedToBeRemoved after createRemoteView may have set it.
     */
    private val needToBeRemoved = AtomicBoolean(false)

    fun isJsType() = viewType == AdRenderType.JS

    fun isEntityNull() = cardEntity == null

    /**
     * True when the card's group holds exactly one item. False when no group is found.
     */
    fun isLimited(): Boolean {
        return getCardData()?.getItemCount() == 1
    }

    fun isWidgetType(): Boolean {
        return viewType == AdRenderType.WIDGET
    }

    fun clearCardItemView() {
        cardItemView = null
    }

    fun clearInnerView(){
        innerView = null
    }


    /**
     * For REMOTE_VIEW the card id is added to the shared cardKeyList. obtainInnerView consumes
     * that mark and rebuilds the view, so each rebind forces one fresh remote view. For JS and
     * WIDGET, binding null keeps the previous permanent.
     */
    fun bindCardEntity(entity: CardPresenter?) {
        this.cardEntity = entity
        itemEnabled = entity?.isExposed ?: false
        // Rebinding drops the built view and resets itemEnabled, so copy() must restore both after
        // calling this.
        innerView = null
        when (viewType) {
            AdRenderType.JS, AdRenderType.WIDGET -> {
                entity?.also {
                    permanent = it.permanentCard
                }
            }

            AdRenderType.REMOTE_VIEW -> {
                cardEntity?.getCardId()?.also {
                    SceneDataViewModel.getInstance().cardKeyList.add(it)
                }
            }

            else -> Unit
        }

    }


    fun setItemEnabled(isEnabled: Boolean) {
        this.itemEnabled = isEnabled
    }

    fun setInnerView(view: View?) {
        view?.also {
            innerView = it
        }
    }

    fun setCardKey(cardKey: String?) {
        this.cardKey = cardKey
    }

    /**
     * The first level set after -1 never flags a change. Example: -1 to 3 leaves levelChanged
     * alone, but a later change from 3 to 5 sets it. Setting the same level again leaves it as is.
     */
    fun setLevel(level: Int) {
        if (this.level != -1 && this.level != level) {
            levelChanged = true
        }
        this.level = level
    }

    fun setLevelChanged(value: Boolean) {
        this.levelChanged = value
    }

    fun getCardPriority() = cardEntity?.cardInfo?.viewType

    fun getCardEntity() = cardEntity

    /**
     * setLevel runs on a fresh item whose level is -1, so levelChanged is copied explicitly
     * afterwards. The cached card, title and inner views are shared with the original, not
     * rebuilt.
     */
    fun copy(): HiBoardItemView {
        return HiBoardItemView(viewType).also { item ->
            item.cardKey = cardKey
            item.cardItemView = cardItemView
            item.titleView = titleView
            item.titleTextView = titleTextView
            item.permanent = permanent
            item.viewTag = viewTag
            item.setLevel(level)
            item.levelChanged = levelChanged
            item.bindCardEntity(cardEntity)
            item.itemEnabled = itemEnabled
            item.innerView = innerView
        }
    }


    /**
     * Inflates only while the cached view is null. If the inflated root is not a CardItemView, the
     * cache stays null and the next call inflates again. Every call rebinds the entity and the
     * back-reference to this item.
     */
    fun obtainCardItemView(): CardItemView? {
        if (cardItemView == null) {
            val view =
                View.inflate(AppContext.getGlobalContext(), R.layout.card_item_layout2, null)
            this.cardItemView = view as? CardItemView
        }
        cardItemView?.cardEntity = cardEntity
        cardItemView?.hiBoardItemView = this
        return cardItemView
    }

    //获取卡片Id
    fun getCardId(): String? {
        // A bound entity without a card id yields "", and an unbound item falls back to cardKey or
        // "".
        return if (hasCardEntity()) {
            cardEntity?.cardInfo?.cardId ?: ""
        } else if (isEntityNull()) {
            cardKey ?: ""
        } else null
    }

    fun hasCardEntity() = cardEntity != null

    //获取视图
    fun obtainInnerView(isForceRefresh: Boolean = false): View? {
        // The mark is removed on every call, even when the view is rebuilt for another reason. A
        // later call therefore does not rebuild it again.
        val itemChanged =
            SceneDataViewModel.getInstance().cardKeyList.remove(cardEntity?.getCardId())
        SceneLogger.debugData("getInnerView innerView:$innerView itemChanged=$itemChanged")
        // The result is cached even when it is null, so a null view is retried only through these
        // conditions.
        if (innerView == null || isForceRefresh || itemChanged) {
            var view: View? = null
            when (viewType) {
                AdRenderType.NATIVE -> {
                    view = createNativeView()
                }

                AdRenderType.JS -> {
                    view = createJsView(permanent)
                }

                AdRenderType.WIDGET -> {
                    view = createWidgetView(permanent)
                }

                AdRenderType.REMOTE_VIEW -> {
                    view = createRemoteView(cardEntity)
                }

                else -> {}
            }
            this.innerView = view
        }
        return innerView
    }

    /**
     * The layout and its title text view are looked up once. The text is refreshed on every call,
     * but only when the card's group is found.
     */
    fun getTitleView(): View? {
        if (titleView == null) {
            titleView =
                View.inflate(AppContext.getGlobalContext(), R.layout.card_title_item, null)
        }
        if (titleTextView == null) {
            titleTextView = titleView?.findViewById(R.id.title)
        }
        val cardData = getCardData()
        if (cardData != null) {
            titleTextView?.text = cardData.title
        }
        return titleView
    }


    /**
     * Limited cards, whose group has a single item, never show a title. Otherwise a non-blank
     * group title is required.
     */
    fun hasTitle(): Boolean {
        if (isLimited()) {
            return false
        }
        val cardData = getCardData()
        val title = cardData?.title
        return cardData != null && title != null && !title.isBlank()
    }

    fun getCardCode(): String? {
        return cardEntity?.cardInfo?.cardScene
    }

    fun getCardScene(): String? {
        return cardEntity?.cardInfo?.cardScene
    }

    /**
     * Returns the group's position in the engine's group list. Returns 0 when no group is found,
     * and -1 when the found group is not in that list.
     */
    fun getIndex(): Int {
        return getCardData()?.run {
            engine.cardGroupManager.getGroups().indexOf(this)
        } ?: 0
    }

    fun getViewType() = viewType


    fun getCardData(): CardGroup? {
        return engine.cardGroupManager.findGroup(getCardId(), getCardCode())
    }

    /**
     * True only when this item's entity is the first item of a group that has more than one item.
     */
    fun isIndexZero(): Boolean {
        if (isLimited()) {
            return false
        }
        return getCardData()?.indexOfItem(cardEntity) == 0
    }

    open fun createNativeView(): View? {
        return null
    }

    /**
     * Sets viewTag and returns no view, so obtainInnerView caches null for this type.
     */
    open fun createJsView(permanent: IPermanent?): View? {
        viewTag = "tag=2"
        return null
    }

    open fun createWidgetView(permanent: IPermanent?): View? {
        viewTag = "tag=2"
        return null
    }

    /**
     * Builds the view from the presenter's remoteViews and cardScene through the package-level
     * createRemoteView function.
     */
    open fun createRemoteView(cardPresenter: CardPresenter?): View? {
        val remoteViews = cardPresenter?.cardInfo?.remoteViews
        val cardCode = cardPresenter?.cardInfo?.cardScene
        var remoteView = unnamed.createRemoteView(AppContext.getGlobalContext(), remoteViews, cardCode)
        // A failed build sets the shared update lock and marks this item for removal. Nothing here
        // clears either flag.
        if (remoteView == null) {
            StatusParams2.updateLock.set(true)
            SceneLogger.infoData(
                "remote view is null, needToBeRemoved"
            )
            needToBeRemoved.set(true)
        }
        // viewTag becomes null when the view is null or its tag is not a String.
        viewTag = (remoteView?.tag as? String)
        Logger.d("HiBoardItemView", "getRemoteView remoteView end ")
        return remoteView
    }

    fun getNeedToBeRemoved() = needToBeRemoved
    fun getPermanent() = permanent
    fun getViewTag() = viewTag
    fun getLevel() = level
    fun isLevelChanged() = levelChanged
    fun isItemEnabled() = itemEnabled
}
