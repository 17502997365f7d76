/*
 * A search bar view that inflates one of two layouts, chosen by a styled attribute: a plain
 * editable field with search and delete icons, or the same field plus a ViewFlipper that rotates
 * suggested words. Clicks, text changes, IME search actions and focus changes are forwarded to a
 * single InputEventListener. updateWords fills or reuses the flipper's children and sets the
 * interval. startLoopSearch then schedules a java.util.Timer whose background task posts messages
 * to a main-looper Handler, and that handler advances the flipper. cancelLoopTimer, release and
 * onDetachedFromWindow stop the rotation, and release also drops the handler and the flipper's
 * children.
 */
package com.hihonor.intelligent.widget.searchview.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.hihonor.intelligent.widget.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AppContext
import unnamed.DispatcherHolder
import unnamed.InputEventListener
import unnamed.SearchDefaultInfo
import unnamed.UiCoroutineScope

/**
 * Every child view reference is nullable because each layout holds a different set of ids, so most
 * calls here become no-ops when a view is absent.
 */
class CustomSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Readable from outside, assignable only here; it stays null if the inflated layout has no
     * et_search_input.
     */
    var editText: HwEditText? = null
        private set
    private var searchIcon: HwImageView? = null
    private var deleteIcon: HwImageView? = null
    private var searchListener: InputEventListener? = null
    private var searchLayout: RelativeLayout? = null
    private var inputTextView: HwTextView? = null
    private var flipper: ViewFlipper? = null
    /**
     * Milliseconds between flips; updateWords overwrites it and startLoopSearch reads it when
     * forceSyncAnim is false.
     */
    private var flipInterval: Int = 2000
    /**
     * Each Timer owns its own background thread, so it is cancelled and nulled before a new one is
     * made, leaving at most one scheduled at a time.
     */
    private var loopTimer: Timer? = null
    private var rootView: View? = null
    private var viewType: SearchViewType? = null
    /**
     * Read from the styled attribute; when true, both the flip interval and the timer period are
     * fixed at 6000 ms and each flip is aligned to the wall clock.
     */
    private var forceSyncAnim: Boolean = false
    /**
     * Created lazily by startLoopSearch on the main looper and nulled by release, so the next
     * startLoopSearch builds a fresh one.
     */
    private var handler: Handler? = null

    /**
     * Returns the text of the flipper child currently shown: an empty string when there is no
     * flipper, and null when that child or its text view is missing, for example after release
     * removed all views.
     */
    private fun getText(): CharSequence? {
        val flipper = flipper ?: return ""
        return flipper
            .getChildAt(flipper.displayedChild)
            ?.findViewById<HwTextView>(R.id.et_search_input_text)
            ?.text
    }

    /**
     * Reports the current word index to the listener before the timer is cancelled; unlike
     * release, it leaves the handler and any message already queued in place.
     */
    fun stopLoopSearch() {
        searchListener?.onTypeChanged(flipper?.displayedChild ?: 0)
        loopTimer?.cancel()
        loopTimer = null
    }

    /**
     * Cancelling the timer first stops new messages before the queued ones are removed; emptying
     * the flipper makes the next updateWords inflate fresh children.
     */
    fun release() {
        cancelLoopTimer()
        handler?.removeCallbacksAndMessages(null)
        handler = null
        flipper?.clearAnimation()
        flipper?.removeAllViews()
    }

    override fun onClick(v: View) {
        // A rapid second click is dropped entirely.
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        when (v.id) {
            // Gives the listener the typed text, the hint, the clicked view and the suggested word
            // currently on display.
            R.id.search_view_sv, R.id.vf_search_input_text -> {
                searchListener?.onInputChanged(
                    editText?.text.toString(),
                    editText?.hint?.toString(),
                    v,
                    getText()
                )
            }

            R.id.sv_search_del -> {
                // Setting empty text also fires onTextChanged, which hides the delete icon and
                // notifies the listener with an empty string.
                editText?.setText("")
                deleteIcon?.visibility = GONE
                editText?.requestFocus()
            }

            else -> {}
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer thread so it no longer posts flips to a view that has left the window.
        release()
        clearDisappearingChildren()
    }

    /**
     * Hides the keyboard when focus is lost; initView later replaces the listener registered on
     * the edit text with a lambda that calls this and then onStateChanged.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).let {
                it.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The delete icon is visible exactly when the field holds text.
        if (s.toString().isNotEmpty()) {
            deleteIcon?.visibility = VISIBLE
        } else {
            deleteIcon?.visibility = GONE
        }
        searchListener?.onTextChanged(s, start, before, count)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}

    fun startLoopIfNeeded(defaultWordList: List<SearchDefaultInfo>) {
        // Rotation needs at least two words and a view that is not GONE; INVISIBLE still rotates.
        // Otherwise the flipper's own auto-start and the timer are both turned off.
        if (defaultWordList.isNotEmpty() && defaultWordList.size > 1 && visibility != GONE) {
            startLoopSearch()
        } else {
            flipper?.setAutoStart(false)
            cancelLoopTimer()
        }
    }

    /**
     * Runs on the main looper, so the flipper is touched only from the UI thread; it reports the
     * index being left and then showNext, which wraps from the last child back to the first.
     */
    private class WordFlipHandler(
        private val view: CustomSearchView,
        looper: Looper,
    ) : Handler(looper) {
        override fun handleMessage(message: Message) {
            view.searchListener?.onTypeChanged(view.flipper?.displayedChild ?: 0)
            view.flipper?.showNext()
        }
    }

    /**
     * Restarts from scratch, so a repeated call never leaves two timers running.
     */
    fun startLoopSearch() {
        loopTimer?.cancel()
        loopTimer = null
        // The timer period is 6000 ms when forceSyncAnim is set; otherwise it takes
        // flipInterval from updateWords.
        val interval =
            if (forceSyncAnim) {
                6000L
            } else {
                flipInterval.toLong()
            }
        if (handler == null) {
            handler = WordFlipHandler(this, Looper.getMainLooper())
        }
        loopTimer = Timer()
        // Both the first delay and the period equal the interval, so the first flip comes one full
        // interval after the call.
        loopTimer?.schedule(
            object : TimerTask() {
                override fun run() {
                    // 自动翻页
                    handler?.sendEmptyMessageDelayed(
                        0,
                        if (forceSyncAnim) {
                            // Delays the flip to the next multiple of 6000 ms of wall-clock time:
                            // if the time modulo 6000 is 1500, the message waits 4500 ms. Views
                            // with forceSyncAnim therefore flip together.
                            6000L - (System.currentTimeMillis() % 6000L)
                        } else {
                            0L
                        },
                    )
                }
            },
            interval,
            interval,
        )
    }

    fun updateWords(
        defaultWordList: List<SearchDefaultInfo>,
        localWord: String,
        isHome: Boolean,
    ) {
        // Children are reused only when their count matches the new list size; any other count
        // triggers release, which also cancels the timer and drops the handler.
        var reuseViews: Sequence<View>? = flipper?.children
        if (reuseViews == null || reuseViews.count() != defaultWordList.size) {
            release()
            reuseViews = null
        }
        // With no suggestions, one item showing localWord is added and rotation stays off.
        if (defaultWordList.isEmpty()) {
            val searchView =
                LayoutInflater
                    .from(context)
                    .inflate(R.layout.search_flipper_item, this, false)
            searchView?.findViewById<HwTextView>(R.id.et_search_input_text)?.text = localWord
            flipper?.addView(searchView)
            flipper?.setAutoStart(false)
            cancelLoopTimer()
        } else {
            for (index in 0 until defaultWordList.size) {
                // Reused views keep their position and only their text is replaced; missing ones
                // are inflated and appended in list order.
                val searchView = reuseViews?.elementAtOrNull(index) ?: run {
                    LayoutInflater.from(context).inflate(R.layout.search_flipper_item, this, false).also {
                        flipper?.addView(it)
                    }
                }
                searchView?.findViewById<HwTextView>(R.id.et_search_input_text)?.let { textView ->
                    if (defaultWordList[index].name.isEmpty()) {
                        textView.text = localWord
                    } else {
                        textView.text = defaultWordList[index].name
                    }
                }
            }

            try {
                val duration =
                    (defaultWordList[0].duration.toInt() * 1600).let {
                        if (it <= 0) 2000 else it
                    }

                // forceSyncAnim overrides the computed duration so the flip interval matches the
                // timer's fixed 6000 ms period.
                val flipInterval =
                    if (forceSyncAnim) {
                        6000
                    } else {
                        duration
                    }
                flipper?.setFlipInterval(flipInterval)
                this.flipInterval = flipInterval
            } catch (e: NumberFormatException) {
                flipper?.setFlipInterval(2000)
                flipInterval = 2000
                Logger.e(TAG, "startLoopSearch, Integer.parseInt fail, duration is local")
            }

            // The flipper's built-in auto-flip stays off; flips come only from the timer and
            // WordFlipHandler.
            flipper?.setAutoStart(false)
            if (defaultWordList.size > 1 && visibility != GONE) {
                // The loop starts here only when isHome is true.
                if (isHome) {
                    startLoopIfNeeded(defaultWordList)
                }
            } else {
                cancelLoopTimer()
            }
        }
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
    }

    fun setQuery(query: CharSequence?) {
        editText?.setText(query)
        // Moves the cursor to the end of the new text.
        editText?.setSelection(editText?.length() ?: 0)
    }

    /**
     * Chooses the pressed-state background of the delete icon to match the layout direction.
     */
    fun setRtL(requireRtl: Boolean) {
        if (requireRtl) {
            deleteIcon?.background =
                ContextCompat.getDrawable(context, R.drawable.selector_search_del_press_rtl)
        } else {
            deleteIcon?.background =
                ContextCompat.getDrawable(context, R.drawable.selector_search_del_press_ltr)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    /**
     * Stops only the timer; the handler and any message it has already queued remain.
     */
    fun cancelLoopTimer() {
        loopTimer?.cancel()
        loopTimer = null
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initView(context: Context, attrs: AttributeSet?) {
        // Without attrs, viewType stays null, so neither layout is inflated, rootView stays null
        // and every view lookup below yields null.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSearchView)
            // A value of 0, which is also the default, selects the flipper layout; any other value
            // selects the accessory layout.
            this.viewType = viewTypeOf(type = ta.getInt(R.styleable.CustomSearchView_searchViewType, 0))
            this.forceSyncAnim = ta.getBoolean(R.styleable.CustomSearchView_forceSyncAnim, false)
            ta.recycle()
        }

        if (viewType == SearchViewType.AccessoryViewType) {
            rootView = LayoutInflater.from(context).inflate(R.layout.search_view_accessory, this, true)
        } else if (viewType == SearchViewType.FlipperViewType) {
            rootView = LayoutInflater.from(context).inflate(R.layout.search_view, this, true)
            rootView?.findViewById<View>(R.id.rl_search_view)?.setOnClickListener(this)
            inputTextView = rootView?.findViewById(R.id.et_search_input_text)
            flipper = rootView?.findViewById<ViewFlipper>(R.id.vf_search_input_text)
            flipper?.setOnClickListener(this)
            flipper?.setOnTouchListener(touchListener)
            flipper?.setAutoStart(false)
        } else {
            Logger.e(TAG, "searchViewType is error")
        }

        // Both layouts share these ids, so the lookups below work for either view type.
        editText = rootView?.findViewById(R.id.et_search_input)
        if (isRTL()) {
            editText?.textDirection = View.TEXT_DIRECTION_ANY_RTL
        }
        searchIcon =
            rootView?.findViewById<HwImageView>(R.id.search_view_sv).apply {
                this?.contentDescription = resources.getString(R.string.str_barrier_free_search)
                // The search icon is kept out of focus so the edit text stays the focus target.
                this?.isFocusable = false
            }
        // The delete icon starts hidden until text is entered.
        deleteIcon = rootView?.findViewById<HwImageView>(R.id.sv_search_del)?.apply { visibility = GONE }
        searchLayout = rootView?.findViewById(R.id.rl_search_view)

        deleteIcon?.setOnClickListener(this)
        editText?.addTextChangedListener(this)
        editText?.isFocusable = true
        editText?.onFocusChangeListener = this
        searchIcon?.setOnClickListener(this)
        // On the IME search action, an empty query whose hint still equals the default hint string
        // is consumed silently by returning true. Otherwise the listener is notified and false
        // lets the default editor handling continue.
        editText?.setOnEditorActionListener { v, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchQuery = editText?.text.toString()
                val defaultHint = editText?.hint?.toString()
                val isDefaultTextEmpty = searchQuery.isEmpty()
                val sharedPreferences = AppContext.getGlobalContext().resources
                val resources = sharedPreferences.getString(R.string.feature_search_default_hint)
                val isEqual = defaultHint == resources
                if (isDefaultTextEmpty && isEqual) {
                    return@setOnEditorActionListener true
                }
                searchListener?.onInputChanged(searchQuery, defaultHint, v, getText())
            }
            return@setOnEditorActionListener false
        }
        // This replaces the focus listener assigned a few lines above, so onFocusChange is reached
        // only through this lambda, which also reports the new focus state.
        editText?.setOnFocusChangeListener { v, hasFocus ->
            onFocusChange(v, hasFocus)
            searchListener?.onStateChanged(hasFocus)
        }
        searchIcon?.setOnTouchListener(touchListener)
        editText?.setOnTouchListener(touchListener)
    }

    /**
     * Switches to the pressed background on down and restores it on up or cancel. It returns false
     * so clicks and text input still reach the views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener =
        View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> setBackgroundResource(R.drawable.bg_search_press)

                MotionEvent.ACTION_UP -> setBackgroundResource(R.drawable.bg_search)

                MotionEvent.ACTION_CANCEL -> setBackgroundResource(R.drawable.bg_search)

                else -> {}
            }
            return@OnTouchListener false
        }

    // Runs after touchListener is set, since initView attaches it to the views.
    init {
        initView(context = context, attrs = attrs)
    }

    fun getQuery(): CharSequence? = editText?.text

    /**
     * Sends the background to the inner search layout rather than to this LinearLayout, because
     * super is not called; touchListener relies on this.
     */
    override fun setBackgroundResource(resid: Int) {
        searchLayout?.setBackgroundResource(resid)
    }

    fun setDeleteImageResource(resId: Int) {
        deleteIcon?.setImageResource(resId)
    }

    fun setEditText(text: CharSequence?) {
        editText?.setText(text)
    }

    fun setHintText(text: CharSequence?) {
        editText?.hint = text
    }

    /** Gives the search field the focus (true) or takes it away (false). */
    fun setEditFocused(focused: Boolean) {
        // requestFocus and clearFocus trigger the focus lambda, which hides the keyboard and
        // notifies the listener.
        if (focused) editText?.requestFocus() else editText?.clearFocus()
    }

    /** Closes the soft keyboard that the search field opened in [activity]. */
    fun hideInput(activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(editText?.windowToken, 0)
    }

    fun setHintTextColor(color: Int) {
        editText?.setHintTextColor(color)
    }

    fun setImageResource(resId: Int) {
        searchIcon?.setImageResource(resId)
    }

    fun setMaxInputLength(maxInputLength: Int) {
        // Replaces any filters already set on the field with a single length limit.
        editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxInputLength))
    }

    fun getOnSearchListener(): InputEventListener? = searchListener

    fun setOnSearchListener(listener: InputEventListener?) {
        this.searchListener = listener
    }

    fun removeOnSearchListener(listener: InputEventListener?) {
        // Clears the listener whatever argument is passed.
        this.searchListener = null
    }

    fun setTextColor(color: ColorStateList?) {
        editText?.setTextColor(color)
    }

    /**
     * The flipper type returns the suggested word on display; every other case returns the edit
     * text's hint.
     */
    fun getHint(): CharSequence? =
        if (viewType == SearchViewType.AccessoryViewType) {
            editText?.hint
        } else if (viewType == SearchViewType.FlipperViewType) {
            getText()
        } else {
            editText?.hint
        }

    fun getRelativeLayout(): RelativeLayout? = searchLayout

    fun isCursorVisible(cursorVisible: Boolean) {
        // The change is applied on the main dispatcher after 500 ms, so a call made while an
        // earlier one is still waiting is applied after it.
        UiCoroutineScope.launch(DispatcherHolder.mainDispatcher) {
            delay(500L)
            editText?.setCursorVisible(cursorVisible)
        }
    }

    sealed class SearchViewType {
        object AccessoryViewType : SearchViewType()

        object FlipperViewType : SearchViewType()
    }

    companion object {
        private const val TAG = "CustomSearchView"
    }

    /**
     * Maps the styled attribute's integer to a view type; only 0 selects the flipper layout.
     */
    fun viewTypeOf(type: Int): SearchViewType = if (type == 0) SearchViewType.FlipperViewType else SearchViewType.AccessoryViewType
}
