/*
 * Shows a full-page placeholder whose progress bar, wifi image and text switch between loading,
 * disconnected and data-failure states, each chosen by a string. In init the layout is inflated
 * into this view, the child views are looked up, and the state starts as LOADING. Callers then
 * drive the display through setCurrentState. Tapping the container calls retry, which reads the
 * stored state.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.hihonor.contentcard.myphone.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

class SecondaryEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var container: RelativeLayout? = null
    private var wifiImage: HwImageView? = null
    private var progressBar: HwProgressBar? = null
    private var stateText: HwTextView? = null
    /**
     * Assigned in init after inflation; setCurrentState overwrites it even with strings it does
     * not recognise.
     */
    private var state: String

    init {
        LayoutInflater.from(context).inflate(R.layout.myphone_empty_page_layout, this, true)
        initViews()
        // Only the field is set here; the child views keep the layout's own defaults until
        // setCurrentState is called.
        state = "LOADING"
    }

    fun retry() {
        // Each branch only logs, and any other state string does nothing.
        when (state) {
            "LOADING" -> {
                Logger.d(
                    TAG,
                    "MY_PHONE Current state is loading"
                )
            }

            "NETWORK_DISCONNECTED" -> {
                Logger.d(TAG, "MY_PHONE Retry")
            }

            "CANNOT_GET_DATA_AND_RETRY" -> {
                Logger.d(TAG, "MY_PHONE Retry")
            }
        }
    }

    private fun initViews() {
        container = findViewById(R.id.rl_container)
        wifiImage = findViewById(R.id.img_wifi)
        progressBar = findViewById(R.id.progress_bar)
        stateText = findViewById(R.id.tv_state)
        container?.setOnClickListener { retry() }
    }

    fun setCurrentState(state: String) {
        // The state is stored before the branch, so an unknown string is kept but leaves every
        // child view unchanged.
        this.state = state
        when (state) {
            "LOADING" -> {
                progressBar?.visibility = View.VISIBLE
                wifiImage?.visibility = View.GONE
                stateText?.text = context.getString(R.string.myphone_loading)
            }

            "NETWORK_DISCONNECTED" -> {
                progressBar?.visibility = View.GONE
                wifiImage?.visibility = View.VISIBLE
                stateText?.text = context.getString(R.string.myphone_network_not_connected)
            }

            "CANNOT_GET_DATA_AND_RETRY" -> {
                progressBar?.visibility = View.GONE
                wifiImage?.visibility = View.VISIBLE
                // The data-failure message is a format string filled with the my_phone string
                // resource.
                stateText?.text = String.format(
                    context.getString(R.string.myphone_cannot_get_data),
                    context.getString(R.string.myphone_my_phone)
                )
            }
        }
    }

    companion object {
        private const val TAG = "SecondaryEmptyView"
    }
}
