/*
 * Extension helpers that turn a stacked card item into the cards it holds, their ids, log strings
 * and mini-card snapshot views. collectCards is the hub: it fixes the order of one, two or three
 * cards, and the order depends on FeatureFlags3. toTriple, getCardIdPair, getCardIdList,
 * getCardKeyList, countCards, describeCards and resolveCardList all read positions from that list,
 * so changing its order changes all of them. buildMiniCardMap uses createMiniCardSnapshot to copy
 * the two mini cards into bitmaps and stacks them in a new layout.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.hiboard.R
import com.hihonor.intelligent.cardmenu.presentation.CardMenuLayout
import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.StackItem

/**
 * 堆叠卡片工具类
 */

/**
 * 遍历单个或双卡并逐个执行
 */
fun StackItem.forEachCardItem(
    action: (CardItemView) -> Unit
) {
    (this as? HiBoardStackItem)?.collectCardViews()?.forEach(action)
}

/**
 * Chooses between the whole card group and only the given card. With the flag on, the group is
 * returned for composeStyle "team", or for "intent" while animating when the given card's id
 * equals the item's own card id. With the flag off, only the animating, matching-id case returns
 * the group.
 */
fun CardItem2.resolveCardList(
    card: RelatableItem
): List<RelatableItem> {
    val list = this.collectCards()
    return if (FeatureFlags3.isEnabled()) {
        val isTeamComposeStyle = this.getCardInfo().composeStyle == "team"
        val intentAnimating = this.getCardInfo().composeStyle == "intent" &&
                this.isAnimating() && this.getCardInfo().cardId == card.cardId

        if (isTeamComposeStyle || intentAnimating) {
            list
        } else {
            listOf(card)
        }
    } else {
        // Example: flag off and not animating gives listOf(card), even if the item holds two
        // cards.
        if (!this.isAnimating() || card.cardId != this.getCardInfo().cardId) {
            listOf(card)
        } else {
            list
        }
    }
}

/**
 * With the flag on: a last card with two info-list entries gives [infoList[0], cardInfo,
 * infoList[1]]; otherwise a related card gives [relate, cardInfo]; otherwise [cardInfo]. With the
 * flag off, cardInfo comes first and the related card, if any, second, so index 0 means different
 * cards in the two modes.
 */
fun CardItem2.collectCards(): List<RelatableItem> {
    val list = mutableListOf<RelatableItem>()
    if (FeatureFlags3.isEnabled()) {
        val leftRight = this.getCardInfoList()?.getOrNull(0)
        val third = this.getCardInfoList()?.getOrNull(1)
        val relateCard = this.getRelateCard()
        when {
            this.isLastCard() && leftRight != null && third != null -> {
                list.add(leftRight)
                list.add(this.getCardInfo())
                list.add(third)
            }

            relateCard != null -> {
                list.add(relateCard)
                list.add(this.getCardInfo())
            }

            else -> list.add(this.getCardInfo())
        }
    } else {
        list.add(this.getCardInfo())
        this.getRelateCard()?.let { list.add(it) }
    }
    return list
}

/**
 * Slots past the list size are null, so a single card gives (cardInfo, null, null).
 */
fun CardItem2.toTriple(): Triple<RelatableItem?, RelatableItem?, RelatableItem?> {
    val cardItems = this.collectCards()
    return Triple(
        cardItems.getOrNull(0),
        cardItems.getOrNull(1),
        cardItems.getOrNull(2)
    )
}

fun StackItem.getStackCardIdList(): List<String> {
    // A non-HiBoardStackItem or a null sceneCardInfo yields an empty list.
    val cardIdList = (this as? HiBoardStackItem)?.sceneCardInfo?.getCardIdList()
    return cardIdList ?: emptyList()
}

/**
 * 将卡片信息转换为字符串，适配单双卡
 *
 * @return String 左卡+右卡/主卡+三卡
 */
fun StackItem.describeStackItem(): String =
    (this as? HiBoardStackItem)?.let {
        // A missing secondary or mini card prints the text "null"; a non-HiBoardStackItem gives an
        // empty string.
        val left = it.secondaryCardEntity?.describe() ?: "null"
        val right = it.masterCardEntity.describe()
        val third = it.secondMiniCardEntity?.describe() ?: "null"
        val multiViewId = it.secondaryCardView?.hnStackViewItemViewId
        val masterViewId = it.masterCardView?.hnStackViewItemViewId

        "left=($left), right=($right), third=($third), multiItemViewId=$multiViewId, masterItemViewId=$masterViewId"
    } ?: ""

/**
 * 单张卡片数据转字符串
 */
fun RelatableItem.describe(): String {
    val value = this.getLogCardId()
    // The service name is added after "/" only when non-empty; id "a" and service "s" give "a/s,
    // <updateType>".
    val contractName = serviceName.takeIf { it.isNotEmpty() }?.let { "/$it" } ?: ""
    return "$value$contractName, ${this.getUpdateType()}"
}

fun CardItem2.describeCards(): String {
    // Index 1 is printed as left, index 0 as right and index 2 as third; isDepend shows
    // isAnimating().
    val card = this.collectCards()
    return "left=(${card.getOrNull(1)?.describe() ?: "null"}), " +
            "right=(${card.getOrNull(0)?.describe() ?: "null"}), " +
            "third=(${card.getOrNull(2)?.describe() ?: "null"}), " +
            "composeStyle=${getCardInfo().composeStyle}, " +
            "isDepend=${isAnimating()}"
}

/**
 * 获取所有小卡片视图
 */
fun CardItemView.getMiniCardViews(): List<CardItemView> {
    // With two mini cards, holds the non-null first and second mini views (zero to two entries);
    // otherwise just this view.
    return buildList {
        if (this@getMiniCardViews.containDoubleMiniCard) {
            this@getMiniCardViews.firstMiniView?.let { add(it) }
            this@getMiniCardViews.secondMiniView?.let { add(it) }
        } else add(this@getMiniCardViews)
    }
}

/**
 * 获取 卡片的id显示 id+子id
 */
fun CardItem2.getCardIdPair(): Pair<String?, String?> {
    val triple = this.toTriple()
    // Positions 0, 1, 2 are read as left, right, master. Ids "A", "B", "C" give ("B", "AC"), two
    // cards "A", "B" give ("B", "A"), and one card gives (null, cardInfo id).
    val (left, right, master) = triple
    return if (left != null && right != null && master != null) {
        right.cardId to (left.cardId + master.cardId)
    } else if (left != null && right != null) {
        right.cardId to left.cardId
    } else {
        null to getCardInfo().cardId
    }
}

fun StackItem.getItemViewIds(): Pair<String?, String?> {
    // Either id is null when its view is missing.
    return secondaryCardView?.hnStackViewItemViewId to masterCardView?.hnStackViewItemViewId
}

/**
 * 获取卡片id列表
 */
fun CardItem2.getCardIdList(): List<String> {
    return this.collectCards().map {
        it.cardId
    }
}

/**
 * 获取卡片日志id列表
 */
fun CardItem2.getCardKeyList(): List<String> {
    // Cards with a null log id are dropped, so the list can be shorter than countCards().
    return this.collectCards().map {
        it.getLogCardId()
    }.filterNotNull()
}

fun CardItem2.countCards(): Int {
    return this.collectCards().size
}
fun CardItemView.buildMiniCardMap(): Map<View, View> {
    // A missing stack item or master card, or a failed snapshot of either mini view, gives an
    // empty map. Otherwise the master card view maps to a layout holding both snapshots.
    val masterCardView = this.hiBoardStackItem?.masterCard ?: return emptyMap()
    val firstMiniCardViewSnapshot = masterCardView.firstMiniView?.createMiniCardSnapshot()
    val secondMiniCardViewSnapshot = masterCardView.secondMiniView?.createMiniCardSnapshot()
    if (firstMiniCardViewSnapshot == null || secondMiniCardViewSnapshot == null) {
        return emptyMap()
    }
    // The constraints refer to each sibling by id, so each snapshot gets a fresh id before the
    // params below use it.
    val firstSnapshotId = View.generateViewId()
    val secondSnapshotId = View.generateViewId()
    firstMiniCardViewSnapshot.id = firstSnapshotId
    secondMiniCardViewSnapshot.id = secondSnapshotId
    val constraintLayout = ConstraintLayout(this.context).apply {
        val firstLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // The first snapshot's bottom and the second's top point at each other, so with
            // MATCH_CONSTRAINT the two split the parent height top to bottom.
            bottomToTop = secondSnapshotId
        }
        addView(firstMiniCardViewSnapshot, firstLayoutParams)

        val secondLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = firstSnapshotId
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            // The mini-card spacing is the second snapshot's top margin, which opens the gap
            // between the two.
            val margin = FloorHeightConfig.getMiniCardSpacing()
            setMargins(0, margin, 0, 0)
        }
        addView(secondMiniCardViewSnapshot, secondLayoutParams)
    }
    return mapOf(masterCardView to constraintLayout)
}

/**
 * Draws the view at its current size into an ARGB_8888 bitmap and uses it as the background of a
 * new CardMenuLayout. A zero width or height makes createBitmap throw; that and any other
 * exception is logged and gives null.
 */
fun CardItemView.createMiniCardSnapshot(): CardMenuLayout? {
    return try {
        val cornerRadius = this.context.resources.getDimensionPixelOffset(
            R.dimen.magic_corner_radius_large
        )
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.density = this.context.resources.displayMetrics.densityDpi

        this.draw(canvas)
        CardMenuLayout(this.context).apply {
            // Inside apply, scaleX is the new layout's own scale, not the source view's.
            radius = this.scaleX * cornerRadius
            if (HnBlurHelper.isSupportRealTimeBlur &&
                this@createMiniCardSnapshot.cardEntity.canOpenPermanent(
                    this@createMiniCardSnapshot.cardViewSize
                )
            ) {
                // The background is frozen only when real-time blur is supported and the card
                // entity allows it for this view size.
                freezeBackground()
            }
            background = BitmapDrawable(this.context.resources, bitmap)
        }
    } catch (ex: Exception) {
        Logger.e("CardItemView", "HIBOARD_SCENE_DATA getMenuViewForMiniCard error=$ex")
        null
    }
}

/**
 * 1x2 卡片返回外层的 CardItemView，否则返回自身
 */
fun CardItemView.resolveCardView(): CardItemView {
    // A "1x2" card returns its grandparent when that is a CardItemView; any other case returns
    // this view.
    return if (this.cardViewSize == "1x2") {
        val it = this.parent?.parent
        val item = it as? CardItemView
        if (item != null) item else this
    } else {
        this
    }
}
