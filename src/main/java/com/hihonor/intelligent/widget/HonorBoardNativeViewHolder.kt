/*
 * Wraps a single natively built view as a board card, replacing it through setInnerNativeView and
 * reporting shown and hidden changes to an optional callback after the base class handles them.
 */
package com.hihonor.intelligent.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import unnamed.CardBorder
import unnamed.CardMetaData

@SuppressLint("ViewConstructor")
open class HonorBoardNativeViewHolder @JvmOverloads constructor(
    context: Context,
    cardMetaData: CardMetaData? = null,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : HonorBoardBaseCardViewHolder(context, attributeSet, defStyle) {

    /**
     * Falls back to one companion instance shared by every holder built without metadata.
     */
    private val cardMetaData: CardMetaData = cardMetaData ?: defaultMetaData
    private var innerNativeView: View? = null
    private var cardVisibleCallback: ((Boolean) -> Unit)? = null

    override fun getDebugMessage(): String {
        return "hashCode:${innerNativeView?.hashCode()}"
    }

    override fun getCardMetaData(): CardMetaData {
        return cardMetaData
    }

    override fun getCardContentView(): View? {
        return innerNativeView
    }

    override fun onHidden() {
        super.onHidden()
        cardVisibleCallback?.invoke(false)
    }

    fun setCardVisibleCallback(callback: (Boolean) -> Unit) {
        cardVisibleCallback = callback
    }

    /**
     * The old view is always removed first, so passing the same view detaches and re-adds it, and
     * passing null leaves the holder empty. The listener receives the inner view, not this holder.
     */
    fun setInnerNativeView(view: View?) {
        innerNativeView?.let {
            removeView(it)
        }
        if (innerNativeView != view) {
            innerNativeView = view
        }
        updateBackground()
        innerNativeView?.let {
            addView(it)
            listener?.onViewClick(it)
        }
    }

    override fun onShown() {
        super.onShown()
        cardVisibleCallback?.invoke(true)
    }

    fun getInnerNativeView(): View? = innerNativeView

    companion object {
        @JvmStatic
        private val defaultMetaData = CardMetaData(1, CardBorder(1, 0))
    }
}
