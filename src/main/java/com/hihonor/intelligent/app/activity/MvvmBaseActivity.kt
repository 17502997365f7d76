package com.hihonor.intelligent.app.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowInsets
import android.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import unnamed.ToolbarHelper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class MvvmBaseActivity<B : ViewDataBinding, V : ViewModel> : BaseChildDialogActivity() {
    lateinit var dataBinding: B
    lateinit var viewModel: V

    /** The page's last stay on screen (from resume to pause), in milliseconds. */
    private var exposureDuration = 0L

    /** Pages record how long they stayed on screen before they report it. */
    fun recordStayDuration(durationMillis: Long) {
        exposureDuration = durationMillis
    }

    fun getExposureDuration(): Long = exposureDuration

    /** The page's report: subclasses add their parameters to the map and send it. */
    open fun addEventParams(eventParams: LinkedHashMap<String, String>) {
    }

    /** The same binding, under the name that most screens read. */
    val binding: B
        get() = dataBinding

    /**
     * 获取布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 获取 ViewModel 绑定的变量id
     */
    abstract fun getVariableId(): Int?

    /**
     * 获取 ViewModel
     */
    abstract fun getViewModelClass(): Class<V>

    override fun initLayout() {
        // The ViewModel must exist first, since initDataBinding binds it as a layout variable.
        initViewModel()
        initDataBinding()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(getViewModelClass())
    }

    fun initDataBinding() {
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        if (hasBinding()) {
            dataBinding.lifecycleOwner = this
            // A null variable id skips binding the ViewModel; the lifecycle owner is still set.
            getVariableId()?.let {
                dataBinding.setVariable(it, viewModel)
            }
            // Applies the bound values now instead of on the next frame.
            dataBinding.executePendingBindings()
        }
    }

    private fun hasBinding(): Boolean {
        return ::dataBinding.isInitialized
    }

    /** The screen's toolbar, the maker's one where the platform has it, else a plain Toolbar. */
    fun createLegacyToolbar(context: Context): Toolbar = ToolbarHelper.createToolbar(context)

    /** The same toolbar, under the name that the settings and privacy screens call. */
    fun createDefaultToolbar(context: Context): Toolbar = createLegacyToolbar(context)

    /** The same toolbar, under the name that the person settings screens call. */
    fun createToolbar(context: Context): Toolbar = createLegacyToolbar(context)

    /** The same toolbar, under the name that the YOYO and service cards settings call. */
    fun createPadToolbar(context: Context): Toolbar = createLegacyToolbar(context)

    /**
     * Runs [action] each time the window's views are laid out anew (a rotation, a fold or a
     * window size change), so a page can pick the picture that fits.
     */
    fun setOnLayoutChangedListener(action: () -> Unit) {
        window.decorView.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                action()
            }
        }
    }

    /** The same, under the name that the service cards setting calls. */
    fun setDisplayChangeCallback(action: () -> Unit) = setOnLayoutChangedListener(action)

    /** The same, under the name that the mine page's setting calls. */
    fun setLayoutChangeCallback(action: () -> Unit) = setOnLayoutChangedListener(action)

    /** Closes [dialog] if it is still showing. */
    fun dismissDialog(dialog: Dialog) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /** Runs [action] once the window's views are laid out (on the next pass of the main loop). */
    fun doOnUiReady(action: () -> Unit) {
        window.decorView.post(action)
    }

    /** The blur pattern's top and bottom containers take the window's new insets as padding. */
    fun setNoticeLayoutParam(background: View, windowInsets: WindowInsets) {
        (background as? HnBlurBasePattern)?.computeAroundPadding(windowInsets)
    }

    /** The same, under the name that the person settings screens call. */
    fun updateBlurPatternInsets(background: View, windowInsets: WindowInsets) =
        setNoticeLayoutParam(background, windowInsets)

    /** The same, under the name that the mine page's settings call. */
    fun applyBlurPatternInsets(background: View, windowInsets: WindowInsets) =
        setNoticeLayoutParam(background, windowInsets)

    /**
     * Lays the screen's blur pattern ([background]) under [toolbar]: the scrolling content gets
     * the pattern's padding and moves its top bar as it scrolls; the top container takes the
     * toolbar's colour. A plain background view is left as it is.
     */
    fun setupToolbarBlur(toolbar: View, scrollView: View, background: View, blurTop: View? = null) {
        val pattern = background as? HnBlurBasePattern ?: return
        when (scrollView) {
            is RecyclerView -> {
                pattern.setPaddingForView(scrollView)
                HnPatternHelper.bindRecyclerView(scrollView, pattern)
            }
            is NestedScrollView -> {
                pattern.setPaddingForView(scrollView)
                HnPatternHelper.bindNestedScrollView(scrollView, pattern)
            }
            else -> HnPatternHelper.bindNormalView(scrollView, pattern)
        }
        blurTop?.background = toolbar.background
    }

    /** The same blur set-up, under the name that the person screens call. */
    fun setupBlurToolbar(toolbar: View, scrollView: View, background: View, blurTop: View? = null) =
        setupToolbarBlur(toolbar, scrollView, background, blurTop)

    /** The same blur set-up, under the name that the default page setting calls. */
    fun setFlexibleViews(toolbar: View, scrollView: View, background: View, blurTop: View? = null) =
        setupToolbarBlur(toolbar, scrollView, background, blurTop)

    /** The same as initBlurBackground, under the name that the person screens call. */
    fun initBlurPattern(background: View) = initBlurBackground(background)

    /** The same, under the name that the YOYO setting calls. */
    fun setStatusBar(background: View) = initBlurBackground(background)

    /** The same blur set-up, under the name that the service cards setting calls. */
    fun initBlurToolbar(toolbar: View, scrollView: View, background: View, blurTop: View? = null) =
        setupToolbarBlur(toolbar, scrollView, background, blurTop)

    /** A blur pattern behind the whole screen, kept clear of the side insets. */
    fun initBlurBackground(background: View) {
        (background as? HnBlurBasePattern)?.setPaddingForView(background)
    }
}
