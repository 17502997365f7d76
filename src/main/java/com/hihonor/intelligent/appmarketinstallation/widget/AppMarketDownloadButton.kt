/*
 * Shows, as a progress button, the state of one AgCardInfo item that is held in a shared LiveData
 * map, and passes taps on to AppMarketExecutor. bind looks up the item's LiveData in
 * AppMarketExecutor.appStateMap and can register a FolderDragCallback. The view is its own
 * LifecycleOwner: it starts observing when attached to a window and tears the observer down when
 * detached. Each AppInfoState that arrives goes through refreshProgressButton, which picks one
 * show or set method by the numeric state code. Those methods share applyButtonStyle for the
 * drawable and text color, then set the text, progress and enabled flag.
 */
package com.hihonor.intelligent.appmarketinstallation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appmarketinstallation.module.AppInfoState
import com.hihonor.intelligent.appmarketinstallation.preset.AppMarketExecutor
import com.hihonor.intelligent.libappmarketinstall.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.uikit.hwprogressbutton.widget.HwProgressButton
import unnamed.AgCardInfo
import unnamed.FolderDragCallback
import unnamed.MainThreadUtils
import unnamed.globalContext
import unnamed.safeGet

class AppMarketDownloadButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HwProgressButton(context, attrs, defStyleAttr), LifecycleOwner {

    companion object {
    }

    private var sourceId: String? = null
    /**
     * Null until bind runs, or when appStateMap has no entry for the id; while null, nothing is
     * observed and the button keeps its current look.
     */
    private var stateLiveData: MutableLiveData<AppInfoState>? = null
    /**
     * Placeholder until bind replaces it; performClick forwards whatever value is here.
     */
    private var sourceInfo: AgCardInfo = AgCardInfo("", "", -1, "")
    /**
     * Built while sourceId is still null, so log lines before bind end in "null"; bind rebuilds
     * the tag.
     */
    private var logTag = "AppMarketDownloadButton_$sourceId"
    /**
     * Lets stateLiveData be observed with this view as owner, so attach, window visibility and
     * detach decide when LiveData delivers.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    init {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    /**
     * A single stored instance, so the same reference passed to observe can later be passed to
     * removeObserver.
     */
    private val stateObserver = Observer<AppInfoState> { appInfoState: AppInfoState? ->
        onAppInfoChanged(appInfoState)
    }

    private fun onAppInfoChanged(appInfoState: AppInfoState?) {
        Logger.d(logTag, "onAppInfoChanged: $appInfoState")
        refreshProgressButton(appInfoState)
    }

    /**
     * The float percentage is cut down by toInt, so 37.9 shows as 37.
     */
    private fun setBtnDownLoading(attr: Float) {
        incrementProgressBy(0)
        applyButtonStyle(
            R.drawable.normal_download_btn_downloading,
            ResourceUtils.getColorSafely(
                globalContext,
                com.hihonor.uikit.hwcommon.R.color.magic_color_text_primary
            )
        )
        setProgress(attr.toInt())
        isEnabled = true
        Logger.d(logTag, "setBtnDownLoading: $attr")
    }

    /**
     * Called with the button's current progress, so the bar stays where it was while the wait text
     * shows.
     */
    private fun setBtnWait(attr: Int) {
        setProgress(attr)
        incrementProgressBy(0)
        applyButtonStyle(
            R.drawable.normal_download_btn_installing,
            ResourceUtils.getColorSafely(
                globalContext,
                R.color.download_progress_text_installing
            )
        )
        setPauseText(globalContext.getString(R.string.app_market_wait))
        stop()
        isEnabled = true
    }

    /**
     * Must run before the view is attached, because observation is set up only in
     * onAttachedToWindow, using whatever stateLiveData holds at that moment.
     */
    @SuppressLint("NewApi")
    fun bind(downloadSourceInfo: AgCardInfo, mb: FolderDragCallback?) {
        sourceId = downloadSourceInfo.sourceId
        sourceInfo = downloadSourceInfo
        isFocusable = true
        isClickable = true
        percentage.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        logTag = "AppMarketDownloadButton_$sourceId"
        val instance1 = AppMarketExecutor.getInstance()
        val appStateMap = instance1.appStateMap
        stateLiveData = appStateMap.safeGet(downloadSourceInfo.sourceId)
        Logger.d(
            logTag,
            "bind ${downloadSourceInfo.displayName}, state：${stateLiveData?.value}, $stateLiveData"
        )
        val appMarketExecutor = AppMarketExecutor.getInstance()
        val fragmentListener = mb
        // A null callback leaves any listener already stored under callbackKey untouched.
        if (fragmentListener != null) {
            appMarketExecutor.agEventListenerMap[downloadSourceInfo.callbackKey] = fragmentListener
        }
    }

    /**
     * The second argument goes straight to setPercentageStaticTextColor; the callers here pass a
     * value from ResourceUtils.getColorSafely rather than a resource id.
     */
    fun applyButtonStyle(drawableRes: Int, colorRes: Int) {
        setProgressButtonDrawable(drawableRes)
        setPercentageStaticTextColor(colorRes)
        progressBar.progressDrawable = getProgressButtonDrawable(drawableRes)
    }

    /**
     * Unlike applyButtonStyle, clears the progress bar background and does not call
     * setProgressButtonDrawable.
     */
    private fun applyStyleWithoutBackground(drawableRes: Int, colorRes: Int) {
        progressBar.background = null
        progressBar.progressDrawable = getProgressButtonDrawable(drawableRes)
        setPercentageStaticTextColor(colorRes)
    }

    override fun onAttachedToWindow() {
        Logger.d(logTag, "onAttachedToWindow")
        super.onAttachedToWindow()
        // Moving to STARTED before observe makes the observer active right away, so LiveData hands
        // it the latest stored state straight after registration.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        stateLiveData?.observe(this, stateObserver)
    }

    override fun onDetachedFromWindow() {
        Logger.d(logTag, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // A DESTROYED owner also makes LiveData drop its observers; the explicit removeObserver
        // covers the same observer directly.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        stateLiveData?.removeObserver(stateObserver)
    }

    override fun onFinishInflate() {
        Logger.d(logTag, "onFinishInflate")
        super.onFinishInflate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Each child is forced to exactly the button's measured size, so children fill the whole
        // button.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child?.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        Logger.d(logTag, "onWindowVisibilityChanged visibility:$visibility")
        // LiveData delivers only to owners that are at least STARTED, so changes made while hidden
        // are held back and the latest one arrives when the window becomes visible again.
        if (visibility == VISIBLE) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        } else {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    private fun showInstalledState() {
        resetUpdate()
        applyButtonStyle(
            R.drawable.normal_download_btn_installed,
            ResourceUtils.getColorSafely(
                globalContext,
                com.hihonor.uikit.hwcommon.R.color.magic_text_primary_inverse
            )
        )
        setIdleText(globalContext.getString(R.string.app_market_open))
        isEnabled = true
    }

    /**
     * The executor is told about the click before the base class runs its own click handling.
     */
    override fun performClick(): Boolean {
        val instance = AppMarketExecutor.getInstance()
        instance.performClick(sourceInfo, "1")
        return super.performClick()
    }

    private fun showInstallingState() {
        applyStyleWithoutBackground(
            R.drawable.normal_download_btn_installing,
            ResourceUtils.getColorSafely(
                globalContext,
                R.color.download_progress_text_installing
            )
        )
        setPauseText(globalContext.getString(R.string.app_market_installing))
        progress = 0
        stop()
        // This is the only state here that disables the button, and it also resets progress to 0.
        isEnabled = false
    }

    fun updateDownloadProgress(totalSize: Long?, currSize: Long?) {
        if (totalSize == null || currSize == null) return
        // Percentage from byte counts, for example 50 of 200 gives 25f, which becomes 25. A total
        // of 0 gives NaN or Infinity, which toInt turns into 0 or Int.MAX_VALUE.
        val progress = currSize.toFloat() / totalSize.toFloat() * 100
        applyButtonStyle(
            R.drawable.normal_download_btn_downloading,
            ResourceUtils.getColorSafely(
                globalContext,
                com.hihonor.uikit.hwcommon.R.color.magic_color_text_primary
            )
        )
        setProgress(progress.toInt())
        setPauseText(globalContext.getString(R.string.app_market_continue))
        stop()
        isEnabled = true
    }

    private fun showInstallState() {
        resetUpdate()
        applyButtonStyle(
            R.drawable.normal_download_btn_default,
            ResourceUtils.getColorSafely(
                globalContext,
                com.hihonor.uikit.hwcommon.R.color.magic_functional_blue
            )
        )
        setIdleText(globalContext.getString(R.string.app_market_install))
        isEnabled = true
    }

    /**
     * Same percentage as updateDownloadProgress, but it draws through setBtnDownLoading, which
     * keeps the text as it was.
     */
    private fun showDownloadingState(totalSize: Long?, currSize: Long?) {
        Logger.d(logTag, "updateDownloadingProgress: ${getProgress()}")
        if (totalSize == null || currSize == null) return
        setBtnDownLoading(currSize.toFloat() / totalSize.toFloat() * 100)
    }

    private fun refreshProgressButton(appInfoState: AppInfoState?) {
        // All view changes for one state run inside this block, so one state is applied completely
        // before the text size is reset.
        MainThreadUtils.launchOnMain {
            Logger.i(this.logTag, "refreshProgressBtn status:${appInfoState.toString()}")

            // Map the download state code to the button appearance
            when (appInfoState?.state) {

                // Codes 0, 1 and 2 all take the same downloading path.
                0, 1 -> {
                    showDownloadingState(appInfoState?.totalSize, appInfoState?.currSize)
                }

                2 -> {
                    showDownloadingState(appInfoState?.totalSize, appInfoState?.currSize)
                }

                3, 4 -> {
                    showInstallingState()
                }

                5 -> {
                    showInstalledState()
                }

                // Draws the downloading style like codes 0 to 2, but also sets the continue text
                // and calls stop().
                7 -> {
                    updateDownloadProgress(appInfoState?.totalSize, appInfoState?.currSize)
                }

                8 -> {
                    setBtnWait(progress)
                }

                else -> {
                    // A null state ends here too, because a null subject matches no numeric
                    // branch, so it shows the install style.
                    showInstallState()
                }
            }
            // Applied again after every branch, since the style and text calls above may change
            // the text size set in bind.
            percentage.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
    }
}
