/*
 * Shows a grid of RangeCard items, each with a preview image inside a shadow frame, a service name
 * and an add button. onBindViewHolder sizes every cell from the screen width, sidePadding and
 * layoutManager.spanCount, then loadCardImage reuses or creates the image view and loads the
 * card's image URLs into it. The add button calls HiBoardCardManager.addToHiBoard, and on success
 * marks the card added and posts its id on LiveEventBus. updateCardStates brings the isAdded flags
 * in line with an outside list of ids. attachedHolders follows which holders are on screen so
 * applyChildPosition can reach them.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_card_shelf.R
import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import com.hihonor.intelligent.widget.exposure.view.ExposureRelativeLayout
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.hwbutton.widget.HwButton
import com.hihonor.uikit.hweffect.engine.HnShadowLayout
import com.hihonor.uikit.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.CardContentView
import unnamed.CardShelfUtil
import unnamed.HiBoardCardManager
import unnamed.ImageLoadOptions
import unnamed.loadImageWithPlaceholder

class CardAdapter(
    private val context: Context,
    private var cardList: ArrayList<RangeCard>
) : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {
    private val logTag: String = "CardAdapter"

    /**
     * Must be assigned before the first bind, because onBindViewHolder reads spanCount from it and
     * an unset lateinit throws.
     */
    lateinit var layoutManager: GridLayoutManager
    /**
     * Horizontal inset on each side of the grid, in pixels; it is subtracted twice from the screen
     * width when sizing cells.
     */
    var sidePadding: Int = 0
    var cardSpacing: Int = 0

    /**
     * Holds the holders currently attached to the window: added in onViewAttachedToWindow, removed
     * in onViewDetachedFromWindow, and searched by applyChildPosition.
     */
    private val attachedHolders = ArrayList<CardViewHolder>()

    override fun getItemCount(): Int {
        Logger.d(logTag, "cardList.size = ${cardList.size} ")
        return cardList.size
    }

    /**
     * Taps that DoubleClickUtils reports as double clicks are only logged. On a successful add,
     * the button is updated only if the holder still shows this same card object. The holder may
     * have been rebound to another position by the time the callback runs.
     */
    private fun onAddButtonClick(rangeCard: RangeCard, holder: CardViewHolder, view: View) {
        if (!DoubleClickUtils.isDoubleClick(view)) {
            HiBoardCardManager
                .addToHiBoard(rangeCard) { cardId ->
                    if (cardId) {
                        // adapterPosition can be -1 when the holder has no position, and getOrNull
                        // then returns null, so the identity check fails and the button is left
                        // alone.
                        if (cardList.getOrNull(holder.adapterPosition) === rangeCard) {
                            holder.addButton.text =
                                context.resources.getString(R.string.feature_card_shelf_added_to_hiboard)
                            holder.addButton.isEnabled = false
                        }
                        // The flag is set even when the button was not updated, so any later bind
                        // shows the card as added.
                        rangeCard.isAdded = true
                        rangeCard.card?.cardId?.let { id ->
                            LiveEventBus.get("addCardToHiboard", String::class.java).post(id)
                        }
                    }
                }
        } else {
            Logger.i(logTag, "CardAdapter addButton is doubleClick")
        }
    }

    /**
     * The frame is made visible before the image loads; onBindViewHolder hides it while it resizes
     * the cell.
     */
    private fun showCard(holder: CardViewHolder, card: RangeCard) {
        holder.cardShadowLayout.visibility = View.VISIBLE
        loadCardImage(card, holder)
    }
    /**
     * 刷新卡片状态
     */
    fun updateCardStates(addedCardsList: List<String>) {
        // Only cards whose flag actually changes are notified. A card whose cardId is null never
        // matches, because the list holds non-null strings, so such a card is reset to not added
        // if it was added.
        for (position in 0 until cardList.size) {
            val card = cardList[position]
            val added = addedCardsList.contains(card.card?.cardId)
            if (added) {
                if (!card.isAdded) {
                    Logger.d(logTag,
                        "notifyItem position = $position,cardId = ${card.card?.cardId}")
                    card.isAdded = true
                    notifyItemChanged(position)
                }
            } else if (card.isAdded) {
                card.isAdded = false
                notifyItemChanged(position)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @SuppressLint("UseCompatLoadingForDrawables", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        Logger.d(logTag, "onBindViewHolder runs")
        val card = cardList[position]
        holder.cardExposureLayout.exposureBindData = card
        holder.serviceNameText.text = card.serviceName
        holder.cardShadowLayout.visibility = View.INVISIBLE
        // The padding is the shadow inset on each side: 6dp on devices matched by
        // isOpenTahitiOrPad and 8dp otherwise.
        val padding: Int =
            if (DeviceUtils.isOpenTahitiOrPad()) {
                context.dp2px(6f)
            } else {
                context.dp2px(8f)
            }
        holder.cardShadowLayout.setPadding(padding, padding, padding, padding)
        if (card.isAdded) {
            holder.addButton.text =
                context.resources.getString(R.string.feature_card_shelf_added_to_hiboard)
            holder.addButton.isEnabled = false
        } else {
            holder.addButton.text =
                context.resources.getString(R.string.feature_card_shelf_add_to_hiboard)
            holder.addButton.isEnabled = true
        }
        // Example: a 1080px screen with sidePadding 48, spanCount 2 and padding 24 gives
        // spacePadding 984, leftPadding 96 and paramWidth 444. The frame height is then 444 + 48 =
        // 492, a square image plus the top and bottom shadow.
        val spacePadding = CardShelfUtil.getScreenWidth(context) - sidePadding * 2
        val leftPadding = padding * 2 * layoutManager.spanCount
        val paramWidth = (spacePadding - leftPadding) / layoutManager.spanCount
        val layoutParams = holder.cardShadowLayout.layoutParams
        val paramHeight = paramWidth + padding * 2
        layoutParams.height = paramHeight
        holder.cardShadowLayout.layoutParams = layoutParams
        //单边阴影占位为 padding
        //serviceNameLayout与imageview边距一致，为 padding
        //serviceNameLayout顶部间距为图片宽度加单边阴影占位，再加 8dp 并减去 6dp
        Logger.d(logTag, "sidePadding = $sidePadding,paramWidth = $paramWidth")
        holder.cardShadowLayout.visibility = View.INVISIBLE
        val rule = holder.serviceNameLayout.layoutParams
        if (rule is RelativeLayout.LayoutParams) {
            rule.marginStart = padding
            rule.marginEnd = padding
            // With the numbers above at 3x density: 444 + 24 + 24 - 18 = 474px.
            rule.topMargin = paramWidth + padding + context.dp2px(8f) - context.dp2px(6f)
            holder.serviceNameLayout.layoutParams = rule
        }
        Logger.i(logTag, "onBindViewHolder cardName=${card.serviceName}")
        val bottomLayoutParam = holder.cardExposureLayout.layoutParams
        if (bottomLayoutParam is GridLayoutManager.LayoutParams) {
            // The last item gets 24dp below it. The others get 16dp minus the shadow padding minus
            // 6dp, for example 48 - 24 - 18 = 6px at 3x. This is applied only when the item uses
            // GridLayoutManager layout params.
            if (position == cardList.size - 1) {
                bottomLayoutParam.bottomMargin = context.dp2px(24f)
            } else {
                bottomLayoutParam.bottomMargin = context.dp2px(16f) - padding - context.dp2px(6f)
                Logger.d(logTag, "bottomMargin = ${context.dp2px(16f) - padding -context.dp2px(6f)}")
            }
            holder.cardExposureLayout.layoutParams = bottomLayoutParam
        }
        // The listener is replaced on every bind so it captures this position's card rather than
        // one the holder showed before.
        holder.addButton.setOnClickListener { view ->
            onAddButtonClick(card, holder, view)
        }

        showCard(holder, card)
        Logger.d(logTag, "CardAdapter: serviceName = ${card.serviceName}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        Logger.d(logTag, "onCreateViewHolder runs")
        val view = LayoutInflater.from(context)
            .inflate(R.layout.card_item_layout, parent, false)
        return CardViewHolder(view)
    }

    /**
     * Forwards the position to the first attached holder whose first shadow-frame child is a
     * CardContentView; it does nothing if no such holder exists.
     */
    fun applyChildPosition(position: Int) {
        attachedHolders.find { it.cardShadowLayout.getChildAt(0) is CardContentView }
            ?.let {
                it.cardShadowLayout.getChildAt(0)?.let {
                    (it as CardContentView).applyPosition(position)
                }
            }
    }

    override fun onViewAttachedToWindow(holder: CardViewHolder) {
        attachedHolders.add(holder)
    }

    override fun onViewDetachedFromWindow(holder: CardViewHolder) {
        Logger.i(logTag, "onViewDetachedFromWindow()")
        attachedHolders.remove(holder)
    }

    override fun onViewRecycled(holder: CardViewHolder) {
        Logger.d(logTag, "CardHolder removeAllViews")
        super.onViewRecycled(holder)
    }
    /**
     * Keeps the given list reference instead of a copy and redraws every item.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setCardList(data: ArrayList<RangeCard>) {
        this.cardList = data
        notifyDataSetChanged()
    }

    /**
     * A frame holding exactly one ImageView is reused as is. Otherwise the frame is cleared and a
     * new center-cropped HwImageView is added. If removeAllViews throws IllegalArgumentException,
     * the error is logged and the new view is still added.
     */
    private fun loadCardImage(card: RangeCard, holder: CardViewHolder) {
        Logger.i(logTag, "loading card image")
        val image =
            if (holder.cardShadowLayout.childCount == 1 && holder.cardShadowLayout.getChildAt(0) is ImageView) {
                //有携带imageView则直接填充不重新创建
                val iv = holder.cardShadowLayout.getChildAt(0) as HwImageView
                Logger.i(logTag, "loading card image cache")
                iv
            } else {
                try {
                    holder.cardShadowLayout.removeAllViews()
                } catch (e: IllegalArgumentException) {
                    Logger.e(logTag, "exception msg:$e")
                }
                HwImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    holder.cardShadowLayout.addView(this)
                }.also {
                    // The params are read after addView, because the parent generates them there,
                    // and are then widened to fill the frame.
                    val layoutParams = it.layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    it.layoutParams = layoutParams
                }.also {
                    Logger.i(logTag, "loading card image new")
                }
            }
        // Size "S" uses the small placeholder. Every other size uses the medium one, and so does a
        // card whose card is null, which then passes null URLs.
        if (card.card?.size == "S") {
            //imageView作为参数传入图片加载框架
            image.loadImageWithPlaceholder(
                card.card!!.showImgUrls,
                placeholderResId = R.drawable.placeholder_s,
                errorResId = R.drawable.placeholder_s
            )
        } else {
            image.loadImageWithPlaceholder(
                card.card?.showImgUrls,
                placeholderResId = R.drawable.placeholder_m_1,
                errorResId = R.drawable.placeholder_m_1
            )
        }
    }
    /**
     * Looks up the item's views once per inflated layout, so binds reuse them.
     */
    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var serviceNameText: HwTextView =
            itemView.findViewById(R.id.serviceName_text)
        var cardShadowLayout: HnShadowLayout = itemView.findViewById(R.id.card_view_layout)
        var cardExposureLayout: ExposureRelativeLayout =
            itemView.findViewById(R.id.item_card_layout)
        val serviceNameLayout: RelativeLayout = itemView.findViewById(R.id.serviceName_layout)
        val addButton: HwButton = itemView.findViewById(R.id.add_button)
    }

    companion object
}
