/*
 * A full-area status view that shows an image, a message, up to two buttons and a progress bar for
 * an integer state. Assigning state works as in the tip view: the listener is called on change,
 * options come from stateOptions or else defaultOptions, and updateVisibility is posted.
 * updateVisibility hides the view on null, or binds and shows it. bindOption takes the text from
 * title or a string resource, the image from label, count or icon, and the button labels from
 * extras entries 0 and 1. Clicks report codes 0, 1 or -1 except in states 8 and 1, and
 * configuration changes recompute the button columns.
 */
package com.dorbebex.noticeview

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.dorbebex.servicecore.widgetex.button.ButtonContainer
import unnamed.ClickListener2
import unnamed.NotificationBadgeData
import unnamed.StateChangeListener2
import unnamed.load

internal class NoticeView : FrameLayout, View.OnClickListener {

    constructor(context: Context) : super(context) { initView(context) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initView(context) }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initView(context) }



    var clickListener: ClickListener2? = null
    var stateChangeListener: StateChangeListener2? = null

    /**
     * inflate with attachToRoot true returns this view itself, so the lookups below search this
     * view's subtree.
     */
    var binding: View? = null

    var errorButton: HwButton? = null
    var natureButton: HwButton? = null
    var buttonContainer: ButtonContainer? = null

    var textView: HwTextView? = null
    var imageView: HwImageView? = null

    var stateOptions: MutableMap<Int, NotificationBadgeData> = mutableMapOf()

    private fun initView(context: Context){
        LogUtils.d("init inflate")
        binding = LayoutInflater.from(context).inflate(R.layout.widget_notice_view_hos, this, true)
        errorButton = binding?.findViewById(R.id.errorButton)
        natureButton = binding?.findViewById(R.id.natureButton)
        buttonContainer = binding?.findViewById(R.id.buttonContainer)
        textView = binding?.findViewById(R.id.textView)
        imageView = binding?.findViewById(R.id.imageView)

        errorButton?.setOnClickListener(this)
        natureButton?.setOnClickListener(this)
        // Taps outside both buttons reach onClick with code -1.
        setOnClickListener(this)
        visibility = GONE
    }

    /**
     * The notch check comes first and gives 3 columns; tablets get 3 in portrait and 4 otherwise;
     * all other devices get 2.
     */
    fun updateButtonColumns() {
        val direction = context.screenDirection()
        buttonContainer?.setButtonColumn(if(DeviceUtils.isNotch()) {
            3
        } else if(DeviceUtils.isTablet()) {
            if (direction == Configuration.ORIENTATION_PORTRAIT) 3 else 4
        } else 2)

    }
    private fun bindOption(options: NotificationBadgeData) {
        updateButtonColumns()
        // A non-empty title wins over the string resource id; with neither, the text view is
        // hidden.
        if(options.title.isNullOrEmpty() && options.id > 0) {
            textView?.text = resources.getText(options.id)
            textView?.visibility = View.VISIBLE
        }else if(options.title.isNullOrEmpty()){
            textView?.visibility = View.GONE
        } else {
            textView?.text = options.title
            textView?.visibility = View.VISIBLE
        }
        // A color of 0 counts as no override, so the text keeps whatever color it had before.
        if(options.color != null && options.color!! != 0) {
            textView?.setTextColor(options.color!!)
        }
        if(options.extras.isEmpty()) {
            buttonContainer?.visibility = View.GONE
        }else {
            //errorButton Show
            val errorButtonTextRes = options.extras[0]
            // A null or 0 entry hides that button only; the container below stays visible even
            // when both buttons are hidden.
            if(errorButtonTextRes == null || errorButtonTextRes == 0) {
                errorButton?.visibility = View.GONE
            }else {
                errorButton?.text = resources.getText(errorButtonTextRes)
                errorButton?.visibility = View.VISIBLE
            }
            //naturebutton Show
            val natureButtonTextRes = options.extras[1]
            if(natureButtonTextRes == null || natureButtonTextRes == 0) {
                natureButton?.visibility = View.GONE
            }else {
                natureButton?.text = resources.getText(natureButtonTextRes)
                natureButton?.visibility = View.VISIBLE
            }
            buttonContainer?.visibility = View.VISIBLE
        }
        //imageView Show
        if(options.label.isNullOrEmpty() && options.count > 0) {
            // With no label, count is used as a drawable resource id, which is how the defaults
            // below supply their icons.
            imageView?.setImageResource(options.count)
            imageView?.visibility = View.VISIBLE
        } else if(options.label.isNullOrEmpty()){
            // The icon bitmap is the last fallback; without it the image is hidden.
            if(options.icon != null) {
                imageView?.setImageBitmap(options.icon)
                imageView?.visibility = View.VISIBLE
            } else {
                imageView?.visibility = View.GONE
            }
        } else {
            // A non-empty label wins over count and icon and is loaded through load with enabled
            // and muted set.
            imageView?.load(options.label) {
                enabled = true
                muted = true
            }
            imageView?.visibility = View.VISIBLE
        }
        //progressBar
        val progressBar : HwProgressBar? = binding?.findViewById(R.id.progressBar)
        // The progress bar shows only in state 1, judged by state when the posted bind runs.
        progressBar?.visibility = if(state == 1) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        // States 8 and 1 swallow clicks, so neither the hidden start state nor state 1 reports
        // taps.
        if( state == 8 || state == 1) return
        if(v == errorButton) {
            clickListener?.onClick(v, 0, state)
        } else if(v == natureButton) {
            clickListener?.onClick(v, 1, state)
        } else {
            clickListener?.onClick(v, -1, state)
        }
    }

    /**
     * Columns are recomputed before super handles the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        updateButtonColumns()
        super.onConfigurationChanged(newConfig)
    }

    var state: Int = 8
        set(value) {
            LogUtils.d("NoticeView state changed from $field to $value")
            // The listener is called only on a real change; the lookup and posted rebind still run
            // on every assignment.
            if(field != value) {
                field = value
                stateChangeListener?.onStateChanged(this, value)
            }
            val options = stateOptions.get(field) ?: defaultOptions.get(field)
            // The posted runnable runs on the UI thread, and a null options value hides the view.
            post { updateVisibility(this@NoticeView, options) }
        }

    /**
     * Stores an override without rebinding; it shows on the next state assignment.
     */
    fun setStateOption(state: Int, noticeViewOption: NotificationBadgeData) {
        stateOptions[state] = noticeViewOption
    }

    companion object { 

        /**
         * Only states 1, 2, 4, 5 and 6 have defaults; any other state hides the view unless
         * stateOptions holds an entry.
         */
        val defaultOptions: MutableMap<Int, NotificationBadgeData> = mutableMapOf()

        init {
            defaultOptions[2] = NotificationBadgeData().apply {
                count = R.drawable.ic_wlan_hos
                id = R.string.notice_view_network_disconnected
                // Only state 2 sets extras entry 0, giving it the error button; state 6 shows the
                // same text and icon without it.
                extras[0] = R.string.notice_view_wifi_error_btn_setting
            }
            defaultOptions[6] = NotificationBadgeData().apply {
                count = R.drawable.ic_wlan_hos
                id = R.string.notice_view_network_disconnected
            }
            defaultOptions[4] = NotificationBadgeData().apply {
                count = R.drawable.ic_wlan_hos
                id = R.string.notice_view_server_error_desc
            }
            defaultOptions[5] = NotificationBadgeData().apply {
                count = R.drawable.ic_empty_data_hos
                id = R.string.notice_view_empty_error_desc
            }
            defaultOptions[1] = NotificationBadgeData().apply {
                id = R.string.notice_view_loading
            }
        }

        /**
         * The notice is bound before the view becomes visible, so it never shows stale content for
         * the new state.
         */
        private fun updateVisibility(view: NoticeView, notice: NotificationBadgeData?) {
            view.visibility = if(notice == null) {
                LogUtils.d("NoticeView visibility changed to GONE")
                View.GONE
            } else{
                LogUtils.d("NoticeView visibility changed to VISIBLE")
                view.bindOption(notice)
                View.VISIBLE
            }
        }
    }

}
