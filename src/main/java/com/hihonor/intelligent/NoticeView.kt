package com.hihonor.intelligent

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.hihonor.intelligent.noticeview.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable
import com.hihonor.uikit.hwbutton.widget.HwButton
import com.hihonor.uikit.hwprogressbar.graphics.drawable.HwLoadingDrawableImpl
import com.hihonor.uikit.hwresources.R as HwR
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.dorbebex.servicecore.widgetex.button.ButtonContainer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.AppContext
import unnamed.CardData
import unnamed.ItemClickListener
import unnamed.ViewClickListener
import unnamed.loadImage

/**
 * A view that displays a notice with an icon, text, and optional buttons.
 * This view is used to show various states such as loading, empty, error, or disconnected.
 */
@NBSInstrumented
class NoticeView : FrameLayout, View.OnClickListener {


    companion object {

        /**
         * Preset options for different notice view states.
         * This map contains the default configurations for each state, including images, text, and buttons.
         */
        private val presetOptions: MutableMap<Int, CardData> = HashMap<Int, CardData>().apply {
                // network disconnected
                put(2, CardData().apply {
                    priority = R.drawable.ic_no_wifi
                    textRes = R.string.common_network_disconnected
                    extras[0] = R.string.notice_view_wifi_error_btn_setting
                })
            // server error
            put(4, CardData().apply {
                priority = R.drawable.ic_service_error
                textRes = R.string.notice_view_screen_server_error_desc
            })
            // empty
            put(5, CardData().apply {
                priority = R.drawable.ic_no_service
                textRes = R.string.notice_view_empty_error_desc
            })
            // loading
            put(1, CardData().apply {
                textRes = R.string.notice_view_loading
            })
        }
    }

    var sourceFrom: Int = 4
    private var typedArray: TypedArray? = null
    var clickListener: ItemClickListener? = null
    private var stateListener: ViewClickListener? = null
    private var progressBar: HwProgressBar? = null
    private var imageView: HwImageView? = null
    private var textView: HwTextView? = null
    private var errorButton: HwButton? = null
    private var natureButton: HwButton? = null
    private var buttonContainer: ButtonContainer? = null
    private val stateOptions: MutableMap<Int, CardData> = HashMap()


    /**
     * Switches to the given state, notifies the state listener when it changed
     * and shows the option configured for the state.
     */
    fun setState(state: Int) {
        if (this.state != state) {
            currentStateValue = state
            stateListener?.onItemClick(this, state)

        }
        // A custom option from putOption or showCustomError wins over the preset. States with
        // neither, such as the initial 8, give null, so the view is hidden.
        val option = stateOptions[this.state] ?: presetOptions[this.state]
        // Binding is posted to the UI queue and runs even when the state is unchanged. Calling
        // setState again with the same state re-binds the current option without notifying the
        // listener.
        post { updateVisibility(option) }
    }

    fun hideButtonContainer() {
        buttonContainer?.isVisible = false
    }
    fun getState() = state

    /**
     * Applies the tint color to the drawable based on the current state.
     * This method is used to change the color of the loading spinner or error icon.
     */
    private fun applyTintColor() {
        when (state) {
            // Only the loading state tints the spinner. Every other state tints layer 1 of a
            // vector icon and leaves other drawables untouched.
            1 -> (progressBar?.indeterminateDrawable as HwLoadingDrawableImpl)
                .setColor(resources.getColor(HwR.color.magic_color_tertiary_translucent))
            else -> {
                // Get drawable from ImageView
                val drawable = imageView?.drawable
                if (drawable is HnIconVectorDrawable) {
                    drawable.apply {
                        // Colors layer 1 of the icon
                        setLayerColor(resources.getColor(HwR.color.magic_color_tertiary_translucent), 1)
                        // Set the alpha
                        setLayerAlpha(1f, 1)
                    }
                }
            }
        }

    }

    /**
     * Updates the visibility of the view based on the provided option.
     * @param option the CardData containing the configuration for the current state
     */
    private fun updateVisibility(option: CardData?) {
        isVisible = when (option) {
            null -> false
            else -> {
                bindOption(option)
                true
            }
        }
    }

    /**
     * Updates the buttons in the notice view based on the provided option.
     * @param option the CardData containing the button configuration
     */
    private fun updateButtons(option: CardData) {
        // Slot 0 of extras labels errorButton and slot 1 labels natureButton. A missing or 0 slot
        // hides that button. For example, the disconnected preset only sets slot 0, so only
        // errorButton shows.
        when (option.extras.isEmpty()) {
            true -> buttonContainer?.isVisible = false

            else -> {
                option.extras[0]?.takeIf { it != 0 }
                    ?.let {
                        errorButton?.text = resources.getText(it)
                        errorButton?.isVisible = true
                    } ?: run { errorButton?.isVisible = false }

                option.extras[1]?.takeIf { it != 0 }
                    ?.let {
                        natureButton?.text = resources.getText(it)
                        natureButton?.isVisible = true
                    } ?: run { natureButton?.isVisible = false }

                buttonContainer?.isVisible = true
            }
        }
    }

    /**
     * Shows a custom error message with the specified notice view option.
     * @param noticeViewOption the CardData containing the error message details
     */
    fun showCustomError(noticeViewOption: CardData) {
        // A custom error without text is ignored. The state and options stay as they were.
        if (noticeViewOption.text.isNullOrEmpty()) {
            return
        }
        when (noticeViewOption.priority) {
            // A priority of 0 means no resource icon, so a custom error falls back to the no-wifi
            // image.
            0 ->  noticeViewOption.priority = R.drawable.ic_no_wifi

        }
        // This replaces state 5 for as long as the view lives. A later setState(5) shows this
        // custom error, not the preset empty notice.
        stateOptions[5] = noticeViewOption
        setState(5)
    }

    /**
     * The initial state 8 has no option, so the view starts hidden and ignores clicks.
     */
    private var currentStateValue: Int = 8
    var state: Int
        @JvmName("currentState") get() = currentStateValue
        @JvmName("putState") set(value) = setState(value)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }



    /**
     * The attributes are recycled in finally, so they are released even when reading fails. In
     * that case sourceFrom keeps 4.
     */
    @SuppressLint("ResourceAsColor")
    private fun initialize(context: Context, attrs: AttributeSet?) {
        try {
            attrs?.let {
                typedArray = context.obtainStyledAttributes(it, R.styleable.NoticeView)
                sourceFrom = typedArray?.getInteger(R.styleable.NoticeView_sourceFrom, 4) ?: 4

            }
        } catch (e: Exception) {
            Logger.e("NoticeView",e)
        } finally {
            typedArray?.recycle()
        }

        // The layout is attached to this view, so the lookups below find its children.
        inflate(context, R.layout.widget_notice_view, this)

        progressBar = findViewById(R.id.progressBar)
        imageView = findViewById(R.id.imageView)
        textView = findViewById(R.id.textView)
        buttonContainer = findViewById(R.id.buttonContainer)
        errorButton = findViewById(R.id.errorButton)
        natureButton = findViewById(R.id.natureButton)
        errorButton?.setOnClickListener(this)
        natureButton?.setOnClickListener(this)
        setOnClickListener(this)

        isVisible = false

        // With sourceFrom 1 the view uses inverse colors, and bindOption also tints resource
        // icons.
        if (sourceFrom == 1) {
            errorButton?.background = resources.getDrawable(R.drawable.shape_button)
            errorButton?.setTextColor(context.resources.getColorStateList(HwR.color.magic_color_fg_inverse_translucent))
            textView?.setTextColor(context.resources.getColorStateList(HwR.color.magic_text_secondary_inverse_translucent))
        }

        // This shows the loading layout straight away, but state stays 8. Clicks are still
        // ignored, and a later setState(1) still notifies the listener.
        if (sourceFrom == 2) {
            isVisible = true
            progressBar?.isVisible = true
            buttonContainer?.isVisible = false
            imageView?.isVisible = false
            textView?.isVisible = true
            textView?.setText(R.string.notice_view_loading)
        }

    }

    fun applyTheme() {
        textView?.setTextColor(AppContext.globalContext.getColor(HwR.color.magic_color_text_secondary))
        errorButton?.background = resources.getDrawable(R.drawable.error_button_bg)
        // Only the disconnected and server error icons are reloaded. Other states keep their
        // current image.
        when (state) {
            2 -> imageView?.setImageDrawable(resources.getDrawable(R.drawable.ic_no_wifi))
            4 -> imageView?.setImageDrawable(resources.getDrawable(R.drawable.ic_service_error))

        }
    }


    /**
     * Binds the notice view option to the view components.
     * This method sets the text, image, and buttons based on the provided config.
     */
    private fun bindOption(config: CardData) {

        // Text precedence is a literal text first, then a string resource, otherwise no text.
        if (!config.text.isNullOrEmpty()) {
            textView?.text = config.text
            textView?.isVisible = true
        } else if (config.textRes > 0) {
            textView?.text = resources.getText(config.textRes)
            textView?.isVisible = true
        } else {
            textView?.isVisible = false
        }

        updateButtons(config)

        // Image precedence is url, then a drawable resource held in priority, then a bitmap icon.
        // Tinting applies only to resource icons when sourceFrom is 1.
        when {
            !config.url.isNullOrEmpty() -> {

                imageView?.loadImage(config.url)
                imageView?.isVisible = true
            }
            config.priority > 0 -> {
                imageView?.setImageResource(config.priority)
                imageView?.isVisible = true
                if (sourceFrom == 1) {
                    applyTintColor()
                }
            }
            config.icon != null -> {
                imageView?.setImageBitmap(config.icon)
                imageView?.isVisible = true
            }
            else -> imageView?.isVisible = false
        }
        // The spinner shows only while loading. The loading preset has no image, so only the
        // spinner and text appear.
        progressBar?.isVisible = state == 1
    }

    /**
     * Handles click events on the notice view.
     * This method determines which button or item was clicked and notifies listeners.
     */
    override fun onClick(v: View) {
        // clicks are ignored in the initial state (8) and while loading (1)
        if (state != 8 && state != 1) {
            // Listeners get 0 for errorButton, 1 for natureButton and -1 for a click on the view
            // itself.
            when (v) {
                errorButton -> clickListener?.onClick(v, 0, state)
                natureButton -> clickListener?.onClick(v, 1, state)
                else -> clickListener?.onClick(v, -1, state)
            }
        }
    }

    /**
     * Sets the visibility of the view.
     * This method is called when the view's visibility changes.
     * It updates the button container's visibility based on the new visibility state.
     */
    override fun setVisibility(visibility: Int) {
        when (visibility) {
            // Becoming VISIBLE re-applies the buttons of the current state, custom first and then
            // preset. INVISIBLE hides only the buttons, and GONE changes nothing here.
            VISIBLE -> stateOptions[state]?.let { updateButtons(it)} ?: presetOptions[state]?.let { updateButtons(it) }

            INVISIBLE -> buttonContainer?.isVisible = false
        }
        super.setVisibility(visibility)
    }

    /**
     * Puts a custom configuration for a specific state into the state options map.
     *
     * This method allows setting a custom CardData for a specific state, which will override
     * the default preset configuration for that state.
     *
     * @param state The state for which to set the custom configuration
     * @param noticeViewOption The custom configuration to use for this state
     */
    fun putOption(state: Int, noticeViewOption: CardData) {
        // This does not refresh the view. The option shows on the next setState for that state.
        stateOptions[state] = noticeViewOption
    }
}
