/*
 * A popup menu header view that builds a row of action items from numeric command types and runs
 * the chosen command on a bound shortcut. After inflation, onFinishInflate finds the action
 * container and clips it to a rounded outline. A caller then sets the single-view flag, the
 * shortcut and the listener, and calls addDropActionView once per type. Each call inflates an
 * item, fills its label and icon through initActionView, and wires a click into handleClickAction
 * and handleOnClickEvent, which hide the menu, notify the listener and run the command. setWeight
 * and resetTextSize equalize the finished row, and the companion's textMaxWidth is shared by every
 * instance.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.DropActionCommand
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.DropActionCommand.DropActionListener
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.DropActionHelper
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.MenuSizeProvider
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.data.ShortcutInfo
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.extension.px2sp
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.math.max
import kotlin.math.min
import unnamed.AppGlobals
import unnamed.MenuManager
import unnamed.ResUtils

/**
 * Popup header view
 */
@NBSInstrumented
class PopupContainerHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PopupItemView(context, attrs, defStyleAttr) {

    /**
     * Container of the action items, set in onFinishInflate; until then it is null, and the
     * methods here return early or do nothing.
     */
    private var mActionsView: LinearLayout? = null
    /**
     * These three point at the views of the most recently added item and are overwritten by each
     * addDropActionView call, so later label, icon and accessibility updates touch only the newest
     * item.
     */
    private var mActionName: HwTextView? = null
    private var mActionIcon: HwImageView? = null
    private var mActionRightExtIcon: HwImageView? = null

    /**
     * Drop Action command listener, used to notify the caller.
     */
    private var mIDropActionListener: DropActionListener? = null

    /**
     * Shortcut passed to command.doAction; while it is null, clicks neither hide the menu nor run
     * anything.
     */
    private var mShortcutInfo: ShortcutInfo? = null
    /**
     * Chooses the item layout, divider visibility, width tracking and click target, so it must be
     * set before addDropActionView is called.
     */
    private var mIsSingleDropView = false
    /**
     * Like single mode, this attaches the click listener to the whole container instead of to each
     * item.
     */
    private var mIsMultiVerticalDropView = false


    /**
     * Gives the container a large-radius rounded outline; onFinishInflate pairs it with
     * clipToOutline so children are clipped to the rounded corners.
     */
    private val cornerProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            // With no view the outline is left unchanged.
            if (view == null) {
                return
            }
            val cornerRadius = ResourceUtils.getDimensionSafely(
                view.context,
                com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_large
            )
            outline?.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
    }

    /**
     * Only a DropActionCommand is dispatched; any other MenuSizeProvider is logged and ignored.
     */
    private fun handleClickAction(atomCommand: MenuSizeProvider) {
        Logger.d(TAG, "handleClickAction command: ${atomCommand.getMaxColumns()}")
        when (atomCommand) {
            is DropActionCommand -> {
                handleOnClickEvent(atomCommand as DropActionCommand?)
            }

            else -> {
                Logger.i(TAG, "error type: ${atomCommand.getMaxColumns()}")
            }
        }
    }

    /**
     * Order here: hide the menu, hand the listener to the command, notify the listener, then run
     * the action with the app context and the bound shortcut.
     */
    private fun handleOnClickEvent(command: DropActionCommand?) {
        if (command == null) {
            Logger.d(TAG, "handleOnClickEvent, command is null")
            return
        }
        mShortcutInfo?.let {
            Logger.d(
                TAG,
                "handleOnClickEvent ${command.getMaxColumns()}" +
                        ",mIDropActionListener null=" + (mIDropActionListener == null)
            )
            MenuManager.hideMenu()

            command.callback = mIDropActionListener
            // Worked case: getMaxColumns 1 gives onDropAction(1, 3) and 2 gives onDropAction(2,
            // 8); any other value sends no notification, but doAction still runs.
            if (command.getMaxColumns() == 1) {
                mIDropActionListener?.onDropAction(
                    command.getMaxColumns(),
                    3
                )
            } else if (command.getMaxColumns() == 2) {
                mIDropActionListener?.onDropAction(
                    command.getMaxColumns(),
                    8
                )
            }
            command.doAction(AppGlobals.getContext(), it)
        }
    }

    private fun hideOrShowRightExtIcon(isHidden: Boolean) {
        Logger.d(TAG, "hideOrShowRightExtIcon isHidden: $isHidden")
        // GONE removes the icon from layout, so it reserves no space.
        mActionRightExtIcon?.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    /**
     * The code from getMaxRows picks a label and icon; codes 0, 1, 2, 6 and 30 have entries, and
     * any other code keeps both at -1, so the inflated layout's own text and image stay.
     */
    private fun initActionView(atomCommand: MenuSizeProvider) {
        var iconId = -1
        var resId = -1
        when (atomCommand.getMaxRows()) {
            0 ->
                {
                    resId = R.string.magic_library_menu_share_label
                    iconId = R.drawable.magic_library_ic_public_share
                }
            1 -> {
                resId = R.string.magic_library_menu_delete_target_uninstall_label
                iconId = R.drawable.magic_library_ic_public_delete
            }
            2 -> {
                resId = R.string.magic_library_menu_icon_remove
                iconId = R.drawable.magic_library_ic_public_remove
            }
            6 -> {
                resId = R.string.magic_library_menu_drop_screen
                iconId = R.drawable.magic_library_ic_public_screencast
            }
            30 -> {
                resId = R.string.magic_library_menu_show_details
                iconId = R.drawable.magic_library_ic_public_show_details
            }
        }
        if (iconId != -1) {
            mActionIcon?.setImageResource(iconId)
        }
        if (resId != -1) {
            val value = resources.getString(resId)
            mActionName?.text = value
        }
    }

    /**
     * Only ever grows the shared width: it keeps the larger of the text measured at size 14 and
     * the current value, e.g. current 120 and measured 90 leaves 120.
     */
    private fun setPopupTextWidth(context: Context?, cardText: String?) {
        if (context == null || TextUtils.isEmpty(cardText)) {
            Logger.e(TAG, "setPopupTextWidth context is null or cardText is empty.")
            return
        }
        textMaxWidth = max(
            ResUtils.getTextWidth(context, 14F, cardText).toDouble(),
            textMaxWidth.toDouble()
        ).toInt()
    }

    @SuppressLint("SoonBlockedPrivateApi")
    fun addDropActionView(type: Int) {
        // create returns null for an unknown type, and then nothing is inflated or added.
        val atomCommand = DropActionCommand.create(type) ?: return
        val actionItem = if (mIsSingleDropView) {
            R.layout.magic_library_header_single_item
        } else {
            R.layout.magic_library_header_item
        }
        // Inflated with attachToRoot false so it gets layout params for this parent, then added to
        // mActionsView rather than to this view.
        val view = LayoutInflater.from(AppGlobals.getContext())
            .inflate(actionItem, this, false)
        mActionsView?.addView(view)
        // These hard casts throw if the layout lacks these ids or types; the extend icon uses a
        // safe cast and may be null.
        mActionName = view.findViewById<View>(R.id.action_name) as HwTextView
        mActionIcon = view.findViewById<View>(R.id.action_icon) as HwImageView
        mActionRightExtIcon = view.findViewById<View>(R.id.action_extend_icon) as? HwImageView
        hideOrShowRightExtIcon(true)

        // The count includes the item just added; when there are two or more, only that last
        // child's divider is set, shown in single mode and hidden otherwise, and the first item's
        // divider is never touched.
        val count = mActionsView?.childCount ?: 0
        Logger.d("ServiceCoreReflect", "addDropActionView: childCount: $count")
        if (count > 1) {
            val childAt = mActionsView?.getChildAt(count - 1)
            if (mIsSingleDropView) {
                childAt?.findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
            } else {
                childAt?.findViewById<View>(R.id.divider)?.visibility = View.GONE
            }
        }
        // Must follow the findViewById calls above, since it writes into the views just found.
        initActionView(atomCommand)
        // Only single mode records the text width.
        if (mIsSingleDropView) {
            if (!TextUtils.isEmpty(mActionName?.text)) {
                setPopupTextWidth(
                    context,
                    mActionName?.text.toString()
                )
            }
        }
        DropActionHelper.applyAutoSizeText(mActionName)
        // In these modes each call replaces the container's listener, so a click runs the command
        // of the last item added; otherwise each item view runs its own command.
        if (mIsSingleDropView || mIsMultiVerticalDropView) {
            mActionsView?.setOnClickListener {
                // Taps that DoubleClickUtils.isDoubleClick reports are dropped before any action
                // runs.
                if (DoubleClickUtils.isDoubleClick(it)) {
                    return@setOnClickListener
                }
                handleClickAction(atomCommand)
            }
        } else {
            view.setOnClickListener {
                if (DoubleClickUtils.isDoubleClick(it)) {
                    return@setOnClickListener
                }
                handleClickAction(atomCommand)
            }
        }


        if (AppGlobals.getContext().resources != null && mActionName != null) {
            val btnContentDescription =
                if (mActionName != null) mActionName?.text else null
            val btnViewString = AppGlobals.getContext()
                .getString(R.string.magic_library_menu_button_view_string)
            // The label text and the button suffix string are joined with no separator.
            mActionName?.contentDescription = "$btnContentDescription$btnViewString"
        }
    }

    /**
     * get view in action area by index
     *
     * @param index position of the child in the action area
     * @return view, or null if the index is out of range
     */
    fun getActionsViewByIndex(index: Int): View? {
        val count = mActionsView?.childCount ?: 0
        // Negative or too-large indexes return null; a null container counts as 0 children, so
        // every index then returns null.
        return if (index < 0 || index >= count) {
            null
        } else {
            mActionsView?.getChildAt(index)
        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // This hard cast throws if actions_view is missing or is not a LinearLayout.
        mActionsView = findViewById<View>(R.id.actions_view) as LinearLayout
        mActionsView?.outlineProvider = cornerProvider
        mActionsView?.setClipToOutline(true)
    }

    /**
     * Sets every action text to the smallest current text size.
     */
    fun resetTextSize() {
        if (mActionsView == null) {
            return
        }
        // Deferred onto the container's message queue so the sizes are read later, not while the
        // items are still being added.
        mActionsView?.post {
            try {
                val viewCount = mActionsView?.childCount ?: 0
                Logger.d(TAG, "resetTextSize childCount: $viewCount")
                // With zero or one item there is nothing to equalize.
                if (viewCount <= 1) {
                    return@post
                }
                // 0f means none seen yet: the first size is taken, then the running minimum, e.g.
                // 42, 36 and 40 px give 36.
                var minTextSize = 0f
                var textView: HwTextView
                var view: View?
                var text: String

                // Find the minimum font size.
                for (i in 0 until viewCount) {
                    view = mActionsView?.getChildAt(i)?.findViewById(R.id.action_name)
                    if (view is HwTextView) {
                        textView = view
                        text = textView.text.toString()
                        Logger.d(TAG, "resetTextSize text: $text")
                        // Below API O sizes are neither read nor changed, and minTextSize stays 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Logger.d(
                                TAG,
                                "resetTextSize textSize: ${textView.textSize}"
                            )
                            val curTextSize = textView.textSize
                            //Traverse to get the minimum
                            minTextSize = if (minTextSize == 0f) {
                                curTextSize
                            } else {
                                min(minTextSize, curTextSize)
                            }
                        }
                    }
                }

                // Apply the minimum size to all action texts.
                Logger.i(TAG, "resetTextSize minTextSize: $minTextSize")
                // textSize is in pixels, so it is converted to sp to match the COMPLEX_UNIT_SP
                // call below.
                val spTextSize = AppGlobals.getContext().px2sp(minTextSize).toFloat()

                for (i in 0 until viewCount) {
                    view = mActionsView?.getChildAt(i)?.findViewById(R.id.action_name)
                    if (view is HwTextView) {
                        textView = view
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Auto-size is turned off first so it does not override the fixed size
                            // set next.
                            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spTextSize)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception during the pass is logged and swallowed, leaving sizes as they
                // were.
                Logger.e(TAG, "resetTextSize error: $e")
            }
        }
    }

    /**
     * set layout weight
     */
    fun setWeight() {
        if (mActionsView == null) {
            return
        }
        val viewCount = mActionsView?.childCount ?: 0
        // Weights are set only with more than one child, and a lone item keeps its params.
        if (viewCount > 1) {
            var view: View?
            var param: LinearLayout.LayoutParams
            // traverse to set layout weight
            for (i in 0 until viewCount) {
                view = mActionsView?.getChildAt(i)
                param = view?.layoutParams as LinearLayout.LayoutParams
                // Weight 1 on every child splits the container's free space equally among them.
                param.weight = 1.0f
            }
        }
    }

    /**
     * Bind operation object
     *
     * @param shortcut shortcut the actions operate on
     */
    fun bindShortcut(shortcut: ShortcutInfo?) {
        mShortcutInfo = shortcut
    }

    /**
     * get action view container
     *
     * @return action view container
     */
    fun getActionsView(): LinearLayout? {
        return mActionsView
    }

    /**
     * Set Drop Action Listener
     *
     * @param listener listener notified when an action is clicked
     */
    fun setDropActionListener(listener: DropActionListener?) {
        mIDropActionListener = listener
    }

    /**
     * set single view
     *
     * @param isSingle whether a single drop view is used
     */
    fun setSingleView(isSingle: Boolean) {
        mIsSingleDropView = isSingle
    }


    /**
     * State here is shared by every header instance in the process.
     */
    companion object {

        private const val INVALID_ID = -1

        /**
         * Widest measured action text width
         */
        var textMaxWidth = 0

        private const val TAG = "Menu_PopupContainerHeader "

        /**
         * Sets the maximum text width
         */
        fun setMaxTextWidth(textMaxWidthTemp: Int) {
            // Replaces the value outright, so unlike setPopupTextWidth it can also shrink it.
            textMaxWidth = textMaxWidthTemp
        }

    }
}
