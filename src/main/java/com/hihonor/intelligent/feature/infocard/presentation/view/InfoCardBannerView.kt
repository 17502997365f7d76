/*
 * Info-card banner that reuses its dot indicator views through a shared InfoCardBannerAdapter and,
 * on low-load devices in single-line layout, shrinks the card while it is pressed. Each time the
 * view is attached, BannerManager rebinds the adapter and rechecks looping. Indicator views
 * removed by the base class go back to the adapter, and getDotImage takes one from the adapter
 * before building a new one.
 */
package com.hihonor.intelligent.feature.infocard.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.hihonor.feed.widget.BannerView
import com.hihonor.intelligent.feature.InfoCardViewHelper
import com.hihonor.intelligent.feature.manager.BannerManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.DeviceConfig
import unnamed.InfoCardBannerAdapter
import unnamed.LiteOsUtil
import unnamed.ScaleAlphaAnimations

/**
 * 信息流banner view
 * @param context Context
 * @param attrs AttributeSet
 * @param defStyleAttr defStyleAttr
 */
class InfoCardBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BannerView(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Applies the press animation only when LiteOsUtil reports low load and multi-line display
        // is off. Otherwise the event goes straight to super.
        if (!LiteOsUtil.instance.isLowLoad() || DeviceConfig.isShowMultiLine()) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                ScaleAlphaAnimations.instance.shrinkCardToWidth(this)
            }

            // Both UP and CANCEL restore the scale, so an interrupted gesture does not leave the
            // card shrunk. The event is always passed on to super afterwards.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                ScaleAlphaAnimations.instance.restoreCardScale(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d("HIBOARD_INFO_CARD", "InfoCardBannerView attachToWindow, showDouble=${DeviceConfig.isShowMultiLine()}")
        // Runs on every attach, so a detached and reattached banner gets its adapter back and its
        // loop state checked again.
        BannerManager.getInstance().rebindAdapter(this)
        BannerManager.getInstance().checkLoop()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d("HIBOARD_INFO_CARD", "InfoCardBannerView onDetachedFromWindow, showDouble=${DeviceConfig.isShowMultiLine()}")
    }

    override fun initViews() {
        super.initViews();
        setBannerTitle(true);
    }

    private fun getBannerAdapter(): InfoCardBannerAdapter {
        // The cast throws ClassCastException if the helper returns a different adapter type.
        return  InfoCardViewHelper.getBannerAdapter() as InfoCardBannerAdapter
    }

    override fun getDotImage(): HwImageView {
        // When the adapter has no dot view to give, the base class creates one.
        return getBannerAdapter().obtainDotView() ?: super.getDotImage()
    }

    override fun onIndicatorViewsRemoved(list: List<View>) {
        // Hands removed indicators to the adapter for reuse instead of calling super.
        getBannerAdapter().addDotViews(list)
    }
}
