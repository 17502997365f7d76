/*
 * Builds, positions and animates the long-press menu for an app icon. createPopupContainer
 * inflates the container and derives a ShortcutInfo from the icon's app resource. It then counts
 * the header actions that apply and calls populate, which queries the launcher's shortcuts, adds a
 * blur backdrop and the container to the main view, builds the header and shortcut rows, sizes and
 * measures them, and places the popup beside the icon. When the popup lands above the icon, it
 * rebuilds everything in reverse order. openWithAnimation and handleClose run scale, alpha and
 * translation animator sets that share sOpenCloseAnimator, so starting one cancels the other, and
 * closeComplete removes the views and releases references.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.view.get
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.hihonor.magiclibrary.appmanager.presentation.ui.BaseAppResourceView
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.DropActionCommand
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.DropActionHelper
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.data.ShortcutInfo
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.data.ShortcutInfoCompat
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.AccessibilityHelper
import unnamed.AndroidUtil3
import unnamed.AppGlobals
import unnamed.AppResource2
import unnamed.DragListener2
import unnamed.DragManager
import unnamed.DragParam
import unnamed.DragScaleAnimHelper
import unnamed.LauncherInterfaceManager
import unnamed.LauncherShortcut
import unnamed.MLFrameworkUtils
import unnamed.MainInterfaceHolder
import unnamed.MenuManager
import unnamed.PopupPopulator
import unnamed.ResUtils
import unnamed.ResultCallback12
import unnamed.RtlUtils
import unnamed.ToastHelper

@NBSInstrumented
open class PopupContainer @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractFloatingView(context, attrs, defStyle) {
    /**
     * Resolved once on first access and cached; when the main interface view is not a ViewGroup
     * this is null, and every addView/removeView on it is skipped.
     */
    private val mMainView: ViewGroup? by lazy {
        val mainInterface = MainInterfaceHolder.getInstance().mainInterface.get()
        mainInterface.getView() as? ViewGroup
    }
    private var mShortcutView: DeepShortcutView? = null
    private var mHeaderView: PopupContainerHeader? = null
    private var mAddonHeaderView: PopupContainerHeader? = null
    /**
     * Flattened list of item views built by initItemViewList at the end of populate; its size
     * gates animateOpen, so an empty list means the popup never opens.
     */
    private val mItemViewList = ArrayList<View?>()
    /**
     * Square tap area of the touched icon in window coordinates, written by
     * getDescendantRectRelativeToSelf and read throughout orientAboutIcon.
     */
    private val mTempRect = Rect()
    /**
     * Read once at construction, so a layout-direction change afterwards is not picked up by this
     * instance.
     */
    private val mIsRtl = RtlUtils.isRtl(getResources())
    /**
     * Scratch coordinate pair reused by getDescendantRectRelativeToSelf to avoid allocating per
     * call.
     */
    private val mTmpXY = IntArray(2)
    private var mOriginalIcon: BaseAppResourceView? = null
    private var mAppResource: AppResource2? = null
    private var mShortcutInfo: ShortcutInfo? = null
    private var mBlurView: View? = null
    private var mShowOrCloseListener: ShowOrCloseListener? = null
    private var mIDropActionListener: DropActionCommand.DropActionListener? = null
    private var mShortCutOperationListener: ResultCallback12? = null
    private var mWidth = 0
    /**
     * Widest width wanted by the header or shortcut rows; populate only ever raises it with maxOf,
     * and 0 means no width override is applied.
     */
    private var mMaxItemWidth = 0
    /**
     * Set by orientAboutIcon and read by getScaleAnimPivot, so open and close scale around the
     * corner facing the icon.
     */
    private var mIsLeftAligned = false
    private var mIsAboveIcon = false
    private var mShortcutsItemView: ShortcutsItemView? = null
    private var mSetShortcutView: DeepShortcutView? = null
    /**
     * Assigned by createPopupContainer after populate; animateOpen moves the container down by
     * this amount and animateClose moves it back up.
     */
    private var sTransYyAnimDistance = 0f
    /**
     * Recomputed by getHeaderViewItems; more than HEADER_ITEM_COUNT_MARK selects the wide card
     * width, and exactly 1 switches the header to single-view mode.
     */
    private var sHeaderItemCount = 0
    /**
     * These flags are all written by initConditionsForHeader and must be set before the header is
     * counted, sized or filled.
     */
    private var sIsDropScreenSupported = false
    private var sIsNeedShowDetails = false
    private var sIsRemovable = false
    private var sIsShareable = false
    private var sIsUninstallable = false
    /**
     * Animator set currently running for open or close; each new run cancels it first, and its end
     * listener clears it.
     */
    private var sOpenCloseAnimator: Animator? = null

    /**
     * Return the item view count.
     *
     */
    val itemViewCount: Int
        get() = mItemViewList.size

    /**
     * Open the container.
     *
     * @param animators animators
     */
    fun openWithAnimation(vararg animators: Animator) {
        // Caller-supplied animators are played in the same set as the container's own scale, alpha
        // and translation animators.
        animateOpen(*animators)
    }

    /**
     * Set drop action listener.
     */
    fun setOnDropActionListener(iDropActionListener: DropActionCommand.DropActionListener) {
        mIDropActionListener = iDropActionListener
    }

    /**
     * Monitor popupContainer open or close.
     */
    fun setOnShowOrCloseListener(showOrCloseListener: ShowOrCloseListener) {
        mShowOrCloseListener = showOrCloseListener
    }

    /**
     * Set shortCut drag listener.
     */
    fun setShortCutOperationListener(shortCutOperationListener: ResultCallback12) {
        mShortCutOperationListener = shortCutOperationListener
    }

    /**
     * The listener hears about the close before any animation starts; the non-animated path
     * removes the container and blur view immediately.
     */
    override fun handleClose(isAnimate: Boolean) {
        Logger.d(
            LOG_TAG,
            "handleClose isAnimate=$isAnimate"
        )
        mShowOrCloseListener?.onHandleClose()
        if (isAnimate) {
            animateClose()
        } else {
            closeComplete()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addBlurViewToDragLayer(icon: View, screenShot: Bitmap?) {
        val mainView = mMainView
        if (screenShot == null) {
            val blurView = mBlurView
            if (blurView != null) {
                Logger.d(
                    LOG_TAG,
                    "addBlurViewToDragLayer mMainView remove mBlurView and return."
                )
                mainView?.removeView(blurView)
                blurView.background = null
                mBlurView = null
            }
            return
        }

        // A fresh backdrop view is created on each call and added before the container itself, so
        // it sits under the popup in the main view's drawing order.
        mBlurView = View(AppGlobals.getContext())
        mBlurView?.let {
            it.id = R.id.magic_library_draglayer_blurview
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            mainView?.addView(it, params)
            val blurDr: Drawable = BitmapDrawable(it.context.resources, screenShot)
            it.background = blurDr

            // With accessibility enabled, the backdrop also gets a click path to hide the menu, in
            // addition to the touch-down handler below.
            if (AccessibilityHelper.accessibilityEnabled.get()) {
                it.isClickable = true
                it.setOnClickListener {
                    MenuManager.hideMenu()
                }
            }
            // Returning true consumes every touch on the backdrop, so nothing beneath receives it
            // while the menu is up; only ACTION_DOWN closes the menu.
            it.setOnTouchListener { _: View?, ev: MotionEvent ->
                if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                    Logger.d(LOG_TAG, "addBlurViewToDragLayer setOnTouchListener down")
                    MenuManager.hideMenu()
                }
                true
            }
        }
    }

    /**
     * Add dummy views.
     * @param items list of items
     * @param shortcuts list of shortcuts
     */
    private fun addDummyViews(
        items: Array<PopupPopulator.PopupItemType>,
        shortcuts: List<ShortcutInfoCompat>
    ) {
        // Builds one row per item type; shortcut data is matched by the same index as the item, so
        // items and shortcuts must be in matching order.
        var itemSpacing = resources.getDimensionPixelSize(R.dimen.magic_library_popup_items_spacing)
        var itemWidth = getContainerWidth()
        val inflater = LayoutInflater.from(AppGlobals.getContext())
        for ((idx, item) in items.withIndex()) {
            var shortcutInfoCompat: ShortcutInfoCompat? = null
            if (item == null) {
                continue
            }
            val nextItem = if (idx < items.size - 1) items[idx + 1] else null
            // Inflated against this container only for its layout params; rows whose type is not a
            // deep shortcut are inflated here but never attached.
            val layout = inflater.inflate(item.layoutRes, this, false)
            if (layout is DeepShortcutView) {
                shortcutInfoCompat = shortcuts.getOrNull(idx)
                layout.setBubbleText(shortcutInfoCompat?.getShortLabel().toString())
                if (shortcutInfoCompat != null) {
                    shortcutInfoCompat.getShortCutIcon()?.let { layout.setIcon(it) }
                }
                clickShortCutItem(layout, shortcutInfoCompat?.getShortcutInfo())
                longClickShortCutItem(layout, shortcutInfoCompat)
            }

            // The cast assumes the row layout produces LinearLayout.LayoutParams and throws
            // ClassCastException otherwise.
            val layoutParams = layout.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = itemWidth
            // A separator is wanted when a next item exists and either its deep-shortcut flag
            // differs or it is a different type; two consecutive equal SHORTCUT items give false.
            val separator = nextItem != null && (item.deepShortcut.xor(nextItem.deepShortcut) || item != nextItem)
            if (item.deepShortcut) {
                // All deep-shortcut rows share one ShortcutsItemView, created on the first one;
                // reverseItemsAndView clears the reference so a rebuild gets a fresh group.
                if (mShortcutsItemView == null) {
                    mShortcutsItemView = inflater.inflate(
                        R.layout.magic_library_menu_shortcuts_item,
                        this, false
                    ) as ShortcutsItemView
                    addView(mShortcutsItemView)
                }
                mShortcutsItemView?.addShortcutView(layout, item)
                // The spacing goes on the whole shortcut group, so the last separator seen decides
                // its bottom margin.
                if (separator) {
                    val linearLayoutParams = mShortcutsItemView?.layoutParams as LinearLayout.LayoutParams
                    linearLayoutParams.bottomMargin = itemSpacing
                }
            }
        }
    }

    /**
     * Add popup header.
     */
    private fun addHeaderView(isAboveIcon: Boolean, isHideItem: Boolean) {
        // Order matters: the header is created, appended after any rows already present, then
        // filled with drop actions, and only then weighted and text-sized.
        refreshHeaderView(isAboveIcon, isHideItem)
        addView(mHeaderView)
        initDropActionViews()
        mHeaderView?.setWeight()
        mHeaderView?.resetTextSize()
    }

    private fun addSetShortcutView(isAboveIcon: Boolean) {
        val deepShortcutView = LayoutInflater.from(AppGlobals.getContext())
            .inflate(R.layout.magic_library_menu_deep_shortcut, this, false) as DeepShortcutView
        mSetShortcutView =
            deepShortcutView.findViewById(R.id.deep_shortcuts) as DeepShortcutView?
        mSetShortcutView?.setBubbleText("Shortcut")
        mSetShortcutView?.setIcon(R.drawable.magic_library_ic_public_share)
        val itemHeight =
            context.resources.getDimensionPixelSize(R.dimen.magic_library_bg_popup_item_height)
        val layoutParams = LinearLayout.LayoutParams(getContainerWidth(), itemHeight)
        val iconLlp = mSetShortcutView?.iconView?.layoutParams as FrameLayout.LayoutParams
        iconLlp.height = context.resources
            .getDimensionPixelSize(R.dimen.magic_library_bg_popup_header_icon_size)
        iconLlp.width = context.resources
            .getDimensionPixelSize(R.dimen.magic_library_bg_popup_header_icon_size)
        iconLlp.marginStart =
            resources.getDimensionPixelSize(R.dimen.bg_popup_header_padding_single_item)
        mSetShortcutView?.iconView?.layoutParams = iconLlp

        val itemSpacing = resources.getDimensionPixelSize(R.dimen.magic_library_popup_items_spacing)
        val shortcutsItemView = LayoutInflater.from(AppGlobals.getContext())
            .inflate(
                R.layout.magic_library_menu_shortcuts_item,
                this, false
            ) as ShortcutsItemView
        val linearLayoutParams = shortcutsItemView.layoutParams as? LinearLayout.LayoutParams
        if (isAboveIcon) {
            linearLayoutParams?.bottomMargin = itemSpacing
        } else {
            linearLayoutParams?.topMargin = itemSpacing
        }
        mSetShortcutView?.layoutParams = layoutParams
        shortcutsItemView.addShortcutView(
            mSetShortcutView,
            PopupPopulator.PopupItemType.SHORTCUT
        )
        addView(shortcutsItemView)
    }

    /**
     * Animate close.
     */
    private fun animateClose() {
        // Ignored when already closed, so repeated close requests start only one animation.
        Logger.d(LOG_TAG, "animateClose mIsOpen=$mIsOpen")
        if (!mIsOpen) {
            return
        }
        mIsOpen = false
        // Cancels a still-running open so the two sets do not drive the same properties at once.
        sOpenCloseAnimator?.cancel()
        val pivot = getScaleAnimPivot()
        pivot.let {
            setPivotX(it.x)
            setPivotY(it.y)
        }
        // Scales from the current scaleX, not from 1, so a close that interrupts an opening popup
        // shrinks from where it stopped.
        val deepShortcutViewOpenCloserScale = PropertyValuesHolder.ofFloat(
            DragScaleAnimHelper.getScaleProperty(),
            scaleX,
            0f
        )
        val closeAnimator =
            DragScaleAnimHelper.ofPropertyValuesHolders(this, deepShortcutViewOpenCloserScale)
        closeAnimator.setInterpolator(SHARP_CURVE_INTERPOLATOR)
        // Duration shrinks with the current scale: with a configured 300 and scaleX 0.5 the close
        // takes 150 ms.
        val duration = (resources.getInteger(
            R.integer.magic_library_config_config_deepShortcutCloseDuration
        ) * scaleX).toLong()
        closeAnimator.setDuration(duration)
        val animatorSet = DragScaleAnimHelper.createAnimatorSet()
        animatorSet.play(closeAnimator)

        val alphaOpenCloseAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f)
        alphaOpenCloseAnimator.setInterpolator(FRICTION_CURVE_INTERPOLATOR)
        alphaOpenCloseAnimator.setDuration(duration)
        animatorSet.play(alphaOpenCloseAnimator)

        val blurView = mBlurView
        blurView?.let {
            // Likewise scaled by the backdrop's current alpha, so a half-faded backdrop fades out
            // in half the configured time.
            val blurViewDuration =
                (resources.getInteger(
                    R.integer.magic_library_config_config_blurViewCloseDuration
                ) * it.alpha).toLong()
            val blurViewAnimator = ObjectAnimator.ofFloat(it, View.ALPHA, it.alpha, 0f)
            blurViewAnimator.setInterpolator(FastOutSlowInInterpolator())
            blurViewAnimator.setDuration(blurViewDuration)
            animatorSet.play(blurViewAnimator)
        }

        // Reverses the open slide by moving up by sTransYyAnimDistance over 200 ms times the
        // current scale.
        val popupContainerTransY = ObjectAnimator.ofFloat(
            this,
            View.TRANSLATION_Y,
            translationY - sTransYyAnimDistance
        )
        popupContainerTransY.interpolator = FRICTION_CURVE_INTERPOLATOR
        popupContainerTransY.duration = (OPEN_DELAY_WHEN_TRANS_Y * scaleX).toLong()
        animatorSet.play(popupContainerTransY)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Removal happens only here once the set ends, so the container stays attached until
            // the close animation finishes.
            override fun onAnimationEnd(animation: Animator) {
                sOpenCloseAnimator = null
                closeComplete()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        sOpenCloseAnimator = animatorSet
        animatorSet.start()
    }

    /**
     * Animate open.
     */
    private fun animateOpen(vararg animators: Animator) {
        // Ignored when already open or when populate produced no item views.
        if (mIsOpen || itemViewCount <= 0) {
            return
        }
        mIsOpen = true
        sOpenCloseAnimator?.cancel()

        // The container was left INVISIBLE by setVisibilityAndAlpha and becomes visible only now,
        // already at scale 0 and alpha 0.
        setVisibility(View.VISIBLE)
        val openAnimator = DragScaleAnimHelper.createAnimatorSet()
        if (animators.isNotEmpty()) {
            for (animator in animators) {
                openAnimator.play(animator)
            }
        }

        scaleX = 0f
        scaleY = 0f

        // The pivot uses the measured size, so populate must have measured and oriented the
        // container before this runs.
        val pivot = getScaleAnimPivot()
        pivot.let {
            setPivotX(it.x)
            setPivotY(it.y)
        }
        val deepShortcutViewOpenScale = PropertyValuesHolder.ofFloat(
            DragScaleAnimHelper.getScaleProperty(),
            0f,
            1f
        )
        val openScaleAnimator =
            DragScaleAnimHelper.ofPropertyValuesHolders(this, deepShortcutViewOpenScale)
        // Uses the custom overshoot curve, so the scale briefly passes 1 before settling.
        openScaleAnimator.interpolator = OVERSHOOT_INTERPOLATOR
        openScaleAnimator.duration =
            resources.getInteger(R.integer.magic_library_config_deepShortcutOpenDuration)
                .toLong()
        openAnimator.play(openScaleAnimator)

        // Alpha is forced to 0 here even though setVisibilityAndAlpha left it at 1, so the fade
        // always starts from transparent.
        alpha = 0f
        val alphaOpenCloseAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, CONTAINER_FINAL_ALPHA)
        alphaOpenCloseAnimator.setInterpolator(FRICTION_CURVE_INTERPOLATOR)
        val duration =
            resources.getInteger(R.integer.magic_library_config_blurViewOpenDuration).toLong()
        alphaOpenCloseAnimator.setDuration(duration)
        openAnimator.play(alphaOpenCloseAnimator)

        val blurView = mBlurView
        if (blurView != null) {
            val blurViewAnimator = ObjectAnimator.ofFloat(blurView, View.ALPHA, 0f, 1f)
            blurViewAnimator.setInterpolator(FastOutSlowInInterpolator())
            blurViewAnimator.setDuration(duration)
            openAnimator.play(blurViewAnimator)
        }

        // Slides down by sTransYyAnimDistance over OPEN_DELAY_WHEN_TRANS_Y ms; with the default
        // distance of 0 there is no visible slide.
        val popupContainerTransY = ObjectAnimator.ofFloat(
            this,
            View.TRANSLATION_Y,
            translationY + sTransYyAnimDistance
        )
        popupContainerTransY.interpolator = FRICTION_CURVE_INTERPOLATOR
        popupContainerTransY.duration = OPEN_DELAY_WHEN_TRANS_Y
        openAnimator.play(popupContainerTransY)

        openAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Accessibility focus moves to the first item only after the open animation ends.
            override fun onAnimationEnd(animation: Animator) {
                Logger.d(LOG_TAG, "animateOpen doOnEnd")
                sOpenCloseAnimator = null
                showSelectItemAccessibility()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        sOpenCloseAnimator = openAnimator
        Logger.d(LOG_TAG, "animateOpen start")
        openAnimator.start()
    }

    /**
     * Set the click action of a shortcut item.
     */
    private fun clickShortCutItem(view: View, shortcutInfo: ShortcutInfo?) {
        // No listener is attached for non-DeepShortcutView views or when the shortcut info is
        // null.
        if (view is DeepShortcutView && shortcutInfo != null) {
            view.setOnClickListener {
                Logger.d(LOG_TAG, "clickShortCutItem shortcutInfo: %s", shortcutInfo)
                // The menu is hidden before any check, so even the "updating" toast path closes
                // the menu.
                MenuManager.hideMenu()
                try {
                    if (isUpdateAppState) {
                        ToastHelper.showToast(
                            context,
                            context.resources.getString(
                                R.string.magic_library_updating_wait
                            ), Toast.LENGTH_SHORT
                        )
                        return@setOnClickListener
                    }
                    val shortCutId = shortcutInfo.shortCutId
                    val packageName = shortcutInfo.mPackageName
                    // A launcher pending intent is requested only when both the shortcut id and
                    // package name are non-empty; otherwise the fallback below runs.
                    val pendingIntent =
                        if (shortCutId.isNullOrEmpty() || packageName.isNullOrEmpty()) null
                        else LauncherInterfaceManager.getInstance()
                            .getAppShortcutIntent(shortCutId, packageName, shortcutInfo.mUser)
                    Logger.d(
                        LOG_TAG, "clickShortCutItem label:${shortcutInfo.shortLabel}," +
                                "shortCutId:${shortCutId}," +
                                "packageName:$packageName,pendingIntent:$pendingIntent"
                    )

                    if (pendingIntent != null) {
                        var options: ActivityOptions? = null
                        // On API 34 and above, the send options explicitly allow the PendingIntent
                        // to start an activity from the background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            options = ActivityOptions.makeBasic()
                            options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                        }
                        @Suppress("DEPRECATION")
                        pendingIntent.send(null, 0, null, null, null, null, options?.toBundle())
                    } else {
                        // Without a pending intent, API 31 and above build an intent from the
                        // shortcut and start it; older releases only log and launch nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            ShortcutInfoCompat(shortcutInfo).makeIntent()
                                .apply {
                                    startActivitySafely(context, this)
                                }
                        } else {
                            Logger.d(LOG_TAG, "jump from launcher provider")
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(LOG_TAG, "clickShortCutItem Exception : ${e.message}")
                }
            }
        }
    }

    /**
     * Remove the container and the blur view and release references after closing.
     */
    private fun closeComplete() {
        Logger.d(
            LOG_TAG,
            "closeComplete mMainView remove popupContainer mShowOrCloseListener=${mShowOrCloseListener == null}"
        )
        // Resets the shared header text width so the next popup measures it afresh.
        PopupContainerHeader.textMaxWidth = 0
        val drawable = blurViewBackground
        if (drawable is BitmapDrawable) {
            // The backdrop bitmap is the screenshot passed to createPopupContainer, so the caller
            // must not use that bitmap after the popup closes.
            val blurBitmap = drawable.bitmap
            blurBitmap?.recycle()
            mBlurView?.background = null
        }
        mBlurView?.let {
            mMainView?.removeView(mBlurView)
            mBlurView = null
        }
        val mainView = mMainView
        // The container detaches itself from the main view; after this the instance holds no icon,
        // resource or shortcut data.
        mainView?.removeView(this@PopupContainer)
        mOriginalIcon = null
        mAppResource = null
        mShortcutInfo = null

        // Listener notified last, after all views are removed.
        mShowOrCloseListener?.onCloseCompleted()
    }

    /**
     * Return the shortCut container width.
     */
    private fun getContainerWidth(): Int {
        // More than HEADER_ITEM_COUNT_MARK header actions select the wide card: 4 actions give the
        // maximum width, 3 or fewer give the minimum.
        val minCardWidth = ResUtils.getCustomCardMinWidth(AppGlobals.getContext())
        val maxCardWidth = ResUtils.getCustomCardMaxWidth(AppGlobals.getContext())
        return if (sHeaderItemCount > HEADER_ITEM_COUNT_MARK) maxCardWidth else minCardWidth
    }

    /**
     * Despite the name, the result is in window coordinates, shifted so that a box of the shrink
     * size is centred on the view.
     */
    private fun getDescendantCoordRelativeToSelf(descendant: View, coord: IntArray) {
        descendant.getLocationInWindow(coord)
        Logger.d(
            LOG_TAG, "getDescendantCoordRelativeToSelf coord: "
                    + coord[0] + "-" + coord[1]
        )
        val scale =
            maxOf((descendant.width * descendant.scaleX), (descendant.height * descendant.scaleY))
        val iconTapAreaSize =
            DragScaleAnimHelper.getShrinkSize(descendant)
        // Half the gap between the tap size and the displayed size: a 100 px view at scale 1 with
        // a shrink size of 80 gives -10, moving the origin 10 px inward.
        val coordinateOffset = (iconTapAreaSize - scale.toInt()) / 2
        coord[0] -= coordinateOffset
        coord[1] -= coordinateOffset
    }

    /**
     * To get rect position.
     */
    private fun getDescendantRectRelativeToSelf(descendant: View, outRect: Rect?) {
        // Produces a square rect of the shrink size starting at the centred coordinates; nothing
        // is written when outRect is null.
        mTmpXY[0] = 0
        mTmpXY[1] = 0
        getDescendantCoordRelativeToSelf(descendant, mTmpXY)
        val shrinkSize =
            DragScaleAnimHelper.getShrinkSize(descendant)
        Logger.d(
            LOG_TAG,
            "orientAboutIcon mTmpXY: ${mTmpXY[0]}-${mTmpXY[1]} iconSize:$shrinkSize"
        )
        outRect?.set(
            mTmpXY[0],
            mTmpXY[1],
            mTmpXY[0] + shrinkSize,
            mTmpXY[1] + shrinkSize
        )
    }

    /**
     * Get header view counts.
     */
    private fun getHeaderViewItems(): Int {
        // Uninstall and remove share one slot, matching initDropActionViews, which adds at most
        // one of the two.
        sHeaderItemCount = 0
        if (sIsShareable) {
            sHeaderItemCount += 1
        }
        if (sIsNeedShowDetails) {
            sHeaderItemCount += 1
        }
        if (sIsUninstallable || sIsRemovable) {
            sHeaderItemCount += 1
        }
        if (sIsDropScreenSupported) {
            sHeaderItemCount += 1
        }
        return sHeaderItemCount
    }

    /**
     * Returns 0, meaning no override, when there is no header, only one action, or the widest
     * label is narrower than the item-width dimension.
     */
    private fun getHeaderViewMaxWidth(): Int {
        if (mHeaderView == null) {
            return 0
        }
        val headerActionsView = mHeaderView?.getActionsView()
        val headerViewChildCount = headerActionsView?.childCount ?: 0
        Logger.d(
            LOG_TAG,
            "getHeaderViewMaxWidth headerViewChildCount: $headerViewChildCount"
        )
        if (headerViewChildCount <= 1) {
            return 0
        }

        var maxTextWidth = 0
        for (i in 0 until headerViewChildCount) {
            // Each header action is expected to be a ViewGroup; a plain View child would make this
            // cast throw.
            val viewGroup = headerActionsView?.getChildAt(i) as ViewGroup
            val viewGroupChildCount = viewGroup.childCount
            Logger.d(
                LOG_TAG,
                "getHeaderViewMaxWidth viewGroupChildCount: $viewGroupChildCount"
            )
            for (j in 0 until viewGroupChildCount) {
                val childView = viewGroup.getChildAt(j)
                if (childView is HwTextView) {
                    // Label widths are measured at a fixed 12 text size, not from each view's
                    // actual text size.
                    val textWidth =
                        ResUtils.getTextWidth(getContext(), 12f, childView.text.toString())
                    if (maxTextWidth < textWidth) {
                        maxTextWidth = textWidth
                    }
                }
            }
        }
        Logger.d(LOG_TAG, "getHeaderViewMaxWidth maxTextWidth: $maxTextWidth")
        val resources = AppGlobals.getContext().resources ?: return 0
        if (maxTextWidth < resources.getDimensionPixelSize(R.dimen.magic_library_bg_popup_item_width_ps)) {
            return 0
        }
        val headerItemSpace = R.dimen.magic_library_bg_popup_header_item_space
        // The header item space is counted twice, once per side of each action: label 60, space 8
        // and 3 actions give (60+16)*3 = 228.
        val newHeaderViewWidth =
            (maxTextWidth + resources.getDimensionPixelSize(headerItemSpace) + resources.getDimensionPixelSize(
                headerItemSpace
            )) * headerViewChildCount
        val minCardWidth = ResUtils.getCustomCardMinWidth(AppGlobals.getContext())
        val maxCardWidth = ResUtils.getCustomCardMaxWidth(AppGlobals.getContext())
        Logger.d(
            LOG_TAG, "getHeaderViewMaxWidth new:" +
                    "$newHeaderViewWidth,min:$minCardWidth,max:$maxCardWidth"
        )
        // The result is clamped to the card range: with min 200 and max 300, 228 stays 228, 150
        // becomes 200 and 400 becomes 300.
        if (newHeaderViewWidth <= minCardWidth) {
            return minCardWidth
        }
        return minOf(newHeaderViewWidth, maxCardWidth)
    }

    private fun getScaleAnimPivot(): PointF {
        // Pivot sits at the padded corner nearest the icon: the left edge when left-aligned,
        // otherwise the right, and the bottom when above the icon, otherwise the top.
        val pivotX = if (mIsLeftAligned) {
            paddingLeft.toFloat()
        } else {
            (measuredWidth - paddingRight).toFloat()
        }
        val pivotY = if (mIsAboveIcon) (measuredHeight - paddingBottom).toFloat() else paddingTop.toFloat()
        return PointF(pivotX, pivotY)
    }

    /**
     * Inflate header view.
     */
    private fun inflateHeaderView(isAboveIcon: Boolean, isHideItem: Boolean): View {
        // Inflated against this container only to get LinearLayout params; the margin faces the
        // shortcut rows and is skipped when there are none.
        val view = LayoutInflater.from(AppGlobals.getContext())
            .inflate(R.layout.magic_library_popup_container_header, this, false)
        if (!isHideItem) {
            val itemSpacing =
                resources.getDimensionPixelSize(R.dimen.magic_library_popup_items_spacing)
            if (isAboveIcon) {
                (view.layoutParams as LinearLayout.LayoutParams).bottomMargin = itemSpacing
            } else {
                (view.layoutParams as LinearLayout.LayoutParams).topMargin = itemSpacing
            }
        }
        return view
    }

    private fun initConditionsForHeader() {
        val dropActionHelper = DropActionHelper
        val shortcutInfo = mShortcutInfo
        // Sharing is off when there is no shortcut info; the other checks receive the nullable
        // info directly.
        sIsShareable =
            if (shortcutInfo != null) dropActionHelper.isShareable(shortcutInfo) else false
        sIsUninstallable = dropActionHelper.isUninstallable(mShortcutInfo)
        sIsRemovable = dropActionHelper.isRemovable(mShortcutInfo)
        // The details action also requires isMagicApiBelow38 to be false.
        sIsNeedShowDetails =
            !AndroidUtil3.isMagicApiBelow38()
                    && dropActionHelper.isNeedShowDetails(mShortcutInfo)
        sIsDropScreenSupported = dropActionHelper.isDropScreenSupported(mShortcutInfo)
        // Derived from the flags just set, so this must stay the last step.
        sHeaderItemCount = getHeaderViewItems()
    }

    /**
     * Add drop action view to header view.
     */
    private fun initDropActionViews() {
        // The header is bound to the shortcut info only when an original icon was captured by
        // setAppResource.
        if (mOriginalIcon != null) {
            Logger.d(LOG_TAG, "initDropActionViews bindShortcut")
            mHeaderView?.bindShortcut(mShortcutInfo)
        }

        // Share
        if (sIsShareable) {
            // Call order fixes the order of actions inside the header.
            mHeaderView?.addDropActionView(0)
        }

        // Details
        if (sIsNeedShowDetails) {
            mHeaderView?.addDropActionView(30)
        }

        // Uninstall or remove
        if (sIsUninstallable) {
            // Uninstall wins over remove, so at most one of the two occupies the slot counted in
            // getHeaderViewItems.
            mHeaderView?.addDropActionView(1)
        } else if (sIsRemovable) {
            mHeaderView?.addDropActionView(2)
        }

        // Move to desktop
        if (sIsDropScreenSupported) {
            mHeaderView?.addDropActionView(6)
        }
    }

    /**
     * Flattens the rows into the order accessibility and the open gate see: deep shortcut rows
     * contribute their text view, other rows themselves, and the header its action container when
     * it has exactly one action, otherwise each action.
     */
    private fun initItemViewList() {
        val childCount = this.childCount
        var i = 0
        // Children other than a ShortcutsItemView or a PopupContainerHeader add nothing.
        while (i < childCount) {
            val view = this.getChildAt(i)
            if (view is ShortcutsItemView) {
                val shortcutsLayout = view.shortcutsLayout
                val itemCount = shortcutsLayout?.childCount ?: 0
                var itemIndex = 0
                while (itemIndex < itemCount) {
                    val itemView = shortcutsLayout?.getChildAt(itemIndex)
                    if (itemView is DeepShortcutView) {
                        mItemViewList.add(itemView.textView)
                        itemIndex++
                        continue
                    }
                    mItemViewList.add(itemView)
                    itemIndex++
                }
            } else {
                if (view is PopupContainerHeader) {
                    val header = view
                    val actionsView = header.getActionsView()
                    var isSingleAction = (actionsView != null && actionsView.childCount == 1)

                    if (isSingleAction) {
                        mItemViewList.add(actionsView)
                    } else {
                        val itemCount = actionsView?.childCount ?: 0
                        // This inner i shadows the outer loop counter; the outer one is advanced
                        // separately at the end of each pass.
                        var i = 0
                        while (i < itemCount) {
                            val itemView = actionsView?.getChildAt(i)
                            mItemViewList.add(itemView)
                            i++
                        }
                    }
                }
            }
            i++
        }
    }

    /**
     * Whether the container contains header or not.
     */
    private fun isShowHeaderForShortcutInfo(): Boolean {
        // Has a side effect: it recomputes every header flag and the count, so it must run after
        // setAppResource.
        initConditionsForHeader()
        Logger.d(
            LOG_TAG, "isShowHeaderForShortcutInfo sHeaderItemCount: " +
                    "$sHeaderItemCount"
        )
        return sHeaderItemCount > 0
    }

    /**
     * Check if the application is updating or not.
     * @return this application is updating
     */
    private val isUpdateAppState: Boolean
        private get() {
            // True only when the resource has a positive creation time and its extra status equals
            // 10; a null resource or extra gives false.
            return (if ((mAppResource?.getCreateTime() ?: 0L) > 0 &&
                mAppResource?.getExtra()?.getStatus() == 10
            ) {
                true
            } else {
                false
            })
        }

    /**
     * Set up the long-click drag of a shortcut item.
     */
    private fun longClickShortCutItem(
        view: DeepShortcutView,
        shortcutInfoCompat: ShortcutInfoCompat?
    ) {
        // Nothing is set up when no original icon was captured, so those rows have no long-press
        // drag.
        mOriginalIcon?.let {
            val pkgName = it.appResource?.packageName() ?: ""
            val componentString = it.appResource?.componentName()
            // The component string is split on "/": "pkg/.Main" gives class ".Main", and a string
            // without a slash gives "".
            val componentParts =
                if (componentString.isNullOrEmpty()) null else componentString.split("/")
            val className =
                componentParts?.let { parts -> if (parts.size > 1) parts[1] else "" } ?: ""
            val dragParam = DragParam.DragParamBuilder()
                .setPkgName(pkgName)
                .setClassName(className)
                .setAppOrShortcut("Shortcut")
                .setUserApp(
                    if (it.appResource?.getAppType() != 0)
                        "true" else "false"
                )
                .setShortcutClassName(
                    shortcutInfoCompat?.getShortcutInfo()
                    ?.componentName?.className ?: ""
                )
                .setShortcutId(shortcutInfoCompat?.getId() ?: "")
                .build()
            // The drag listener is a shared DragManager field overwritten on each call, so the
            // last popup built decides which callback drags report to.
            DragManager.dragListener = mShortCutOperationListener
            DragManager.setupLongClickDrag(
                view,
                dragParam,
                shortcutInfoCompat?.getShortcutInfo(),
                object : DragListener2 {
                    override fun dragSuccess() {
                        Logger.d(
                            LOG_TAG,
                            "DragManager setShortcutDrag dragged"
                        )
                        // After a successful drag the menu closes and a named event is posted to
                        // LiveEventBus with a 200 ms delay.
                        MenuManager.hideMenu()
                        LiveEventBus.get(
                            "REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT",
                            String::class.java
                        ).postDelay(
                            "REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT",
                            200L
                        )
                    }
                },
                false
            )
        }
    }

    /**
     * According to the position of icon,we calculate the orientation and position of this
     * popup.
     */
    private fun orientAboutIcon(icon: View) {
        // Places the popup using the icon's tap rect and the main view's bounds; when the main
        // view is null every edge is 0.
        val dragLayer = mMainView

        getDescendantRectRelativeToSelf(icon, mTempRect)

        val insets = Rect(
            0, BarUtils.getStatusBarHeight(AppGlobals.getContext()),
            0, BarUtils.getNavigationBarHeight(AppGlobals.getContext())
        )

        // Without a width override the measured width is used; otherwise the override plus the
        // right popup padding.
        val width = if (mMaxItemWidth == 0) measuredWidth else mMaxItemWidth +
                resources.getDimensionPixelSize(R.dimen.magic_library_popup_padding_right)
        mWidth = width
        val paddingLeft = icon.paddingLeft
        val paddingRight = icon.paddingRight
        // Left alignment lines up the icon's padded left edge with the popup's padded left edge;
        // right alignment does the same for the right edges.
        val leftAlignedX = mTempRect.left + paddingLeft - this.paddingLeft
        val rightAlignedX = mTempRect.right - paddingRight - width + this.paddingRight
        var x = leftAlignedX
        Logger.d(
            LOG_TAG,
            "orientAboutIcon leftAlignedX:$leftAlignedX, rightAlignedX:$rightAlignedX"
        )
        val rightEdge =
            dragLayer?.let { it.right } ?: 0
        val topEdge =
            dragLayer?.let { it.top + insets.top } ?: 0
        val leftEdge =
            dragLayer?.let { it.left } ?: 0
        val bottomEdge =
            dragLayer?.let { it.bottom } ?: 0
        Logger.d(
            LOG_TAG, "orientAboutIcon draLayer" + " top:$topEdge bottom:$bottomEdge"
        )
        // True when the icon's centre is at or left of the middle: with right edge 1080 and icon
        // 100..200, 980 ≥ 200 holds. rightAlignable below is the mirror test, so both are true
        // only at the exact centre.
        val leftAlignable = rightEdge - mTempRect.left >= mTempRect.right
        // True when the popup is at least as wide as both the space from the screen's left edge to
        // the icon's right and from the icon's left to the screen's right edge, so neither
        // alignment fits unshifted.
        val isNeedRegulated = maxOf(mTempRect.right, rightEdge - mTempRect.left) <= width
        Logger.d(LOG_TAG, "orientAboutIcon isNeedRegulated: $isNeedRegulated")
        val rightAlignable = rightEdge - mTempRect.left <= mTempRect.right
        Logger.d(
            LOG_TAG,
            "LeftAligned: $leftAlignable, RightAligned: $rightAlignable, mIsRtl: $mIsRtl"
        )

        /** to judge the icon is more left or right
         * if leftAligned is true, the icon is more left or vice answer
         * the icon is not in the right
         * direction, adjust x
         */
        if (leftAlignable && (!mIsRtl || !rightAlignable)) {
            mIsLeftAligned = true
            // Shifts left by the overflow: leftAlignedX 100, width 1000 and right edge 1080 give
            // offset 20 and x 80.
            if (isNeedRegulated) {
                val offset = leftAlignedX + width - rightEdge
                Logger.d(LOG_TAG, "orientAboutIcon offset: $offset")
                x -= offset
            }
        } else {
            mIsLeftAligned = false
            if (isNeedRegulated) {
                val offset = rightAlignedX - leftEdge
                Logger.d(LOG_TAG, "orientAboutIcon offset: $offset")
                // Subtracting the full offset always lands x exactly on the left edge.
                x = rightAlignedX - offset
            } else {
                x = rightAlignedX
            }
        }

        if (mIsRtl) {
            // In RTL, x is shifted by the difference between the popup width and the right edge.
            x += width - rightEdge
        }
        val popupHeight = measuredHeight
        val paddingTop = icon.paddingTop
        val paddingBottom = icon.paddingBottom
        // First tries above the icon; when that top would not clear the status-bar-adjusted top
        // edge, it goes below the icon instead.
        var y = mTempRect.top - paddingTop - popupHeight
        val aboveIcon = y > topEdge
        mIsAboveIcon = aboveIcon
        Logger.d(
            LOG_TAG,
            "orientAboutIcon mIsLeftAligned: $mIsLeftAligned, mIsAboveIcon: $mIsAboveIcon"
        )
        if (!mIsAboveIcon) {
            y = mTempRect.bottom + paddingBottom
        }

        Logger.d(
            LOG_TAG, "orientAboutIcon mTempRect.top: " +
                    mTempRect.top + ", mTempRect.bottom: " + mTempRect.bottom +
                    " , insets.top: " + insets.top + ", insets.bottom: " + insets.bottom
        )
        Logger.d(
            LOG_TAG, "orientAboutIcon height: " + popupHeight + " iconPaddingTop: " + paddingTop +
                    ", iconPaddingBottom: " + paddingBottom
        )
        val iconTopAvailableHeight =
            mTempRect.top - paddingTop - popupHeight - insets.top
        val iconBottomAvailableHeight =
            bottomEdge - insets.bottom - (mTempRect.bottom + paddingBottom + popupHeight)
        Logger.d(
            LOG_TAG, "orientAboutIcon iconTopAvailableHeight: " + iconTopAvailableHeight +
                    ", iconBottomAvailableHeight: " + iconBottomAvailableHeight
        )
        // When the popup fits neither fully above nor fully below, it falls back to sitting beside
        // the icon and overlapping it vertically.
        if (iconTopAvailableHeight <= 0 && iconBottomAvailableHeight < 0) {
            Logger.d(LOG_TAG, "orientAboutIcon overTop or overBottom: Y：$y")
            // Starts just right of the icon; in LTR it flips to the icon's left when the right
            // side would reach the right edge.
            x = mTempRect.right - paddingRight
            val leftAlignedPopX = mTempRect.left - width + paddingLeft
            val rightAlignItemPopLargeFlag = x + width >= rightEdge
            if (!mIsRtl) {
                if (rightAlignItemPopLargeFlag) {
                    mIsLeftAligned = false
                    x = leftAlignedPopX
                } else {
                    mIsLeftAligned = true
                }
            } else {
                // In RTL it flips to the left whenever that side stays inside the left edge, then
                // applies the same RTL shift as above.
                if (leftAlignedPopX > leftEdge) {
                    mIsLeftAligned = false
                    x = leftAlignedPopX
                } else {
                    mIsLeftAligned = true
                }
                x += width - rightEdge
            }
            val topAvailableHeight =
                mTempRect.bottom - this.paddingBottom - insets.top
            val bottomAvailableHeight =
                bottomEdge - insets.bottom - (mTempRect.top + this.paddingTop)
            Logger.d(
                LOG_TAG,
                "orientAboutIcon checkAvailableHeight topAvailableHeight：" +
                        "$topAvailableHeight bottomAvailableHeight：$bottomAvailableHeight"
            )
            // Grows downward from the icon's top when there is more room below, otherwise ends at
            // the icon's bottom and grows upward.
            if (bottomAvailableHeight > topAvailableHeight) {
                y = mTempRect.top - this.paddingTop
                mIsAboveIcon = false
            } else {
                y = mTempRect.bottom - popupHeight + this.paddingBottom
                mIsAboveIcon = true
            }
        }
        // Only in LTR, a negative x switches the frame gravity to horizontal centring; the
        // computed x is still applied below.
        var shownIncompletely = isShownIncomplete(x)
        if (shownIncompletely) {
            (this.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL
        }
        Logger.d(
            LOG_TAG,
            "orientAboutIcon needShrink: $shownIncompletely xx: $x, yy: $y"
        )
        setX(x.toFloat())
        setY(y.toFloat())
    }

    /**
     * Populate the popup container content.
     *
     * @param icon       icon
     * @param isShowHeader is show header
     * @param screenShot screen shot
     */
    private fun populate(icon: View, isShowHeader: Boolean, screenShot: Bitmap?) {
        // When there is neither a header nor a shortcut, the container is never attached, no blur
        // is added and, with no item views, animateOpen does nothing.
        val shortcuts = queryForShortcutsContainer()
        val isShowShortCutItem = !shortcuts.isEmpty()
        if (!isShowHeader && !isShowShortCutItem) {
            return
        }
        // The backdrop is added before the container so it is drawn beneath it.
        addBlurViewToDragLayer(icon, screenShot)
        mMainView?.addView(this)
        // The icon must be a BaseAppResourceView here, or the cast throws.
        val items = PopupPopulator.buildShortcuts(shortcuts.size, icon as BaseAppResourceView)
        addDummyViews(items, shortcuts)
        if (isShowHeader) {
            // The first pass always lays out for below the icon: shortcut rows first, then the
            // header.
            addHeaderView(false, items.size == 0)
        }

        mMaxItemWidth = maxOf(mMaxItemWidth, getHeaderViewMaxWidth())
        mMaxItemWidth = maxOf(mMaxItemWidth, getShortCutViewMaxWidth())
        val width = mMaxItemWidth
        Logger.d(
            LOG_TAG, "populateAndShow isShowHeader: " +
                    "$isShowHeader,isShowShortCutItem: $isShowShortCutItem" +
                    "  mMaxItemWidth: $width"
        )
        // Stores the width in a field shared with the header class, which closeComplete resets to
        // 0.
        PopupContainerHeader.setMaxTextWidth(mMaxItemWidth)
        setItemWidth()
        // An unspecified measure is required because orientAboutIcon and the scale pivot read the
        // measured width and height.
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        orientAboutIcon(icon)
        if (mIsAboveIcon) {
            // When the popup ended up above the icon, the rows are rebuilt mirrored so the
            // shortcut list reads outward from the icon.
            reverseItemsAndView(items, isShowHeader, icon)
        }
        // Runs once on the final layout, so the item list matches what is actually shown.
        initItemViewList()
    }

    /**
     * Query the shortcuts of the app.
     * @return shortcuts
     */
    private fun queryForShortcutsContainer(): List<ShortcutInfoCompat> {
        // Returns an empty list when no intent was built; each launcher shortcut is wrapped with
        // the app's package, user, type and name plus its own id, label, icon and enabled flag.
        val intent = mShortcutInfo?.intent
        val shortcuts: List<LauncherShortcut>? = if (intent != null)
            LauncherInterfaceManager.getInstance().getAppShortcutList(
                intent,
                mShortcutInfo?.mUser
            ) else null
        Logger.d(
            LOG_TAG,
            " shortcuts intent: $intent shortcuts launcherShortCut: $shortcuts"
        )

        val baseShortcuts: List<ShortcutInfoCompat> = shortcuts?.map {
            val new = ShortcutInfoCompat(
                ShortcutInfo(
                    intent,
                    mAppResource?.getExtra(),
                    mPackageName = mAppResource?.packageName(),
                    mUser = mAppResource?.getAppType()?.let {
                        MLFrameworkUtils.getUserHandleByUserId(
                            it
                        )
                    },
                    userId = mAppResource?.getAppType(),
                    appName = mAppResource?.appName(),
                    shortCutId = it.id,
                    shortLabel = it.getLabel(),
                    shortCutIcon = it.getIcon(),
                    shortCutEnabled = it.enabled,
                    itemType = 1
                )
            )
            return@map new
        }?.take(COLLECTION_CAPACITY_SHORT)?.toMutableList() ?: arrayListOf()
        val retBaseShortcuts = ArrayList(baseShortcuts)
        Logger.d(
            LOG_TAG,
            "shortcuts: ${retBaseShortcuts.size}"
        )
        return retBaseShortcuts
    }

    /**
     * Refresh header view.
     *
     * @param isAboveIcon  is above icon
     * @param isHideItem is hide item
     */
    private fun refreshHeaderView(isAboveIcon: Boolean, isHideItem: Boolean) {
        // The cast requires the header layout's root to be a PopupContainerHeader; single-view
        // mode applies when exactly one action is counted.
        mHeaderView = inflateHeaderView(isAboveIcon, isHideItem) as PopupContainerHeader
        mHeaderView?.setDropActionListener(mIDropActionListener)
        mHeaderView?.setSingleView(sHeaderItemCount == 1)
    }

    /**
     * According to the location of the icon on the screen,
     * we determine whether to reverse the each item on the menu.
     */
    private fun reverseItemsAndView(
        items: Array<PopupPopulator.PopupItemType>, isShowHeader: Boolean,
        icon: View
    ) {
        Logger.d(LOG_TAG, "reverseItemsAndView popupContainer removeAllViews.")
        // Clearing the children and the cached row references makes addDummyViews create a fresh
        // shortcut group instead of reusing a detached one.
        removeAllViews()
        mHeaderView = null
        mAddonHeaderView = null
        mShortcutsItemView = null
        val reverseItems = PopupPopulator.reverseItems(items)

        if (isShowHeader) {
            // Here the header is added first, so in the upward layout it ends up on top and the
            // reversed shortcut rows end up nearest the icon.
            addHeaderView(true, reverseItems.size == 0)
        }

        // The shortcuts are queried from the launcher again and reversed to stay index-aligned
        // with the reversed item types.
        addDummyViews(reverseItems, queryForShortcutsContainer().reversed())
        // The width from the first pass is reapplied, then the container is re-measured and
        // re-oriented because the order and margins changed; this may update mIsAboveIcon again.
        setItemWidth()
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        orientAboutIcon(icon)
    }

    /**
     * Set original icon information.
     */
    private fun setAppResource(view: View) {
        // For any other view type, all fields stay null, so no header actions apply and the
        // shortcut query returns empty.
        if (view is BaseAppResourceView) {
            mOriginalIcon = view
            mAppResource = mOriginalIcon?.appResource
            val packageName =
                mAppResource?.packageName()
            val appName = mAppResource?.appName()
            val shortCutInfoIntent = AndroidUtil3.getJumpIntent(mAppResource?.componentName())
            val scheduleData =
                mAppResource?.getExtra()
            val record =
                mAppResource?.getRecord()
            val appType = mAppResource?.getAppType()
            val user = mAppResource?.getAppType()?.let {
                MLFrameworkUtils.getUserHandleByUserId(
                    it
                )
            }
            // Describes the app itself (itemType 0), with the jump intent from the component name
            // that queryForShortcutsContainer later uses to look up shortcuts.
            mShortcutInfo = ShortcutInfo(
                shortCutInfoIntent,
                downLoadInfo = scheduleData,
                businessInfo = record,
                mPackageName = packageName,
                mUser = user,
                userId = appType,
                appName = appName,
                itemType = 0,
            )
            Logger.d(
                LOG_TAG,
                "setAppResource mShortcutInfo: $mShortcutInfo"
            )
        }
    }

    /**
     * Set item width.
     */
    private fun setItemWidth() {
        // With no width override, the rows keep their inflated widths.
        if (mMaxItemWidth <= 0) {
            return
        }
        mShortcutView?.layoutParams?.width = mMaxItemWidth
        mHeaderView?.layoutParams?.width = mMaxItemWidth
        mShortcutsItemView?.setViewWidth(mMaxItemWidth)
        mSetShortcutView?.layoutParams?.width = mMaxItemWidth
    }

    /**
     * Set visibility and alpha.
     */
    private fun setVisibilityAndAlpha(container: PopupContainer) {
        container.let {
            // Keeps the container hidden while populate builds and measures it; animateOpen makes
            // it visible and resets alpha to 0.
            it.visibility = View.INVISIBLE
            it.alpha = CONTAINER_FINAL_ALPHA
        }
    }

    /**
     * Move the accessibility focus to the first item.
     */
    private fun showSelectItemAccessibility() {
        if (AccessibilityHelper.accessibilityEnabled.get()) {
            // Posted so it runs after the pending layout pass, once the children exist.
            post {
                // Focus goes to the first action when the header is the first child, or to the
                // first row inside the tagged layout when the shortcut group is first.
                val firstViewGroup =
                    this[0] as? ViewGroup
                val focusView: View? = when (firstViewGroup) {
                    mHeaderView ->
                        mHeaderView?.getActionsView()?.get(0)
                    mShortcutsItemView ->
                        (firstViewGroup?.findViewWithTag<LinearLayout>("deep_shortcuts_LinearLayout") as ViewGroup)[0]
                    else -> null
                }
                focusView?.let {
                    AccessibilityHelper.postFocusEvent(it)
                }
            }
        }
    }

    private val blurViewBackground: Drawable?
        get() = mBlurView?.background

    /**
     * Get the maximum width of a shortcut item view.
     */
    private fun getShortCutViewMaxWidth(): Int {
        // Returns 0 when there is no shortcut group, which leaves mMaxItemWidth unchanged.
        return mShortcutsItemView?.getItemViewMaxWidth() ?: 0
    }

    /**
     * Whether the container is shown incompletely.
     * @return is shown incompletely or not
     */
    private fun isShownIncomplete(x: Int): Boolean {
        // Only LTR placements are treated as clipped, and only when x is negative.
        return !mIsRtl && x < 0
    }

    /**
     * Every method has an empty default, so implementers override only the callbacks they need.
     */
    interface ShowOrCloseListener {
        /**
         * Actions when close completely.
         */
        fun onCloseCompleted() {}

        /**
         * Handling close.
         */
        fun onHandleClose() {}

        /**
         * Handling open.
         */
        fun onHandleOpen() {}
    }

    companion object {
        private const val LOG_TAG = "MenuManager_PopupContainer"
        /**
         * Used as the duration of the vertical slide on open, and scaled by the current scale on
         * close.
         */
        private const val OPEN_DELAY_WHEN_TRANS_Y = 200L

        const val BLUR_SCALE = 4

        const val RADIUS = 21

        private const val CONTAINER_FINAL_ALPHA = 1f

        private const val INTERPOLATOR_TENSION = 0.15f
        /**
         * Upper limit on the number of launcher shortcuts shown.
         */
        private const val COLLECTION_CAPACITY_SHORT = 4
        /**
         * Header action count above which the wide card width is used.
         */
        private const val HEADER_ITEM_COUNT_MARK = 3

        /**
         * Replaces the base overshoot curve with f = t²((T+1)t⁵ + T) + 1, where t = input - 1 and
         * T = 0.15. Input 0 gives 0, input 1 gives 1, and input 0.5 gives about 1.029, so the
         * scale briefly passes 1.
         */
        val OVERSHOOT_INTERPOLATOR: OvershootInterpolator =
            object : OvershootInterpolator() {
                override fun getInterpolation(input: Float): Float {
                    val time = input - 1.0f
                    return time * time * ((INTERPOLATOR_TENSION + 1) *
                            time * time * time * time * time + INTERPOLATOR_TENSION) + 1.0f
                }
            }

        /**
         * Friction curve (type 20/80), used for alpha and translation.
         */
        private val FRICTION_CURVE_INTERPOLATOR: Interpolator =
            AnimationUtils.loadInterpolator(
                AppGlobals.getContext(),
                34078893
            )

        /**
         * Sharp curve (type 33/33), used for close animation.
         */
        private val SHARP_CURVE_INTERPOLATOR: Interpolator =
            AnimationUtils.loadInterpolator(
                AppGlobals.getContext(),
                34078724
            )

        /**
         * Create PopupContainer.
         *
         * @param launcher        launcher
         * @param touchedItem     touchedItem
         * @param screenShot      screenShot
         * @param customizeParams caller customizeParams
         *
         * @return PopupContainer
         */
        fun createPopupContainer(
            launcher: ViewGroup?,
            touchedItem: View,
            screenShot: Bitmap?,
            centerOpenDistance: Float = 0f,
            customizeParams: ((PopupContainer) -> Unit)? = null
        ): PopupContainer {
            // The launcher view is used only as the parent that supplies layout params; the
            // container is not attached to it here.
            val popupContainerWrapper = LayoutInflater.from(AppGlobals.getContext())
                .inflate(
                    R.layout.magic_library_popup_container,
                    launcher, false
                ) as PopupContainer
            // Header actions report to the touched icon's drag container listener, when the
            // touched view is a BaseAppResourceView.
            if (touchedItem is BaseAppResourceView) {
                popupContainerWrapper.setOnDropActionListener(
                    touchedItem.dragContainer.menuActionListener
                )
            }

            // Order matters: the app data must be set before the header flags are computed, and
            // both before populate.
            popupContainerWrapper.setAppResource(touchedItem)
            val isShowHeader = popupContainerWrapper.isShowHeaderForShortcutInfo()
            popupContainerWrapper.setVisibilityAndAlpha(popupContainerWrapper)
            // Runs before populate, so callers can install listeners or adjust the container
            // before it is built and attached.
            customizeParams?.invoke(popupContainerWrapper)
            popupContainerWrapper.populate(touchedItem, isShowHeader, screenShot)
            // Set after populate and only read when the popup opens; the caller still has to call
            // openWithAnimation to show it.
            popupContainerWrapper.sTransYyAnimDistance = centerOpenDistance
            return popupContainerWrapper
        }
    }
}
