/*
 * Builds the Android animators that move the screen between the home content, the search bar and
 * the search detail overlay, and makes none of them itself start. Show animators fade a view in
 * from alpha 0 after a 90 ms delay and, for home and detail, slide it up from a 40 dp offset to
 * its rest position. Hide animators fade it out over 120 ms. The listener classes set visibility,
 * enabled state and starting values at the edges of the animation. The search bar is handled in
 * two halves: an alpha list for the back and setting layouts, and a ValueAnimator that rewrites
 * the bar's margins, width and root padding, chosen by equipment type; createShowAnimators and
 * createHideAnimators join them into one list. The object is a singleton, so the animating flag,
 * the bound folder fields and the lazily computed offset are shared by every caller.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

/**
 * SearchAnimationHelper，封装搜索入口/详情的动画逻辑
 */
object SearchAnimationHelper {

    /**
     * Passed to every fade ObjectAnimator in this object, so each fade drives the view's alpha
     * through this one property object.
     */
    val alphaProperty = ViewAlphaProperty("alpha")
    /**
     * Used by the show-home and show-detail slide animators to move translationY from the offset
     * down to 0.
     */
    internal val translationYProperty = TranslationYProperty2("translationY")
    /**
     * Written only through setAnimating by the two home listeners and read through isAnimating();
     * the search bar and detail animators never change it.
     */
    private var animating = false
    /**
     * Start offset of the slide-in animations in pixels. It is computed on first access and then
     * kept by lazy, so a later density change does not update it.
     */
    private val translationYOffset by lazy {
        DensityUtils.dp2px(40f).toFloat()
    }

    /** 显示首页内容 */
    fun createShowHomeAnimators(
        homeLayout: View,
        onShow: () -> Unit
    ): List<Animator> {
        // No duration is set, so this fade uses the ValueAnimator default of 300 ms;
        // ShowHomeListener resets the view at start and calls onShow at the end.
        val alphaAnimator = ObjectAnimator.ofFloat(homeLayout, alphaProperty, 0f , 1f).apply {
            startDelay = 90L
            addListener(ShowHomeListener(homeLayout, onShow))
        }

        // Has the same 90 ms delay and default duration as the fade, so the slide and the fade run
        // over the same time span. Only the fade carries the listener, which also resets
        // translationY to the offset at start.
        val translationAnimator = ObjectAnimator.ofFloat(homeLayout, translationYProperty, translationYOffset, 0f).apply {
            interpolator = Interpolators.getFastOutSlowInInterpolator()
            startDelay = 90L
        }
        return listOf(alphaAnimator, translationAnimator)
    }

    /** The folder, and the container it opens from, that the main view's folder animators go with. */
    private var boundFolder: FolderView? = null
    private var boundFolderContainer: FolderContainer? = null

    /** Binds the folder when it is the animation's target, and unbinds it otherwise. */
    fun bindItem(folder: FolderView, target: Boolean) {
        // takeIf gives null when target is false, so a call with false clears the binding, even if
        // a different folder was bound before.
        boundFolder = folder.takeIf { target }
    }

    fun bindItem(folderContainer: FolderContainer) {
        // Overwrites any earlier container; this overload has no way to unbind.
        boundFolderContainer = folderContainer
    }

    /** The main page fades out while a folder opens over it; onOpened runs when it has. */
    fun getFolderOpenAnimators(container: View, onOpened: () -> Unit): List<Animator>? {
        // Fades the main page from 1 to 0 over 120 ms. Android calls onAnimationEnd after
        // onAnimationCancel as well, so onOpened also runs when the fade is cancelled.
        return listOf(
            ObjectAnimator.ofFloat(container, alphaProperty, 1f, 0f).apply {
                duration = 120
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onOpened()
                    }
                })
            }
        )
    }

    /**
     * The main page fades back in while the folder closes, over duration when one is given;
     * onClosed learns whether the fade was cancelled.
     */
    fun getFolderCloseAnimators(container: View, onClosed: (Boolean) -> Unit, duration: Long?): List<Animator>? {
        return listOf(
            ObjectAnimator.ofFloat(container, alphaProperty, 0f, 1f).apply {
                // When duration is null the animator keeps its default duration of 300 ms.
                duration?.let { this.duration = it }
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    // Kept per listener instance. Because a cancel is followed by onAnimationEnd,
                    // onClosed(true) means the fade was cancelled and onClosed(false) means it ran
                    // to the end.
                    private var canceled = false

                    override fun onAnimationCancel(animation: Animator) {
                        canceled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onClosed(canceled)
                    }
                })
            }
        )
    }

    /** 隐藏首页内容 */
    fun createHideHomeAnimators(
        homeLayout: View,
        onHide: () -> Unit
    ): List<Animator> {
        // A single 120 ms fade from 1 to 0 with no delay. HideHomeListener calls onHide at start
        // and makes the view GONE only when the fade finishes uncancelled.
        return listOf(
            ObjectAnimator.ofFloat(homeLayout, alphaProperty, 1f, 0f).apply {
                duration = 120
                addListener(HideHomeListener(onHide, homeLayout))
            }
        )
    }

    /** 显示搜索悬浮框 */
    fun createShowSearchDetailAnimators(
        root: View
    ): List<Animator> {
        // The fade uses the default 300 ms, but the slide below lasts 210 ms. Both start after 90
        // ms, so the slide ends at 300 ms and the fade ends at 390 ms.
        val alphaAnimator = ObjectAnimator.ofFloat(root, alphaProperty, 0f, 1f).apply {
            startDelay = 90L
            addListener(ShowSearchDetailListener(root))
        }
        // Slides the root up from the offset to 0. ShowSearchDetailListener, attached to the fade,
        // puts the root at the offset before this runs.
        val translationAnimator = ObjectAnimator.ofFloat(root, translationYProperty, translationYOffset, 0f).apply {
            interpolator = Interpolators.getFastOutSlowInInterpolator()
            duration = 210
            startDelay = 90L
        }
        return listOf(
            alphaAnimator,
            translationAnimator,
        )
    }

    /** 隐藏搜索悬浮框 */
    fun createHideSearchDetailAnimators(
        root: View
    ): List<Animator> {
        // A 120 ms fade out. Its listener only logs, so the view's visibility is left as it is
        // when the fade ends.
        return listOf(
            ObjectAnimator.ofFloat(root, alphaProperty, 1f, 0f).apply {
                duration = 120L
                addListener(HideSearchDetailListener())
            },
        )
    }

    /** 显示搜索输入框 */
    fun createShowSearchBarAnimators(
        searchView: SearchBarBindingBase,
        isLandscape: Boolean
    ): MutableList<Animator> {
        // The back layout fades in. The setting layout's fade out is always built but only
        // returned in landscape, where ShowSearchBarListener first makes the setting layout
        // visible.
        val searchBackView = searchView.backLayout
        val alphaAnimator = ObjectAnimator.ofFloat(searchBackView, alphaProperty, 0f, 1f).apply {
            startDelay = 90L
        }
        val settingHideAnimator = ObjectAnimator.ofFloat(searchView.settingLayout, alphaProperty, 1f, 0f).apply {
            startDelay = 90L
        }
        // Only the back fade gets the fast-out-slow-in interpolator; the setting fade keeps the
        // animator's default one.
        alphaAnimator.interpolator = Interpolators.getFastOutSlowInInterpolator()
        alphaAnimator.addListener(ShowSearchBarListener(searchView, isLandscape))
        // Returned as a MutableList so that createShowAnimators can append the width animator to
        // it.
        return if (isLandscape) {
            mutableListOf(alphaAnimator, settingHideAnimator)
        } else {
            mutableListOf(alphaAnimator)
        }
    }

    /**
     * Returns an Int ValueAnimator whose update listeners, added in SearchShowAnimationHelper,
     * rewrite the bar's MarginLayoutParams on each frame. Types 85 and 51 animate 0 to
     * searchBarStartLeft and all other types animate 0 to VALUE44. No duration is set here, so it
     * runs for the default 300 ms.
     */
    fun createShowSearchBarAnimator(
        searchView: SearchBarBindingBase,
        isLandscape: Boolean
    ): ValueAnimator {
        // Captured before any layout change is made; only the default branch uses it.
        val oldSearchBarWidth = searchView.searchView.width

        // 创建并配置ValueAnimator
        val type = AndroidUtil3.instance.equipmentInfo.type
        // This single params object is mutated by the listeners and reassigned to the view. The
        // cast throws if the bar's params are not MarginLayoutParams.
        val params = searchView.searchView.layoutParams as ViewGroup.MarginLayoutParams
        Logger.d(
            "MODULE_MAIN_TAG",
            "SearchAnimationHelper show width=${params.width}, ${params.height}, params$params"
        )
        // 按设备类型选择搜索框宽度的变化方式
        val valueAnimator = if (type == 85) {
            // Both column sets are refreshed before any getter is read, so the widths below
            // reflect the current configuration.
            ColumnUtils.updateSearchColumn()
            ColumnUtils.updateHomeColumn()
            val searchMargin = ColumnUtils.getSearchSingleColumnWidth()
            // The root padding is applied as soon as the animator is built, not when it starts.
            searchView.root.setPadding(searchMargin, 0, searchMargin, 0)
            val searchMarginNew = ColumnUtils.getHomeColumnWidth8() - ColumnUtils.notch
            // Half the difference between the two widths centres the new bar. For example, with a
            // column width of 1000 and searchMarginNew of 600, the animator runs from 0 to 200.
            val searchBarStartLeft = (ColumnUtils.getSearchColumnWidth10() - searchMarginNew) / 2

            ValueAnimator.ofInt(0, searchBarStartLeft).apply {
                interpolator = Interpolators.getFastOutSlowInInterpolator()
                SearchShowAnimationHelper.addShowMarginListener(
                    this,
                    params,
                    searchBarStartLeft,
                    isLandscape,
                    searchView,
                    searchMargin, searchMarginNew
                )
            }
        } else if (type == 51) {
            ColumnUtils.updateSearchColumn()
            ColumnUtils.updateHomeColumn()
            Logger.d("MODULE_MAIN_TAG", "SearchAnimationHelper, config changed land")
            val searchMargin = ColumnUtils.getSearchMargin()
            val searchMarginNew = ColumnUtils.getHomeColumnWidth6()
            val notch = ColumnUtils.notch
            // Same centring rule with the 8-column search width and the 6-column home width:
            // (width8 - width6) / 2.
            val searchBarStartLeft = ((ColumnUtils.getSearchColumnWidth8()) - searchMarginNew) / 2
            ValueAnimator.ofInt(0, searchBarStartLeft).apply {
                interpolator = Interpolators.getFastOutSlowInInterpolator()
                // The notch is added to both sides of the padding, and this happens when the
                // animator is built.
                searchView.root.setPadding(searchMargin + notch, 0, searchMargin + notch, 0)
                SearchShowAnimationHelper.addShowScaleListener(
                    this,
                    params,
                    searchBarStartLeft,
                    notch,
                    isLandscape,
                    searchView,
                    searchMargin, searchMarginNew
                )
            }
        } else if (type == 68) {
            ColumnUtils.updateSearchColumn()
            ColumnUtils.updateHomeColumn()
            // This branch animates from 0 to VALUE44 rather than between the two widths;
            // addShowEndListener receives both widths and VALUE44 so that it can map progress to
            // size.
            val endWidth = ColumnUtils.getHomeCardWidth()
            val startWidth = ColumnUtils.getHomeHalfCardWidth()
            val searchMarginNew = ColumnUtils.getSearchColumnWidth6()
            // Half the gap between the half-card width and the 6-column search width.
            val searchBarStartLeft = ((startWidth) - searchMarginNew) / 2
            ValueAnimator.ofInt(
                0, LandingPageDimens.VALUE44
            )
                .apply {
                    interpolator = Interpolators.getFastOutSlowInInterpolator()
                    SearchShowAnimationHelper.addShowEndListener(
                        this, params,
                        endWidth,
                        searchBarStartLeft,
                        LandingPageDimens.VALUE44,
                        searchView,
                        isLandscape, startWidth
                    )
                }
        } else if (type == 34) {
            ColumnUtils.updateSearchColumn()
            ColumnUtils.updateHomeColumn()
            val startLeft = ColumnUtils.getHomeSingleColumnWidth()
            val searchMarginNew = ColumnUtils.getHomeColumnWidth6()
            // Here the home width comes first in the subtraction, and the notch is added after
            // halving.
            val searchBarStartLeft = (searchMarginNew - ColumnUtils.getSearchColumnWidth8()) / 2 + ColumnUtils.notch
            val iconSize = LandingPageDimens.VALUE44
            ValueAnimator.ofInt(0, iconSize).apply {
                interpolator = Interpolators.getFastOutSlowInInterpolator()
                SearchShowAnimationHelper.addShowPaddingListener(
                    this,
                    params,
                    startLeft,
                    searchBarStartLeft,
                    iconSize,
                    searchView,
                    searchMarginNew, isLandscape
                )
            }
        } else {
            // The default branch refreshes no columns and passes the width measured before any
            // change.
            ValueAnimator.ofInt(
                0, LandingPageDimens.VALUE44
            )
                .apply {
                    interpolator = Interpolators.getFastOutSlowInInterpolator()
                    SearchShowAnimationHelper.addShowWidthListener(
                        this, params, isLandscape, oldSearchBarWidth, searchView
                    )
                }
        }
        return valueAnimator
    }

    /** 隐藏搜索输入框 */
    fun createHideSearchBarAnimators(
        searchView: SearchBarBindingBase,
        isLandscape: Boolean
    ): MutableList<Animator> {
        val searchBackView = searchView.backLayout
        val alphaAnimator = ObjectAnimator.ofFloat(searchBackView, alphaProperty, 1f, 0f)
        val settingAnimator = ObjectAnimator.ofFloat(searchView.settingLayout, alphaProperty, 0f, 1f)
        alphaAnimator.duration = 120L
        settingAnimator.duration = 120L
        alphaAnimator.interpolator = Interpolators.getFastOutSlowInInterpolator()
        alphaAnimator.addListener(HideSearchBarListener(searchView, isLandscape))
        alphaAnimator.addUpdateListener { animator ->
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper searchBarHideAnimator alpha update=${animator.animatedValue}"
            )
        }
        return if (isLandscape) {
            mutableListOf(alphaAnimator, settingAnimator)
        } else {
            mutableListOf(alphaAnimator)
        }
    }

    fun createHideSearchBarAnimator(
        searchView: SearchBarBindingBase,
        isLandscape: Boolean
    ): ValueAnimator {
        val oldSearchBarWidth = searchView.searchView.width
        val type = AndroidUtil3.instance.equipmentInfo.type
        val params = searchView.searchView.layoutParams as ViewGroup.MarginLayoutParams
        // 按设备类型选择搜索框宽度的变化方式
        val valueAnimator = if (type == 85) {
            // As in the show path, both column sets are refreshed before any values are read.
            // Every hide branch sets an explicit 300 ms duration.
            ColumnUtils.updateHomeColumn()
            ColumnUtils.updateSearchColumn()
            Logger.d("MODULE_MAIN_TAG", "SearchAnimationHelper, config changed land")
            val homeStartLeft = ColumnUtils.getSearchSingleColumnWidth()
            val searchMarginNew = ColumnUtils.getSearchColumnWidth10() - LandingPageDimens.VALUE44
            // The animation end value is half the difference between the 10-column search width
            // and the 8-column home width.
            val searchMargin =
                (ColumnUtils.getSearchColumnWidth10() - ColumnUtils.getHomeColumnWidth8()) / 2

            ValueAnimator.ofInt(0, searchMargin).apply {
                duration = 300L
                interpolator = Interpolators.getFastOutSlowInInterpolator()
                SearchHideOnUpdateHelper.bindHideScaleUpdate(
                    this,
                    params,
                    searchMargin,
                    searchView,
                    homeStartLeft,
                    isLandscape,
                    searchMarginNew
                )
            }
        } else if (type == 51) {
            ColumnUtils.updateHomeColumn()
            ColumnUtils.updateSearchColumn()
            Logger.d("MODULE_MAIN_TAG", "SearchAnimationHelper, config changed land")
            val startLeft = ColumnUtils.getSearchMargin()
            // The bar's final length is the 8-column width minus a notch on each side and minus
            // VALUE44.
            val finishLength =
                ColumnUtils.getSearchColumnWidth8() - ColumnUtils.notch * 2 - LandingPageDimens.VALUE44
            // Runs from 0 up to the gap between the home single column and the search margin.
            val searchMargin =
                ColumnUtils.getHomeSingleColumnWidth() - ColumnUtils.getSearchMargin()
            val padding = ColumnUtils.notch
            ValueAnimator.ofInt(0, searchMargin).apply {
                duration = 300L
                interpolator = Interpolators.getFastOutSlowInInterpolator()
                SearchHideOnUpdateHelper.bindHideWidthUpdate(
                    this,
                    params,
                    searchMargin,
                    startLeft,
                    padding,
                    searchView,
                    isLandscape,
                    finishLength
                )
            }
        } else if (type == 68) {
            ColumnUtils.updateHomeColumn()
            ColumnUtils.updateSearchColumn()
            val homeStartLeft = ColumnUtils.getSearchCardWidth()
            val searchMarginNew = ColumnUtils.getSearchColumnWidth6()
            // Half the gap between the half-card width and the 6-column search width, computed the
            // same way as the show path's searchBarStartLeft for type 68.
            val searchMargin =
                (ColumnUtils.getHomeHalfCardWidth() - searchMarginNew) / 2
            val iconSize = LandingPageDimens.VALUE44
            ValueAnimator.ofInt(0, iconSize).apply {
                duration = 300L
                interpolator = Interpolators.getFastOutSlowInInterpolator()
                SearchHideOnUpdateHelper.bindShowScaleUpdate(
                    this,
                    params,
                    homeStartLeft,
                    searchMargin,
                    iconSize,
                    searchView,
                    isLandscape,
                    searchMarginNew
                )
            }
        } else if (type == 34) {
            ColumnUtils.updateHomeColumn()
            ColumnUtils.updateSearchColumn()
            Logger.d("MODULE_MAIN_TAG", "SearchAnimationHelper, config changed land")
            val searchMargin = ColumnUtils.getSearchMargin()
            // The root padding starts at margin plus notch on each side and grows by the animated
            // value.
            val startLeft = ColumnUtils.notch + searchMargin
            val searchBarWidth =
                ColumnUtils.getSearchColumnWidth8() - LandingPageDimens.VALUE44 - ColumnUtils.notch * 2
            // End value: half of what remains of the 8-column width after removing both notches
            // and the 6-column home width. It must not be zero, because the update listener
            // divides by it.
            val inset =
                (ColumnUtils.getSearchColumnWidth8() - ColumnUtils.notch * 2 - ColumnUtils.getHomeColumnWidth6()) / 2
            ValueAnimator.ofInt(0, inset).apply {
                duration = 300L
                interpolator = Interpolators.getFastOutSlowInInterpolator()
                addUpdateListener {
                    Logger.d(
                        "MODULE_MAIN_TAG",
                        "SearchAnimationHelper hide scale width=${params.width}, updateValue=${it.animatedValue as Int}"
                    )
                    val value = it.animatedValue as Int
                    val iconSize = LandingPageDimens
                    // The integer product is taken before the division, so the result truncates.
                    // marginStart moves linearly from VALUE44 at value 0 to 0 at value inset, and
                    // is half of VALUE44 halfway.
                    val marginStart = iconSize.VALUE44 - iconSize.VALUE44 * value / inset
                    // Padding grows by value on each side, so the content area shrinks by 2 *
                    // value, and both width formulas subtract that amount.
                    searchView.root.setPadding(startLeft + value, 0, startLeft + value, 0)
                    if (isLandscape) {
                        params.setMarginStart(marginStart)
                        // In landscape the icon slot moves from the start margin to the end
                        // margin, and the two margins always add up to VALUE44. At value 0 the
                        // width equals searchBarWidth, and at value inset it equals searchBarWidth
                        // - 2 * inset.
                        params.setMarginEnd(iconSize.VALUE44 - marginStart)
                        params.width =
                            searchBarWidth + iconSize.VALUE44 - value * 2 - marginStart - iconSize.VALUE44 * value / inset
                    } else {
                        params.setMarginStart(marginStart)
                        params.setMarginEnd(0)
                        // In portrait the end margin stays at 0. The width starts at
                        // searchBarWidth and ends at searchBarWidth + VALUE44 - 2 * inset.
                        params.width = searchBarWidth + iconSize.VALUE44 - value * 2 - marginStart
                    }
                    // The mutated params are assigned back on every frame; setLayoutParams
                    // requests a new layout pass.
                    searchView.searchView.layoutParams = params
                }
            }
        } else {
            // The default branch hands the width measured before any change to
            // bindHideMarginUpdate.
            ValueAnimator.ofInt(0, LandingPageDimens.VALUE44).apply {
                duration = 300L
                interpolator = Interpolators.getFastOutSlowInInterpolator()
                SearchHideOnUpdateHelper.bindHideMarginUpdate(
                    this,
                    params,
                    isLandscape,
                    oldSearchBarWidth,
                    searchView
                )
            }
        }
        return valueAnimator
    }

    /**
     * 初始化搜索框的宽度和边距
     */
    fun initSettingView(searchView: SearchBarBindingBase?, w: Int, isLandscape: Boolean) {
        // searchView must be non-null and its params must be MarginLayoutParams; the cast to a
        // non-null type fails on null.
        val params = searchView?.searchView?.layoutParams as ViewGroup.MarginLayoutParams
        val searchBarViewWidth: Int
        if (isLandscape) {
            if (searchView!!.backLayout.visibility == View.VISIBLE) {
                // paddingStart is doubled, which treats the end padding as equal to the start
                // padding. For example, with w = 1000 and a padding of 24, the width is 1000 -
                // VALUE44 - 48.
                searchBarViewWidth = w - LandingPageDimens.VALUE44 - searchView.root.paddingStart * 2
                params.setMarginStart(LandingPageDimens.VALUE44)
                params.setMarginEnd(0)
            } else {
                searchBarViewWidth = w - LandingPageDimens.VALUE44 - searchView.root.paddingStart * 2
                params.setMarginStart(0)
                // In landscape VALUE44 is always reserved: at the start when the back layout is
                // visible, and at the end when it is not.
                params.setMarginEnd(LandingPageDimens.VALUE44)
            }
        } else {
            if (searchView!!.backLayout.visibility == View.VISIBLE) {
                searchBarViewWidth =
                    w - LandingPageDimens.VALUE44 - searchView.root.paddingStart * 2
                params.setMarginStart(LandingPageDimens.VALUE44)
                params.setMarginEnd(0)
            } else {
                // Only portrait without a visible back layout gives the bar the full width minus
                // the padding, with no margins.
                searchBarViewWidth = w - searchView.root.paddingStart * 2
                params.setMarginStart(0)
                params.setMarginEnd(0)
            }
        }
        Logger.d(
            "MODULE_MAIN_TAG",
            "SearchAnimationHelper initSettingView ${isLandscape} searchViewWidth: ${searchView.searchView.width}, searchBarViewWidth: $searchBarViewWidth," + " searchBarRootViewWidth: ${searchView.root.width}, padding: ${searchView.root.paddingStart} w:$w"
        )
        // The width is written after the margins, and the params are reassigned so that the layout
        // pass picks up all three values.
        params.width = searchBarViewWidth
        searchView.searchView.layoutParams = params
    }

    fun createShowAnimators(searchView: SearchBarBindingBase, isLandscape: Boolean): List<Animator> {
        // The width animator is built first, so for some types the root padding has already
        // changed when the alpha animators are created. It is appended last, after the alpha
        // animators.
        val animators = createShowSearchBarAnimator(searchView, isLandscape)
        val animatorList = createShowSearchBarAnimators(searchView, isLandscape)
        animatorList.add(animators)
        return animatorList
    }

    fun createHideAnimators(searchView: SearchBarBindingBase, isLandscape: Boolean): List<Animator> {
        // Same assembly as createShowAnimators, using the hide variants; every hide width animator
        // runs for 300 ms.
        val animators = createHideSearchBarAnimator(searchView, isLandscape)
        val animatorList = createHideSearchBarAnimators(searchView, isLandscape)
        animatorList.add(animators)
        return animatorList
    }

    /**
     * Home内容显示动画监听
     */
    private class ShowHomeListener(
        private val view: View,
        private val
        onShow: () -> Unit
    ) :
        Animator.AnimatorListener {
        /**
         * Set on cancel but not read in onAnimationEnd, so onShow runs even after a cancel.
         */
        private var isCancelled = false
        override fun onAnimationStart(animation: Animator) {
            Logger.d("MODULE_MAIN_TAG", "SearchAnimationHelper createShowHomeAnimators onAnimationStart")
            // The view is moved to the slide start and made transparent before it becomes VISIBLE,
            // so it does not flash at its final position.
            view.translationY = translationYOffset
            setAnimating(true)
            this@ShowHomeListener.view.alpha = 0f
            this@ShowHomeListener.view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            Logger.d("MODULE_MAIN_TAG", "SearchAnimationHelper createShowHomeAnimators onAnimationEnd")
            // Android calls this after a cancel too, so the animating flag is cleared and onShow
            // runs in both cases.
            setAnimating(false)
            onShow()
        }

        override fun onAnimationCancel(animation: Animator) {
            isCancelled = true
            // On cancel the view is snapped to its rest state, with translation 0 and alpha 1,
            // before onAnimationEnd follows.
            view.setTranslationY(0f)
            view.setAlpha(1f)
            Logger.d("MODULE_MAIN_TAG", "SearchAnimationHelper createShowHomeAnimators onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d("MODULE_MAIN_TAG", "SearchAnimationHelper createShowHomeAnimators onAnimationRepeat")
        }
    }

    /**
     * Home内容隐藏动画监听
     */
    private class HideHomeListener(private val onHide: () -> Unit, private val view: View) : Animator.AnimatorListener {
        private var isCancelled = false
        override fun onAnimationStart(animation: Animator) {
            // The onHide callback runs at the start, before any fading, and the shared flag is
            // raised at the same time.
            onHide()
            setAnimating(true)
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createHideHomeAnimator onAnimationStart"
            )
        }

        override fun onAnimationEnd(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createHideHomeAnimator onAnimationEnd state $isCancelled"
            )
            // On cancel, onAnimationEnd still follows; returning early keeps the view visible, and
            // the flag has already been cleared in onAnimationCancel.
            if (isCancelled) {
                return
            }
            view.visibility = View.GONE // 在动画结束时 GONE 掉
            setAnimating(false)
        }

        override fun onAnimationCancel(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createHideHomeAnimator onAnimationCancel"
            )
            isCancelled = true
            setAnimating(false)
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createHideHomeAnimator onAnimationRepeat"
            )
        }
    }

    /**
     * 搜索悬浮框显示动画监听
     */
    private class ShowSearchDetailListener(
        private val view: View
    ) : Animator.AnimatorListener {
        private var isCancelled = false

        override fun onAnimationStart(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createShowSearchDetailAnimator onAnimationStart"
            )
            // The same reset as ShowHomeListener, so the overlay starts hidden at the slide
            // offset.
            view.translationY = translationYOffset
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createShowSearchDetailAnimator onAnimationEnd $isCancelled"
            )
            // After a cancel the overlay's show() is skipped.
            if (isCancelled) {
                return
            }
            // The holder's weak reference has to still point at a view here, or the !! throws.
            SearchDetailHolder.getInstance().searchDetailView.get()!!.show()
        }

        override fun onAnimationCancel(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createShowSearchDetailAnimator onAnimationCancel"
            )
            isCancelled = true
            // A cancel restores the rest values but leaves the view GONE, so the next show starts
            // from a clean state.
            view.translationY = 0f
            view.alpha = 1f
            view.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createShowSearchDetailAnimator onAnimationRepeat"
            )
        }
    }

    /**
     * 搜索悬浮框隐藏动画监听
     */
    private class HideSearchDetailListener : Animator.AnimatorListener {
        /**
         * Only written and logged; this listener leaves every view unchanged.
         */
        private var isCancelled = false
        override fun onAnimationStart(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createHideSearchDetailAnimators onAnimationStart"
            )
        }

        override fun onAnimationEnd(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createHideSearchDetailAnimators onAnimationEnd isCancel=$isCancelled"
            )
        }

        override fun onAnimationCancel(animation: Animator) {
            isCancelled = true
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createHideSearchDetailAnimators onAnimationCancel"
            )
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper createHideSearchDetailAnimators onAnimationRepeat"
            )
        }
    }

    /**
     * 搜索输入框显示动画监听
     */
    private class ShowSearchBarListener(
        private val searchView: SearchBarBindingBase,
        private val isLandscape: Boolean
    ) : Animator.AnimatorListener {
        private var isCancelled = false
        override fun onAnimationStart(animation: Animator) {
            // The back layout is made visible at alpha 0 and disabled, so it cannot be tapped
            // until the fade in completes.
            searchView.backLayout.visibility = View.VISIBLE
            searchView.backLayout.isEnabled = false
            searchView.backLayout.alpha = 0f
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper searchBarShowAnimator onAnimationStart"
            )
            if (isLandscape) {
                // In landscape the setting layout is shown at full alpha so that its separate fade
                // out starts from visible.
                searchView.settingLayout.visibility = View.VISIBLE
                searchView.settingLayout.alpha = 1f
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper searchBarShowAnimator onAnimationEnd $isCancelled"
            )
            if (isCancelled) {
                return
            }
            // The back layout is enabled only after an uncancelled finish, and the faded setting
            // layout is then removed in landscape.
            searchView.backLayout.visibility = View.VISIBLE
            searchView.backLayout.isEnabled = true
            if (isLandscape) {
                searchView.settingLayout.visibility = View.GONE
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper searchBarShowAnimator onAnimationCancel"
            )
            isCancelled = true
            // A cancel removes the back layout but restores its alpha to 1, and puts the setting
            // layout back at full alpha in landscape.
            searchView.backLayout.visibility = View.GONE
            searchView.backLayout.alpha = 1f
            if (isLandscape) {
                searchView.settingLayout.visibility = View.VISIBLE
                searchView.settingLayout.alpha = 1f
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper searchBarShowAnimator onAnimationRepeat"
            )
        }
    }

    /**
     * 搜索输入框隐藏动画监听
     */
    private class HideSearchBarListener(
        private val searchView: SearchBarBindingBase,
        private val isLandscape: Boolean
    ) : Animator.AnimatorListener {
        /**
         * At start the back layout stays visible, so the fade out can be seen.
         */
        override fun onAnimationStart(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper searchBarHideAnimator onAnimationStart"
            )
        }

        override fun onAnimationEnd(animation: Animator) {
            // There is no cancel flag, so these end-state changes also apply after a cancel,
            // because onAnimationEnd follows it.
            searchView.backLayout.visibility = View.GONE
            searchView.searchView.setVisibility(View.VISIBLE)
            searchView.searchView.setEnabled(true)
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper searchBarHideAnimator onAnimationEnd"
            )
            if (isLandscape) {
                searchView.settingLayout.visibility = View.VISIBLE
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper searchBarHideAnimator onAnimationCancel"
            )
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "SearchAnimationHelper searchBarHideAnimator onAnimationRepeat"
            )
        }
    }

    /**
     * Called only by ShowHomeListener and HideHomeListener.
     */
    private fun setAnimating(isAnimating: Boolean) {
        animating = isAnimating
    }

    /**
     * Reports only home show and hide transitions; the search bar and detail animators never set
     * it.
     */
    fun isAnimating(): Boolean {
        return animating
    }
}
