/*
 * Draws a vertical strip of index labels and turns touches on it into section picks, showing a
 * popup with the current label. initResources loads colours, bitmaps and sizes and decides whether
 * a native alphabet is in use. buildIndexer then fills mAlphabets, and mEnAlphabets in the native
 * case, and picks one of them as indexItems; drawing, hit testing and the listener all index into
 * that list. attachToRecycleView must run before any touch, since it supplies the AlphaSectionView
 * that touch handling calls and triggers the first build. overLayInfo and chosenPos together
 * decide the highlighted row, and setOverLayInfo can swap indexItems between the native and
 * English lists.
 */
package com.hihonor.magiclibrary.search.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.sdk.R.color
import com.hihonor.magiclibrary.sdk.R.drawable
import com.hihonor.magiclibrary.sdk.R.style
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwalphaindexerlistview.utils.HwSectionLocaleUtils
import com.hihonor.uikit.hwbutton.R
import com.hihonor.uikit.hwtextview.widget.HwTextView
import java.text.Collator
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AlphaSectionView
import unnamed.AndroidUtil3
import unnamed.AppGlobals
import unnamed.BitmapUtils2
import unnamed.DisplayUtils2
import unnamed.MLFrameworkUtils
import unnamed.SectionAlphabets

class QuickIndexView : View {
    private val firstLetter = "A"
    private val lastLetter = "Z"
    /**
     * Position of the first native section in mAlphabets. It is 0 when "#" sits last and 1 when it
     * sits first, and it stays -1 until dealWithNativeIndexCase runs.
     */
    private var firstAlphaIndex = -1
    /**
     * Row set by setChosenAndOverlay, with -1 meaning none. While it is -1, onDraw falls back to
     * highlightPos and showPopup skips its item match.
     */
    private var chosenPos = -1

    private val paint = Paint()
    /**
     * Popup width and height in px (56dp), and below it the popup text size (18dp), both set by
     * initResources.
     */
    private var cACHEPOPUPSIZE = 0
    private var cACHEPOPUPTEXTSIZE = 0
    private val popupOffset: Int = DisplayUtils2.dpToPx(
        AppGlobals.context,
        48f
    )

    private lateinit var mSessionScrollControl: AlphaSectionView
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * True when HwSectionLocaleUtils gives "A" a bucket index other than 1. In that case the view
     * keeps two label lists and can switch between them.
     */
    private var nativeIndexer = false
    private lateinit var mEnAlphabets: Array<String?>
    private lateinit var mAlphabets: Array<String?>
    /**
     * Scratch list rebuilt by matchesItem whenever it meets the "•" label; the word at the same
     * index is matched against the target.
     */
    private val displayItems: MutableList<String?> = CopyOnWriteArrayList()

    private var indexItems: MutableList<String?> = ArrayList(16)
    private var overLayInfo: String? = null
    private var recyclerView: RecyclerView? = null

    private var mItemHeight = 0f
    private var mItemGap = 0f

    private var textColor = 0
    private var highlightColor = 0

    private var popTextColor = 0
    /**
     * True while indexItems holds mAlphabets in the native case. Only switchIndexItems changes it,
     * and it never sets it when the index is built.
     */
    private var reversed = false
    private var landscape = false

    /**
     * Set once by attachToRecycleView, so later attaches do not rebuild the index or reread
     * digitLast.
     */
    private var initialized = false

    /**
     * When true, "#" is the last label instead of the first. It comes from
     * session.isFastScrolling() at the first attach.
     */
    private var digitLast = false
    private var popupWindow: PopupWindow? = null
    private var tvTip: HwTextView? = null
    var popupWindowBgDrawable: Drawable? = null

    private lateinit var mAlphaIndexCheckedBg: Bitmap
    private var backgroundLeft = 0

    private var uiHandler: Handler? = null
    private lateinit var mContext: Context

    /**
     * Dismisses the popup but keeps the reference, so the next showPopup reuses the same window
     * and text view.
     */
    private val dismissPopupWindowRunnable =
        Runnable {
            if (this.popupWindow != null) {
                this.popupWindow?.dismiss()
            }
        }

    /**
     * Created lazily on the main looper of AppGlobals.context. The callback returns true, so plain
     * messages are swallowed, while posted runnables such as the dismiss still run.
     */
    private val mHandler: Handler?
        get() {
            if (uiHandler == null) {
                val appContext = AppGlobals.context
                val mainLooper = appContext.mainLooper
                if (mainLooper != null) {
                    uiHandler = Handler(mainLooper) { true }
                }
            }
            return uiHandler
        }

    constructor(context: Context) : super(context) {
        initResources(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initResources(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initResources(context)
    }

    /**
     * Does nothing outside the native case. An overlay that collates before "A" moves the view to
     * the native list; any other overlay moves it back to the English list. Each swap happens only
     * if the view is not already showing that list.
     */
    fun onSectionsChanged() {
        if (!nativeIndexer) {
            return
        }

        if (isOverlayBeforeFirstLetter()) {
            if (!reversed) {
                switchIndexItems(false)
            }
        } else {
            if (reversed) {
                switchIndexItems(true)
            }
        }
    }

    /**
     * initResources runs again here, which refreshes nativeIndexer and landscape before the label
     * arrays are rebuilt.
     */
    fun buildIndexer(
        isLand: Boolean = isDarkMode(),
        isDigitLast: Boolean = digitLast
    ) {
        Logger.d(
            "MODULE_SEARCH_TAG", "QuickIndexView" +
                "  buildIndexer isLand= $isLand isDigitLast=$isDigitLast"
        )
        initResources(mContext)
        if (nativeIndexer) {
            Logger.d("MODULE_SEARCH_TAG", "QuickIndexView buildIndexer dealWithNativeIndexCase")
            dealWithNativeIndexCase(isLand, isDigitLast)
        } else {
            val tempAlphaArray = if (isLand) {
                SectionAlphabets.bundle().landscapeSections().toTypedArray()
            } else {
                SectionAlphabets.bundle().portraitSections().toTypedArray()
            }
            Logger.d("MODULE_SEARCH_TAG", "QuickIndexView  buildIndexer tempAlphaArray=$tempAlphaArray")
            // Non-native case: one extra slot for "#". For example, 26 sections give 27 labels,
            // with "#" at index 0, or at index 26 when digits come last.
            mAlphabets = arrayOfNulls<String>(tempAlphaArray.size + 1)
            if (isDigitLast) {
                mAlphabets[mAlphabets.size - 1] = "#"
                System.arraycopy(tempAlphaArray, 0, mAlphabets, 0, tempAlphaArray.size)
            } else {
                mAlphabets[0] = "#"
                System.arraycopy(tempAlphaArray, 0, mAlphabets, 1, tempAlphaArray.size)
            }
        }

        // Native case: the English list is shown unless the native list has already been switched
        // in.
        if (nativeIndexer && !reversed) {
            indexItems = mEnAlphabets.toMutableList()
            Logger.d("MODULE_SEARCH_TAG", "QuickIndexView  buildIndexer mAlphabetList = mEnAlphabets.")
        } else {
            indexItems = mAlphabets.toMutableList()
            Logger.d("MODULE_SEARCH_TAG", "QuickIndexView  buildIndexer mAlphabetList = mAlphabets")
        }
        landscape = isLand
        invalidate()
    }

    /**
     * Builds two lists, each two slots longer than its source. Each list also carries one entry of
     * the other list at the point where they meet. With "#" last, mAlphabets becomes the native
     * sections, then the last English letter, then "#". mEnAlphabets becomes the first native
     * section, then the English letters, then "#". With "#" first, mAlphabets is "#", the native
     * sections, then the last English letter. mEnAlphabets is "#", the first native section, then
     * the English letters.
     */
    private fun dealWithNativeIndexCase(
        isLand: Boolean,
        isDigitLast: Boolean
    ) {
        val tempAlphaArray: Array<String>
        val enTempAlphaArray: Array<String>
        Logger.d(
            "MODULE_SEARCH_TAG", "QuickIndexView" +
                " dealWithNativeIndexCase isLand=$isLand isDigitLast$isDigitLast"
        )
        if (isLand) {
            tempAlphaArray = SectionAlphabets.bundle().landscapeSections().toTypedArray()
            enTempAlphaArray = SectionAlphabets.landscapeEnglish().toTypedArray()
        } else {
            tempAlphaArray = SectionAlphabets.bundle().portraitSections().toTypedArray()

            enTempAlphaArray = SectionAlphabets.portraitEnglish().toTypedArray()
        }
        mAlphabets = arrayOfNulls<String>(tempAlphaArray.size + 2)
        mEnAlphabets = arrayOfNulls<String>(enTempAlphaArray.size + 2)
        if (isDigitLast) {
            mAlphabets[mAlphabets.size - 1] = "#"
            mEnAlphabets[mEnAlphabets.size - 1] = "#"
            System.arraycopy(tempAlphaArray, 0, mAlphabets, 0, tempAlphaArray.size)

            firstAlphaIndex = 0
            mEnAlphabets[0] = mAlphabets[firstAlphaIndex]
            System.arraycopy(enTempAlphaArray, 0, mEnAlphabets, 1, enTempAlphaArray.size)
            // The slot before "#" gets the last English letter; isSwitchIndex looks at this slot
            // when the native list is showing.
            mAlphabets[mAlphabets.size - 2] = mEnAlphabets[mEnAlphabets.size - 2]
        } else {
            mAlphabets[0] = "#"
            mEnAlphabets[0] = "#"
            System.arraycopy(tempAlphaArray, 0, mAlphabets, 1, tempAlphaArray.size)

            firstAlphaIndex = 1
            mEnAlphabets[1] = mAlphabets[firstAlphaIndex]
            System.arraycopy(enTempAlphaArray, 0, mEnAlphabets, 2, enTempAlphaArray.size)
            // Without digits last, the final slot gets the last English letter instead.
            mAlphabets[mAlphabets.size - 1] = mEnAlphabets[mEnAlphabets.size - 1]
        }
        Logger.d(
            "MODULE_SEARCH_TAG", "QuickIndexView" +
                " dealWithNativeIndexCase tempAlphaArray=%s enTempAlphaArray=%s",
            tempAlphaArray,
            enTempAlphaArray
        )
    }

    /**
     * Used only in the native case, on behalf of matchesItem. When reversed, it adds the bundle's
     * letters and then the fixed last letter. Otherwise it adds the label at firstAlphaIndex, or
     * "#", and possibly the extra letters.
     */
    private fun fillDisplayItems() {
        if (reversed) {
            if (isDarkMode()) {
                displayItems.addAll(SectionAlphabets.bundle().darkLetters())
            } else {
                displayItems.addAll(SectionAlphabets.bundle().lightLetters())
            }
            // 英文字母反向索引时，末个固定为Z
            displayItems.add(lastLetter)
        } else {
            if (firstAlphaIndex != -1) {
                if (firstAlphaIndex <= mAlphabets.size) {
                    displayItems.add(mAlphabets[firstAlphaIndex])
                } else {
                    displayItems.add("#")
                }
            } else {
                displayItems.add("#")
            }
            if (isDarkMode()) {
                displayItems.addAll(SectionAlphabets.extraLetters())
            }
        }
    }

    /**
     * Clears every pending callback, including a delayed dismiss, and drops the window so
     * showPopup builds a new one.
     */
    fun dismissPopupWindow() {
        if (popupWindow != null) {
            mHandler?.removeCallbacksAndMessages(null)
            popupWindow?.dismiss()
            popupWindow = null
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // With no height yet, the touch is consumed without acting, which also avoids dividing by
        // zero below.
        if (height == 0) {
            return true
        }
        val action = event.action

        // Maps the touch height to a row. For example, y=500 on a 1000px view with 28 labels gives
        // row 14. Touches above or below the view produce out-of-range rows, which are ignored.
        val pos = (event.y / height * indexItems.size).toInt()

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                if (pos >= 0 && pos < indexItems.size) {
                    notifyItemClick(pos)
                    // 画出相应选中的title
                    invalidate()
                }
                // After reporting the row, the down event is flagged as an alpha item event on the
                // attached AlphaSectionView and its alpha scroll end is triggered.
                mSessionScrollControl.setIsAlphaItemEvent(true)
                // 修改当前滑动状态
                mSessionScrollControl.onAlphaScrollEnd()
            }
            MotionEvent.ACTION_MOVE -> {
                if (pos >= 0 && pos < indexItems.size) {
                    notifyItemClick(pos)
                    invalidate()
                }
            }
            // Release clears the chosen row, so the highlight falls back to the overlay match. The
            // popup closes 800 ms later.
            MotionEvent.ACTION_UP -> {
                postDismiss()
                chosenPos = -1
                invalidate()
                mSessionScrollControl.notifyDataChanged()
                Logger.d("MODULE_SEARCH_TAG", "QuickIndexView" + " ACTION UP")
            }
            MotionEvent.ACTION_CANCEL -> {
                chosenPos = -1
                mSessionScrollControl.notifyDataChanged()
                postDismiss()
                // A cancel is reported as unhandled, unlike the other actions, and it does not
                // redraw.
                return false
            }
        }
        return true
    }

    /**
     * Row height is fixed at 12dp, and the rest of the height is split into itemNum+2 equal gaps.
     * For example, h=1200 with 28 rows of 36px gives a gap of (1200-1008)/30 = 6.4. The checked
     * background is centred horizontally.
     */
    fun computeLayout() {
        val h = height
        val itemNum = indexItems.size

        mItemHeight = DensityUtils.dp2px(12f).toFloat()

        mItemGap = (h - itemNum * mItemHeight) / (itemNum + 2)

        val width = width
        val checkItemWidth = mAlphaIndexCheckedBg.width
        backgroundLeft = (width - checkItemWidth) / 2
    }

    /**
     * Null until a RecyclerView has been attached; after that, the sections come from the
     * AlphaSectionView.
     */
    fun getSections(): Array<String>? {
        return if (recyclerView != null) {
            mSessionScrollControl.getAllSections()
        } else {
            null
        }
    }

    /**
     * Strings of different length never match. Otherwise a PRIMARY-strength collator compares
     * them, so case and accent differences are ignored.
     */
    fun isSame(a: String, b: String): Boolean {
        if (a.length != b.length) {
            return false
        }
        val collator = Collator.getInstance()
        collator.strength = Collator.PRIMARY
        return collator.equals(a, b)
    }

    /**
     * Null inputs, and an index outside indexItems, give false. For the "•" label, the display
     * list is rebuilt, and the entry at the same index matches if any of its space-separated words
     * equals the target.
     */
    fun matchesItem(
        item: String?,
        target: String?,
        index: Int
    ): Boolean {
        if (item == null || target == null || isOutOfRange(index)) {
            return false
        }
        if ("•" == item) {
            displayItems.clear()
            if (!digitLast) {
                displayItems.add("#")
            }
            if (nativeIndexer) {
                fillDisplayItems()
            } else {
                if (isDarkMode()) {
                    displayItems.addAll(SectionAlphabets.bundle().darkLetters())
                } else {
                    displayItems.addAll(SectionAlphabets.bundle().lightLetters())
                }
            }
            if (digitLast) {
                displayItems.add("#")
            }
            var match = false
            val splitPopupTitle = displayItems[index]?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray() ?: return false
            for (key in splitPopupTitle) {
                if (isSame(key, target)) {
                    match = true
                    break
                }
            }
            return match
        }

        return isSame(item, target)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initResources(context: Context) {
        // Runs from every constructor and again from buildIndexer, so it must not depend on any
        // label list having been built. The non-null assertion throws if the checked background
        // cannot be turned into a bitmap.
        mContext = context
        val resources = mContext.resources
        popupWindowBgDrawable =
            resources.getDrawable(drawable.magic_library_fastscroll_lable, null)
        mAlphaIndexCheckedBg = BitmapUtils2.drawableToBitmap(
            ResourcesCompat.getDrawable(
                resources, drawable.magic_library_alpha_checked_bg, null
            )
        )!!
        popTextColor = resources.getColor(color.magic_library_pop_text_color, null)

        landscape = isDarkMode()
        nativeIndexer = HwSectionLocaleUtils.getInstance().getBucketIndex(firstLetter) != 1
        Logger.d("MODULE_SEARCH_TAG", "QuickIndexView " + "mIsNativeIndexer= " + nativeIndexer)
        textColor = resources.getColor(R.color.magic_text_tertiary_inverse, null)
        highlightColor = resources.getColor(
            com.hihonor.uikit.hwcommon.R.color.magic_color_text_primary_translucent,
            null
        )
        val popupSize = DisplayUtils2.dpToPx(mContext, 56f)
        val popupTextSize = DisplayUtils2.dpToPx(mContext, 18f)
        cACHEPOPUPSIZE = (popupSize * 1.0f).toInt()
        cACHEPOPUPTEXTSIZE = (popupTextSize * 1.0f).toInt()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        popupWindow?.dismiss()
    }

    /**
     * Each row's baseline is (mItemHeight + mItemGap) * (i + 1). A chosen row takes precedence
     * over the overlay match for the highlight. The paint is reset after each row, so its colour
     * and size are set again every pass.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        computeLayout()
        val viewWidth = width
        val itemNum = indexItems.size
        var highLightIndex = if (chosenPos != -1) chosenPos else highlightPos
        Logger.d("MODULE_SEARCH_TAG", "QuickIndexView" + " highlight:" + highLightIndex + ",choose:" + chosenPos)
        for (i in 0 until itemNum) {
            paint.isAntiAlias = true
            paint.textSize = mItemHeight
            // This one character is stripped from each label before it is measured and drawn.
            val word = indexItems[i]?.replace("\u5283", "")
            val xPos = viewWidth / 2f - paint.measureText(word) / 2f
            val yPos = (mItemHeight + mItemGap) * (i + 1)
            if (i == highLightIndex) {
                paint.color = highlightColor
                val fontMetrics = paint.fontMetrics
                if (fontMetrics != null) {
                    val fontOffset =
                        ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom).toInt()
                    val xposition = backgroundLeft.toFloat()
                    // Centres the checked bitmap on the text's vertical midpoint, which is found
                    // from the font metrics relative to the baseline.
                    val yposition = (yPos - fontOffset - mAlphaIndexCheckedBg.height / 2).toInt()
                        .toFloat()
                    canvas.drawBitmap(mAlphaIndexCheckedBg, xposition, yposition, paint)
                    Logger.d(
                        "MODULE_SEARCH_TAG",
                        "QuickIndexView, selectbg xposition: $xposition, yposition:$yposition"
                    )
                }
            } else {
                paint.color = textColor
            }
            if (word != null) {
                canvas.drawText(word, xPos, yPos, paint)
            }
            paint.reset()
        }
    }

    val isReversed: Boolean
        get() = reversed
    val isNoSelection: Boolean
        get() = chosenPos == -1

    /**
     * A "#" overlay counts as before the first letter only when "#" comes first. In that case the
     * section after it stands in for the comparison; with digits last, the result is false.
     */
    private fun isOverlayBeforeFirstLetter(): Boolean {
        if (overLayInfo != null) {
            val allSections = getSections()
            var firstSection = overLayInfo as String
            if (allSections != null && "#" == firstSection) {
                if (digitLast) {
                    return false
                }
                if (1 < allSections.size) {
                    firstSection = allSections[1]
                }
            }
            return Collator.getInstance().compare(firstSection, firstLetter) < 0
        }
        return false
    }

    /**
     * An empty value is stored as "@" without rechecking which list to show; any other value may
     * swap the lists through onSectionsChanged.
     */
    fun setOverLayInfo(overLayInfo: String?) {
        if (TextUtils.isEmpty(overLayInfo)) {
            this.overLayInfo = "@"
        } else {
            this.overLayInfo = overLayInfo
            onSectionsChanged()
        }
    }

    // 是否为本地字母表与英文字母表切换的位置
    fun isSwitchIndex(position: Int): Boolean {
        // True at the junction entry added by dealWithNativeIndexCase. That is the first native
        // section while the English list shows, or the last English letter, just before a trailing
        // "#", while the native list shows.
        if (nativeIndexer) {
            if (position == firstAlphaIndex && !reversed) {
                return true
            }
            val lastAlphaIndex = if (digitLast) indexItems.size - 2 else indexItems.size - 1
            if (position == lastAlphaIndex && reversed) {
                return true
            }
        }
        return false
    }

    fun resetHighlight() {
        chosenPos = -1
        overLayInfo = "#"
    }

    /**
     * Returns the first row that matches the overlay, or -1. The return inside forEachIndexed
     * leaves the getter directly.
     */
    private val highlightPos: Int
        get() {
            if (overLayInfo != null) {
                indexItems.forEachIndexed { index, value ->
                    if (matchesItem(value, overLayInfo, index)) {
                        return index
                    }
                }
            }
            return -1
        }

    private fun notifyItemClick(pos: Int) {
        mItemClickListener?.onItemClick(indexItems[pos], pos)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mItemClickListener = listener
    }

    /**
     * Must be called before any touch reaches the view, because mSessionScrollControl is lateinit.
     */
    fun attachToRecycleView(listView: RecyclerView, session: AlphaSectionView) {
        mSessionScrollControl = session
        recyclerView = listView
        if (!initialized) {
            digitLast = session.isFastScrolling()
            buildIndexer(isDarkMode(), digitLast)
            initialized = true
        }
    }

    fun setChosenAndOverlay(
        position: Int,
        overlayInfo: String?
    ) {
        chosenPos = position
        setOverLayInfo(overlayInfo)
    }

    /**
     * Cancels any pending dismiss first, so a popup shown during a drag stays open. The window is
     * created only once. It is shown when nothing is chosen and a title is given, or when the
     * chosen row matches the title.
     */
    fun showPopup(popupTitle: String?) {
        mHandler?.removeCallbacks(dismissPopupWindowRunnable)
        if (popupWindow == null) {
            val viewContext = this.getContext()
            tvTip = HwTextView(viewContext)

            tvTip?.setTextSize(TypedValue.COMPLEX_UNIT_PX, cACHEPOPUPTEXTSIZE.toFloat())
            if (popupWindowBgDrawable != null) {
                tvTip?.background = popupWindowBgDrawable
            }
            tvTip?.setTextColor(popTextColor)
            tvTip?.gravity = Gravity.CENTER
            tvTip?.typeface = Typeface.create("bold", Typeface.BOLD)

            popupWindow = tvTip?.let {
                MLFrameworkUtils.createPopupWindow(it, cACHEPOPUPSIZE, cACHEPOPUPSIZE)
            }
            popupWindow?.animationStyle = style.popup_window_anim_style
        }

        if ((chosenPos == -1 && popupTitle != null)
            || (chosenPos != -1 && chosenPos < indexItems.size && matchesItem(indexItems[chosenPos], popupTitle, chosenPos))
        ) {
            tvTip?.setText(popupTitle)

            val windowSize = Point(this.getContext().getScreenWidth(), this.getContext().getScreenHeight())
            val location = IntArray(2)
            this.getLocationInWindow(location)

            var offsetX: Int
            if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                // Offsets are measured from the top end of the root view. For example, in
                // left-to-right layouts, a 1080px screen with the view at x=1020 and a 144px
                // popupOffset gives 1080-1020+144 = 204.
                offsetX = windowSize.x - (location[0] + popupOffset + this.width + cACHEPOPUPSIZE)
            } else {
                offsetX = windowSize.x - location[0] + popupOffset
            }
            // Centres the popup vertically on this view.
            val offsetY = location[1] + this.height / 2 - cACHEPOPUPSIZE / 2

            popupWindow?.showAtLocation(this.rootView, Gravity.END or Gravity.TOP, offsetX, offsetY)
        }
    }

    /**
     * Replaces indexItems with a fresh copy of the chosen array and recomputes the row spacing. It
     * does not redraw.
     */
    fun switchIndexItems(shouldEn: Boolean) {
        indexItems.clear()
        indexItems = if (shouldEn) {
            mEnAlphabets.toMutableList()
        } else {
            mAlphabets.toMutableList()
        }
        reversed = !shouldEn
        computeLayout()
    }

    private fun isOutOfRange(index: Int): Boolean {
        return index < 0 || index >= indexItems.size
    }

    fun postDismiss() {
        // Closes the popup 800 ms later unless showPopup or dismissPopupWindow removes the
        // callback first.
        mHandler?.postDelayed(dismissPopupWindowRunnable, 800)
    }

    private fun isDarkMode(): Boolean {
        // Maps the equipment type to a boolean: 51 and 85 give true, and every other value gives
        // false. The result is what the builders receive as isLand.
        return when (AndroidUtil3.getEquipmentInfo().equipmentType) {
            0, 17, 34 -> false
            51 -> true
            68 -> false
            85 -> true
            else -> false
        }
    }

    /**
     * Receives the label text and its row index for every down or move touch that lands on a row.
     */
    fun interface OnItemClickListener {
        fun onItemClick(
            section: String?,
            position: Int
        )
    }
}
