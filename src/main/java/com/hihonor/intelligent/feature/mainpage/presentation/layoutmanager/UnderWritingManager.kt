package com.hihonor.intelligent.feature.mainpage.presentation.layoutmanager

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import com.hihonor.hiboard.feature_mainpage.R
import com.hihonor.intelligent.contract.mainpage.IUnderWritingManager
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext
import unnamed.MainDiModule

/**
 * The main page's fallback layout, which the service page binds under the info flow container
 * (TAG_BOTTOM_LAYOUT) when no card or fast app shows: its button loads the cards again.
 */
class UnderWritingManager : IUnderWritingManager {
    private var underWritingView: View? = null

    /** The layout, inflated once. */
    override fun addView(): View? {
        underWritingView?.let { return it }
        val context = AppContext.getContext()
        return LayoutInflater.from(context).inflate(R.layout.activity_under_writing, null, false)
            .also { underWritingView = it }
    }

    /** The layout's background follows the current light or dark mode. */
    override fun setBluredBackground() {
        val layout = underWritingView?.findViewById<View>(R.id.exposure_underwriting_layout) ?: return
        val night = (layout.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        layout.setBackgroundColor(
            layout.context.getColor(
                if (night) R.color.mainpage_underwriting_bg_dark else R.color.mainpage_underwriting_bg
            )
        )
    }

    /** The button refreshes the cards; [callback] gets the refresh's result. */
    override fun errBtnClick(callback: (result: Boolean?) -> Unit) {
        underWritingView?.findViewById<View>(R.id.btn_err)?.setOnClickListener {
            Logger.i(TAG, "errBtnClick refresh")
            MainDiModule.getFloorManager().refresh { result -> callback(result) }
        }
    }

    companion object {
        private const val TAG = "UnderWritingManager"
    }
}
