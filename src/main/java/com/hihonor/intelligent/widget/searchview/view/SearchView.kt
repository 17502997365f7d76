/*
 * A compound search box that inflates its own layout and forwards user actions to an
 * InputEventListener. Text changes show or hide the delete icon and are passed on. The keyboard
 * search action and a tap on the search icon both report the text, the hint, the source view and
 * the title text through onInputChanged. Focus changes notify the listener and hide the keyboard
 * when focus is lost. Touches on the icon or the field swap the background of the inner root
 * layout, because setBackgroundResource is overridden. Until setOnSearchListener is called, every
 * event is dropped through safe calls.
 */
package com.hihonor.intelligent.widget.searchview.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.hihonor.intelligent.widget.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.InputEventListener
import com.hihonor.servicecore.utils.Logger as LogUtil

/**
 * 搜索view
 */
@NBSInstrumented
open class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs),
    View.OnClickListener, TextWatcher,
    View.OnFocusChangeListener {
    private var contentView: View? = null

    /**
     * 删除按钮
     */
    private var deleteIcon: HwImageView? = null

    /**
     * 搜索框
     */
    private var editText: HwEditText? = null

    /**
     * 搜索icon
     */
    private var searchIcon: HwImageView? = null

    /**
     * 搜索监听
     */
    private var searchListener: InputEventListener? = null

    private var rootLayout: RelativeLayout? = null

    private var titleView: HwTextView? = null
    private var clearClickListener: (() -> Unit)? = null

    /**
     * Inflation runs in the constructor, so every child view is bound before any setter can be
     * used.
     */
    init {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        // With attachToRoot set to true, inflate returns this view itself, and the findViewById
        // lookups in bindViews search the inflated children.
        contentView =
            LayoutInflater.from(context).inflate(R.layout.all_service_search_view_accessory, this, true)
        bindViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindViews() {
        editText = contentView?.findViewById<HwEditText>(R.id.et_search_input)
        if (isRTL()) {
            editText?.textDirection = TEXT_DIRECTION_ANY_RTL
        }
        searchIcon = contentView?.findViewById<HwImageView>(R.id.search_view_sv)
        deleteIcon = contentView?.findViewById<HwImageView>(R.id.sv_search_del)
        // The delete icon starts hidden and appears only once onTextChanged sees non-empty text.
        deleteIcon?.visibility = GONE
        rootLayout = contentView?.findViewById<RelativeLayout>(R.id.rl_search_view)
        deleteIcon?.setOnClickListener(this)
        editText?.addTextChangedListener(this)
        editText?.onFocusChangeListener = this
        searchIcon?.setOnClickListener(this)

        // Only IME_ACTION_SEARCH is forwarded. Returning false leaves the action unconsumed, so
        // the default editor handling still runs.
        editText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchListener?.onInputChanged(
                    editText?.text.toString(), editText?.hint.toString(), v, getText()
                )
            }
            false
        }

        /*点击搜索按钮*/
        searchIcon?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    setBackgroundResource(R.drawable.bg_search_press)
                }

                MotionEvent.ACTION_UP -> {
                    setBackgroundResource(R.drawable.bg_search)
                }

                MotionEvent.ACTION_CANCEL -> {
                    setBackgroundResource(R.drawable.bg_search)
                }
            }
            false
        }

        /*点击搜索框*/
        editText?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    setBackgroundResource(R.drawable.bg_search_press)
                    LogUtil.d(TAG_LOG, "ACTION_DOWN:")
                }

                MotionEvent.ACTION_UP -> {
                    setBackgroundResource(R.drawable.bg_search)
                }

                MotionEvent.ACTION_CANCEL -> {
                    setBackgroundResource(R.drawable.bg_search)
                }
            }
            false
        }
    }

    override fun afterTextChanged(editable: Editable?) {

    }

    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        // A rejected double click still calls the exit hook before returning, so the enter and
        // exit instrumentation calls stay paired.
        if (DoubleClickUtils.isDoubleClick(view)) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        when (view.id) {
            R.id.search_view_sv -> {
                searchListener?.onInputChanged(
                    editText?.text.toString(), editText?.hint.toString(), view, getText()
                )
            }

            R.id.sv_search_del -> {
                // setText("") also triggers onTextChanged with empty text. The listener therefore
                // receives an empty-text change before clearClickListener runs.
                editText?.setText("")
                deleteIcon?.visibility = GONE
                // Focus returns to the field after clearing, so typing can resume without another
                // tap.
                editText?.requestFocus()
                clearClickListener?.invoke()
            }

            else -> {}
        }

        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        //处理获取焦点的效果
        LogUtil.d(TAG_LOG, "onFocusChange:$hasFocus")
        searchListener?.onStateChanged(hasFocus)
        val manager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //失去焦点,收回键盘
        if (!hasFocus) {
            // The keyboard is only hidden here. Gaining focus does not show it from this method.
            manager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Any non-empty text, even a single space, shows the delete icon.
        if (s.toString().isNotEmpty()) {
            deleteIcon?.visibility = VISIBLE
        } else {
            deleteIcon?.visibility = GONE
        }

        searchListener?.onTextChanged(s, start, before, count)
    }

    /**
     * rtl flag是否为true
     */
    fun setRtL(rtl: Boolean) {
        // The RTL and LTR variants use separate press selectors for the delete icon.
        if (rtl) {
            deleteIcon?.background = ContextCompat.getDrawable(context, R.drawable.selector_search_del_press_rtl)
        } else {
            deleteIcon?.background = ContextCompat.getDrawable(context, R.drawable.selector_search_del_press_ltr)
        }
    }

    /**
     * 设置背景
     */
    override fun setBackgroundResource(resId: Int) {
        // The background goes to the inner root layout, not to this LinearLayout. Before bindViews
        // sets rootLayout, the call does nothing.
        rootLayout?.setBackgroundResource(resId)
    }

    /**
     * 设置清空 具体实现
     */
    fun setClearClickListener(listener: () -> Unit) {
        clearClickListener = listener
    }

    fun getEditText(): EditText? {
        return editText
    }

    /**
     * 设置txt
     */
    fun setEditText(charSequence: CharSequence?) {
        editText?.setText(charSequence)
    }

    /**
     * 设置hint文字
     */
    fun setHintText(charSequence: CharSequence?) {
        editText?.hint = charSequence
    }

    /**
     * @return text view text
     */
    private fun getText(): CharSequence {
        // When titleView holds no view, this falls back to an empty sequence, so listeners always
        // receive a non-null title.
        return titleView?.text ?: ""
    }

    /**
     * 设置监听
     */
    fun setOnSearchListener(listener: InputEventListener?) {
        this.searchListener = listener
    }

    /**
     *延迟设置是否显示焦点
     */
    suspend fun setCursorVisible(isVisible: Boolean) {
        // The caller suspends for about 500 ms. The cursor change then runs on the main thread, as
        // view properties require.
        withContext(Dispatchers.Main) {
            delay(500)
            editText?.isCursorVisible = isVisible
        }
    }

    companion object {
        private const val TAG_LOG = "loadAllServices"
    }

}
