/*
 * A card container that fills itself with a card view and a background, working out both from its
 * card entity. Narrow-display cards are loaded off the main thread through the card adapter and
 * attached back on the main thread, while other cards get a view built from the entity's permanent
 * data, a loaded inner card, or a snapshot. Whichever path attaches a view records it in
 * innerView, which needsRefill, refillInner and the snapshot swap then read. Callers that pass a
 * CountDownLatch are signalled once the load has finished or has been skipped.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.item

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.MainThread
import com.hihonor.intelligent.feature.multi.scene.presentation.MultiSceneFloorClient
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CardEntity2
import unnamed.CardFactoryRegistry
import unnamed.HiBoardStackItem
import unnamed.DimenHolder
import unnamed.FeatureConfig
import unnamed.ShotViewMap
import unnamed.ViewLoader
import unnamed.addViewMatchParent
import unnamed.generateShotView
import unnamed.isDisplayTypeNarrow

class CardItemView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    cardEntity: CardEntity2, secondaryCardEntity: CardEntity2? = null
) : BaseCardItemView(context, attrs, defStyleAttr, cardEntity, secondaryCardEntity) {

    /**
     * Last view attached as this card's content; it is kept so it can be attached again after the
     * container has lost its children.
     */
    private var innerView: View? = null

    // 描述：在后台加载远程视图，完成后在主线程中添加到指定卡片
    fun fillRemoteView(itemView: CardItemView, latch: CountDownLatch?, forceRemote: Boolean) {
        val entity = itemView.cardEntity
        // The view is loaded on the IO dispatcher, so the caller returns before the view exists
        // and should wait on the latch if it needs the result.
        CoroutineScope(Dispatchers.IO).launch {
            val startTime = SystemClock.elapsedRealtime()
            val viewSize = itemView.cardViewSize
            // forceRemote switches the adapter call from loadView to loadViewOrFallback.
            val remoteView: View? = if (forceRemote) {
                CardFactoryRegistry.getCardAdapter(entity)?.loadViewOrFallback(entity, viewSize)
            } else {
                CardFactoryRegistry.getCardAdapter(entity)?.loadView(entity, viewSize)
            }
            val costTime = SystemClock.elapsedRealtime() - startTime
            // Padding and attaching touch the view tree, so they are posted to the main
            // dispatcher; a null view is only logged.
            withContext(Dispatchers.Main) {
                if (remoteView != null) {
                    setCardPadding(entity, remoteView, itemView)
                    remoteView.addViewMatchParent(itemView)
                    innerView = remoteView
                }
                Logger.i(
                    "CardItemView",
                    "HIBOARD_SCENE_DATA fillRemoteView=$remoteView, costTime=$costTime " +
                            "cardId=${entity.business} viewSize=$viewSize}"
                )
            }
            // The countdown runs after the main-thread block has finished, so a waiting caller
            // sees the view already attached.
            latch?.countDown()
        }
    }

    // 描述：窄域卡片加载远程视图，并复用相同卡片已有的背景
    fun fillView(
        reset2Shot: Boolean = false, latch: CountDownLatch? = null,
        stackItem: HiBoardStackItem? = null, forceRemote: Boolean = false
    ) {
        // Only narrow cards being reset to a snapshot load a remote view; every other call
        // releases the latch at once, so a waiting caller never blocks.
        if (cardEntity.isDisplayTypeNarrow && reset2Shot) {
            fillRemoteView(this, latch, forceRemote)
        } else {
            latch?.countDown()
        }
        // The stack item's master or secondary card is chosen by matching cardId, so a card that
        // is already shown can hand over its background.
        val cv1: FrameLayout? =
            if (cardEntity.cardId == stackItem?.masterCard?.cardEntity?.cardId) stackItem.masterCard
            else if (cardEntity.cardId == stackItem?.secondaryCard?.cardEntity?.cardId) stackItem.secondaryCardView
            else null

        var fillBg = false
        if (cv1 != null) {
            cv1.background?.let {
                background = it
                Logger.i("CardItemView", "HIBOARD_SCENE_DATA fillView, ${cardEntity.business} reuse background")
                fillBg = true
            }
        }

        // The background is rebuilt only when no matching stack card exists or that card has no
        // background.
        if (!fillBg) {
            setBackgroundOrGallery()
        }
    }


    // 描述：填充Widget或Js卡
    fun fillWidgetOrJs() {
        // Narrow cards are filled through fillRemoteView instead.
        if (cardEntity.isDisplayTypeNarrow) return
        val cardId = cardEntity.getLogCardId()
        // Without permanent data for the current view size nothing is created and innerView stays
        // unchanged.
        val permanent = cardEntity.getPermanent(cardViewSize) ?: run {
            Logger.d("CardItemView", "HIBOARD_SCENE_DATA fillWidgetOrJs, permanent=null, cardId=$cardId")
            return
        }
        CardFactoryRegistry.getCardAdapter(cardEntity)?.createView(permanent, cardViewSize)?.let { view ->
            setCardPadding(cardEntity, view, this)
            view.addViewMatchParent(this)
            innerView = view
            Logger.d(
                "CardItemView",
                "HIBOARD_SCENE_DATA fillWidgetOrJs, card=${cardEntity.serviceName}/${cardId}}, view=$view"
            )
        } ?: run {
            Logger.e(
                "CardItemView",
                "HIBOARD_SCENE_DATA fillWidgetOrJs, fail, card=${cardEntity.serviceName}/${cardId}}"
            )
        }
    }

    // 描述：是否需要重新加载卡片视图（当前无视图或子视图数量为0时）
    fun needsRefill(): Boolean {
        // A missing inner view or an empty container means the content has to be filled again.
        if (innerView == null || childCount == 0) return true
        // An inner ViewGroup with no children is only logged and still counts as filled.
        if (innerView is ViewGroup && (innerView as ViewGroup).childCount == 0) {
            Logger.e("CardItemView", "HIBOARD_SCENE_ADAPTER ${cardEntity.getLogCardId()} child count is 0")
        }
        return false
    }


    // 描述：加载内部普通卡片视图（Widget/Js卡等），成功返回true
    @MainThread
    suspend fun loadInnerCard(): Boolean {
        // A null adapter or a null view both end in false, and the container is left as it was.
        val cardView = CardFactoryRegistry.getCardAdapter(cardEntity)?.loadView(cardEntity, cardViewSize) ?: run {
            Logger.d(
                "CardItemView",
                "HIBOARD_SCENE_ADAPTER loadInnerCard ${cardEntity.cardId} " +
                        "fail, viewSize=$cardViewSize"
            )
            return false
        }
        setCardPadding(cardEntity, cardView, this)
        cardView.addViewMatchParent(this)
        innerView = cardView
        Logger.d("CardItemView", "HIBOARD_SCENE_ADAPTER loadInnerCard success, cardId=${cardEntity.cardId}")
        return true
    }

    //描述：将内部视图添加到当前容器（当前无子视图时）
    fun refillInner() {
        // The stored view is attached again only when the container is empty and a view was
        // recorded.
        if (childCount != 0 || innerView == null) return
        Logger.d("CardItemView", "HIBOARD_SCENE_ADAPTER refillInner cardId=${cardEntity.cardId}")
        innerView.addViewMatchParent(this)
    }

    // 描述：窄域卡片视图已存在或处于前台时，重新加载远程视图
    fun reloadRemoteView() {
        if (!cardEntity.isDisplayTypeNarrow) return
        val isForeground = MultiSceneFloorClient.isSceneEnabled()
        val exist = CardFactoryRegistry.getCardAdapter(cardEntity)?.isViewReady(
            cardEntity,
            cardViewSize
        ) == true
        // reloadRemote is true only when the view is not ready and the scene is not in the
        // foreground; in every other case the remote view is filled again.
        val reloadRemote = !exist && !isForeground
        Logger.i(
            "CardItemView", "HIBOARD_SCENE_ADAPTER reloadRemoteView: ${cardEntity.getLogCardId()} " +
                    "attached=${isAttachedToWindow}, isForeground=$isForeground, exist=$exist"
        )
        if (!reloadRemote) {
            // forceRemote makes fillRemoteView use loadViewOrFallback.
            fillView(reset2Shot = true, forceRemote = true)
        }
    }

    fun replaceInnerWithShot(idToCardItemView: HashMap<String, CardItemView>) {
        // The swap happens only when the map holds a different instance with the same cardId and
        // the same view size; otherwise the method returns without changes.
        if (cardEntity.isDisplayTypeNarrow) return
        // 相同id的卡片实例不同且视图大小相同时，将内部视图替换为快照
        idToCardItemView[cardEntity.cardId]?.takeIf { it != this && it.cardViewSize == cardViewSize }
            ?: return
        // A cached shot for the entity and size is tried first, and generateShotView is used only
        // when none is cached.
        val shotView = ShotViewMap.getInstance().getShotView(
            cardEntity, cardViewSize
        ) ?: run {
            Logger.d("CardItemView", "HIBOARD_SCENE_ADAPTER ${cardEntity.getLogCardId()} shotView null, generate")
            generateShotView()
        }
        shotView?.let {
            innerView = it
            it.addViewMatchParent(this)
            // The card is marked as showing a shot only after the shot view has been attached.
            setShot(true)
            Logger.i(
                "CardItemView",
                "HIBOARD_SCENE_ADAPTER replaceInner2Shot, replace ${cardEntity.getLogCardId()} to shot"
            )
        } ?: run {
            Logger.e(
                "CardItemView",
                "HIBOARD_SCENE_ADAPTER replaceInner2Shot error, cardId=${cardEntity.getLogCardId()}"
            )
        }
    }

    // 根据卡片展示类型设置背景或图库卡片
    fun setBackgroundOrGallery() {
        Logger.d(
            "CardItemView",
            "%s setBackgroundOrGallery, cardName: %s, cardId: %s, cardType: %s",
            "HIBOARD_SCENE_BACKGROUND",
            cardEntity.getCardName(),
            cardEntity.getLogCardId(),
            cardEntity.cardDisplayType
        )
        when (cardEntity.cardDisplayType) {
            1 -> {
                setWidgetBackground()
            }

            0 -> {
                // Gallery cards need both galleryInfo and business "Gallery"; a pending gallery
                // runnable is removed before posting so only one stays queued.
                if (cardEntity.galleryInfo != null && cardEntity.business == "Gallery") {
                    Logger.i("CardItemView", "HIBOARD_SCENE_GALLERY GalleryInfo is " + cardEntity.galleryInfo)
                    removeCallbacks(runnableGalleryCard)
                    post(runnableGalleryCard)
                } else {
                    // When real-time blur is supported, no static card background is set here.
                    if (!FeatureConfig.isSupportRealTimeBlur()) {
                        setCardBackground()
                    }
                }
            }

            else -> {
                // Display types other than 0 and 1 get no background.
                background = null
            }
        }
    }


    // 描述：根据卡片风格设置内边距
    private fun setCardPadding(entity: CardEntity2, view: View?, container: View?) {
        // A null view or container leaves the padding untouched.
        if (view == null || container == null) return
        var hasStyleTag = true // 默认不设置内边距
        // 窄域卡片的样式标签不含"type=2"时，设置内边距
        if (entity.isDisplayTypeNarrow) {
            // The tag is read as colon-separated labels, for example "a:type=2" gives ["a",
            // "type=2"], which contains "type=2" and so gives zero padding.
            val styleTag = view.tag as? String
            val labels = styleTag?.split(":")
            // A missing or non-string tag counts as having no "type=2" label, so the card gets
            // padding.
            hasStyleTag = labels?.contains("type=2") ?: false
            if (!hasStyleTag) {
                Logger.i(
                    "CardItemView",
                    "setCardPadding, cardId=${entity.getLogCardId()} styleTag=$styleTag, labels=$labels"
                )
            }
        }
        // Non-narrow cards keep hasStyleTag true and so always get zero padding; the padding is
        // applied only when the container is a CardItemView.
        val padding = if (hasStyleTag) 0 else DimenHolder.contentPadding()
        (container as? CardItemView)?.setContentPadding(padding, padding, padding, padding)
    }

}
