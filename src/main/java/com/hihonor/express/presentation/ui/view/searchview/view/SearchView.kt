/*
 * A search box view that inflates its layout into itself and wires the input field, delete button
 * and container to listeners in this class. Typing, focus changes, keyboard search actions and
 * container clicks are passed on to the SearchInputListener. performSearch notifies that listener
 * at once and posts a message to a main-looper Handler, which later writes the keyword into the
 * field and moves the cursor to the end. Touches on the field or delete button swap the pressed
 * background on rlSearchView through the overridden setBackgroundResource. The delete button is
 * shown only while the field has text.
 */
package com.hihonor.express.presentation.ui.view.searchview.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.hihonor.express.R
import com.hihonor.express.databinding.AllExpressSearchViewAccessoryBinding
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.isRTL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.DebugLogger
import com.hihonor.servicecore.utils.Logger
import unnamed.SearchInputListener
import unnamed.UiCoroutineScope

class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context,attrs),
    View.OnClickListener, TextWatcher, View.OnFocusChangeListener, Handler.Callback {

    /**
     * Set by initView during construction; every access uses safe calls, so members do nothing
     * while it is null.
     */
    private var binding: AllExpressSearchViewAccessoryBinding? = null
    private var searchListener: SearchInputListener? = null
    private var handler: Handler? = null
    /**
     * Falls back to an empty string when the binding or the field's text is null.
     */
    private val text: CharSequence
        get() = binding?.etSearchInput?.text ?: ""

    /**
     * Property initializers declared below this block, such as clearClickListener, run after it,
     * so a value set for them inside initView would be overwritten with null.
     */
    init {
        initView(context)
    }

    val hintText: CharSequence?
        get() = binding?.etSearchInput?.hint

    val editText: EditText?
        get() = binding?.etSearchInput

    private var clearClickListener: ((String?) -> Unit)? = null
    /**
     * handleEditorAction
     * 处理编辑区域回车事件
     */
    private fun handleEditorAction(v: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        val keyCode = keyEvent?.keyCode
        DebugLogger.log("setOnEditorActionListener actionId=" + actionId + ", event=" + keyCode)
        // Fires only for the soft keyboard's search action, which arrives without a KeyEvent; a
        // hardware Enter key brings a non-null event and is ignored here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && keyEvent == null) {
            DebugLogger.log("setOnEditorActionListener actionId=$actionId")
            searchListener?.onSuggestionClicked(
                binding?.etSearchInput?.text.toString(),
                binding?.etSearchInput?.hint.toString(),
                v,
                text
            )
        }
        // Returning false leaves the default editor action handling in place.
        return false
    }

    /**
     * 处理文本删除按钮背景事件
     */
    private fun onDeleteTouch(view: View?, event: MotionEvent): Boolean {
        // setBackgroundResource is overridden, so these calls restyle rlSearchView rather than
        // this layout; returning false lets the click still go through.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> setBackgroundResource(R.drawable.bg_express_search_press)
            MotionEvent.ACTION_UP -> setBackgroundResource(R.drawable.bg_express_search)
            MotionEvent.ACTION_CANCEL -> setBackgroundResource(R.drawable.bg_express_search)
        }
        return false
    }

    /**
     * onInputTouch
     * 处理编辑区域背景事件
     */
    private fun onInputTouch(view: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                setBackgroundResource(R.drawable.bg_express_search_press)
                Logger.d("loadAllServices", "ACTION_DOWN:")
            }
            MotionEvent.ACTION_UP -> setBackgroundResource(R.drawable.bg_express_search)
            MotionEvent.ACTION_CANCEL -> setBackgroundResource(R.drawable.bg_express_search)
        }
        return false
    }

    /**
     * initView
     * 初始化界面
     *
     */
    fun initView(context: Context) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.all_express_search_view_accessory, this, true)
        // The Handler uses the main looper with this view as callback, so handleMessage always
        // runs on the main thread.
        handler = Handler(Looper.getMainLooper(), this)
        setupListeners()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupListeners() {
        if (isRTL()) {
            binding?.etSearchInput?.textDirection = View.TEXT_DIRECTION_ANY_RTL
        }
        // Hidden at start; onTextChanged shows or hides it from then on.
        binding?.svSearchDel?.visibility = GONE
        binding?.svSearchDel?.setOnClickListener(this)
        binding?.etSearchInput?.addTextChangedListener(this)
        binding?.etSearchInput?.onFocusChangeListener = this
        binding?.searchViewSv?.setOnClickListener(this)

        binding?.etSearchInput?.setOnEditorActionListener { v, actionId, keyEvent -> handleEditorAction(v, actionId, keyEvent) }
        binding?.svSearchDel?.setOnTouchListener { view, event -> onDeleteTouch(view, event) }
        binding?.etSearchInput?.setOnTouchListener { view, event -> onInputTouch(view, event) }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Only what == 1, posted by performSearch, is handled. A non-String obj becomes null text,
        // and true is returned for every message.
        if (msg.what == 1) {
            DebugLogger.log("handleMessage: " + msg.obj)
            setQueryText(msg.obj as? String, true)
        }
        return true
    }

    /**
     * moveCursorToEnd
     * 将光标移至最右侧
     */
    fun moveCursorToEnd() {
        val input = editText
        // The selection is placed at the text length, e.g. "abc" puts the cursor at index 3.
        input?.setSelection(input.text.toString().length)
    }

    /**
     * requestInputFocus
     * 请求获取焦点
     */
    fun requestInputFocus() {
        binding?.etSearchInput?.isFocusable = true
        binding?.etSearchInput?.requestFocusFromTouch()
    }

    /**
     * search
     * 点击搜索后处理
     */
    fun performSearch(keyword: String) {
        DebugLogger.log("search:$keyword")
        // The message is delivered later, so the listener below gets the old field content as
        // text. Example: field "ab", performSearch("abc") passes keyword "abc" and text "ab", and
        // the field becomes "abc" afterwards.
        val msg = Message.obtain()
        msg.what = 1
        msg.obj = keyword
        handler?.sendMessage(msg)
        searchListener?.onSuggestionClicked(
            keyword,
            binding?.etSearchInput?.hint.toString(),
            binding?.etSearchInput,
            text
        )
    }

    override fun onClick(view: View) {
        // Repeated taps that DoubleClickUtils flags are dropped before any handling.
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        when (view.id) {
            R.id.search_view_sv -> searchListener?.onSuggestionClicked(
                binding?.etSearchInput?.text.toString(),
                binding?.etSearchInput?.hint.toString(),
                view,
                text
            )

            R.id.sv_search_del -> {
                // The old text is captured before clearing so the clear callback gets the removed
                // content. setText("") also triggers onTextChanged, which hides the button and
                // informs the search listener.
                val keyContent =  binding?.etSearchInput?.text?.toString()
                binding?.etSearchInput?.setText("")
                binding?.svSearchDel?.visibility = GONE
                binding?.etSearchInput?.requestFocus()
                clearClickListener?.invoke(keyContent)
            }
        }
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        Logger.d("loadAllServices", "onFocusChange:$hasFocus")
        // The listener hears about both gaining and losing focus, but the keyboard is only hidden
        // on loss.
        searchListener?.onVisibilityChanged(hasFocus)
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (!hasFocus) {
            imm.hideSoftInputFromWindow(view.windowToken, 0) //隐藏输入法
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // An empty string, e.g. after the delete button clears the field, gives GONE; any
        // character gives VISIBLE.
        val isShow = s.toString().isNotEmpty()
        binding?.svSearchDel?.visibility = if (isShow) VISIBLE else GONE
        searchListener?.onTextChanged(s, start, before, count)
    }

    /**
     * setCursorVisibleAsync
     * 延迟光标出现
     */
    fun setCursorVisibleAsync(visible: Boolean) {
        // Fire-and-forget: the caller does not wait, and if it is called several times, each call
        // applies its value once its own 500 ms delay ends.
        UiCoroutineScope.launch(Dispatchers.Main) {
            delay(500)
            binding?.etSearchInput?.isCursorVisible = visible
        }
    }

    /**
     * clearSearchListener
     * 清空搜索事件
     */
    fun clearSearchListener() {
        this.searchListener = null
    }

    /**
     * All background changes on this view, including the touch handlers, go to the inner
     * rlSearchView instead of the LinearLayout itself.
     */
    override fun setBackgroundResource(resId: Int) {
        binding?.rlSearchView?.setBackgroundResource(resId)
    }

    fun setClearClickListener(listener:(String?)-> Unit){
        clearClickListener = listener
    }

    fun setHintText(hint: CharSequence?) {
        binding?.etSearchInput?.hint = hint
    }

    fun setOnSearchListener(listener: SearchInputListener?) {
        this.searchListener = listener
    }

    fun setQueryText(input: CharSequence?, forceUpdate: Boolean) {
        // setText fires onTextChanged, so the search listener's onTextChanged is also called for
        // text set in code.
        binding?.etSearchInput?.setText(input)
        if (forceUpdate) {
            moveCursorToEnd()
        }
    }

    fun setRtL(isRtL: Boolean) {
        //RTL
        if (isRtL) {
            // Picks the delete button's mirrored pressed selector from the given flag; nothing
            // else is changed.
            binding?.svSearchDel?.background = ContextCompat.getDrawable(
                context,
                R.drawable.selector_express_search_del_press_rtl
            )
        } else {
            binding?.svSearchDel?.background = ContextCompat.getDrawable(
                context,
                R.drawable.selector_express_search_del_press_ltr
            )
        }
    }

    /**
     * 延迟显示光标
     *
     * @param request              request
     */
    suspend fun setCursorVisibleSuspend(request: Boolean) =
        withContext(Dispatchers.Main) {
            // Unlike setCursorVisibleAsync, the caller's coroutine is suspended for the 500 ms
            // until the cursor visibility has been set.
            delay(500)
            binding?.etSearchInput?.isCursorVisible = request
        }

    companion object
}
