/*
 * A banner view, hidden at first, that shows one line of tip text and an optional setting view,
 * driven by an integer state. Each assignment to state calls the state listener only when the
 * value changes. It then looks up options, first in the per-instance stateOptions map and then in
 * the shared defaultOptions map, and posts the result to updateVisibility. A null result hides the
 * view, and a found one is bound into the text and setting view before the view is shown. Clicks
 * reach clickListener with code 1 for the setting view or -1 otherwise, except while state is 8.
 */
package com.dorbebex.noticeview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.extension.getScreenWidth
import unnamed.ClickListener2
import unnamed.NetWorkNoticeTipViewBinding
import unnamed.NotificationBadgeData
import unnamed.StateChangeListener2

/**
 * 轻提示布局 hos布局
 */
internal class NetWorkNoticeTipView : FrameLayout, View.OnClickListener {
    constructor(context: Context) : super(context) { initView(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initView(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) { initView(context) }


    /**
     * Assigned in initView, which every constructor calls, so it is set before any state
     * assignment can bind.
     */
    lateinit var binding: NetWorkNoticeTipViewBinding
    /**
     * Per-instance overrides keyed by state, checked before defaultOptions, so an entry here
     * replaces the default for that state; callers change it directly.
     */
    var stateOptions: MutableMap<Int, NotificationBadgeData> = mutableMapOf()

    /**
     * 轻提示点击事件监听
     */
    var clickListener: ClickListener2? = null

    /**
     * 轻提示状态变化监听, 状态改变时调用
     */
    var stateChangeListener: StateChangeListener2? = null

    /**
     * 初始化视图
     */
    private fun initView(context: Context) {
        // 绑定布局
        binding = NetWorkNoticeTipViewBinding.inflate(LayoutInflater.from(context), this, true)
        // 点击监听
        binding.settingView.setOnClickListener(this)
        // Registering the root as well sends taps outside the setting view to onClick, which
        // reports them with code -1.
        setOnClickListener(this)
        //默认隐藏
        visibility = GONE
    }

    /**
     * 轻提示状态变化 并调用[updateVisibility]
     */
    var state: Int = 8
        set(value)  {
            LogUtils.d("NoticeTipView state changed from $field to $value")
            // The listener fires only on a real change, but the lookup and posted update below run
            // on every assignment, so assigning the same state again rebinds the view after
            // stateOptions was edited.
            if(field != value) {
                field = value
                stateChangeListener?.onStateChanged(this, value)
            }
            // When neither map has the state, as with the initial 8 and no override, options is
            // null and the posted update hides the view.
            val options = stateOptions.get(field) ?: defaultOptions.get(field)
            // Options are captured now, but bindNotice reads state when the runnable runs, which
            // can differ if state changed again meanwhile.
            post { NetWorkNoticeTipView.updateVisibility(this, options) }
        }

    /**
     * 绑定options数据
     */
    private fun bindNotice(notice: NotificationBadgeData) {
        // A non-empty title wins, and a positive id is read as a string resource only without one;
        // with neither, the previous text stays.
        if(notice.title.isNullOrEmpty() && notice.id > 0) {
            binding.tipTextView.text = resources.getText(notice.id)
        } else if (!notice.title.isNullOrEmpty()) {
            binding.tipTextView.text = notice.title
        }
        // 包含ui响应逻辑，若title+ImageView文本过长不居中
        when(state) {
            2 -> {
                // 布局完成后限制文本最大宽度
                binding.tipLayout.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        // Example: screen 1080 and tipLayout 900 give widthSpaceLeft 180 and limit
                        // 1080/3*2 - 90 = 630, so a text view wider than 630 is capped at 630.
                        val screenWidth = context.getScreenWidth()
                        var widthSpaceLeft = screenWidth -  binding.tipLayout.width
                        if (binding.tipTextView.width > (context.getScreenWidth() / 3 * 2 - widthSpaceLeft / 2)) {
                            binding.tipTextView.maxWidth = context.getScreenWidth() / 3 * 2 - widthSpaceLeft / 2
                        }
                        // Removing itself makes each listener run once, though every bind in state
                        // 2 adds a new one.
                        binding.tipLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }
        //设置可见
        binding.settingView.visibility = if (notice.priority > 0) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        if(state == 8) return
        // The setting view reports code 1, any other view -1, each with the current state.
        if(v == binding.settingView) {
            LogUtils.d("NetWork_Notice_TipView_Test_TextSetting")
            clickListener?.onClick(v, 1, state)
        } else {
            clickListener?.onClick(v, -1, state)
            LogUtils.d("NetWork_Notice_TipView_Test_ClickView")
        }
    }

    companion object {

        /**
         * Lives in the companion, so edits affect every instance of this view.
         */
        val defaultOptions: MutableMap<Int, NotificationBadgeData> = mutableMapOf()

        init {
            // Priority 1 shows the setting view for states 2 and 3; states 4 and 5 use priority 0,
            // which hides it.
            defaultOptions[2] = NotificationBadgeData().apply {
                id = R.string.notice_view_network_disconnected
                priority = 1
            }
            defaultOptions[3] = NotificationBadgeData().apply {
                id = R.string.notice_view_network_connect_unstable
                priority = 1
            }
            defaultOptions[4] = NotificationBadgeData().apply {
                id = R.string.notice_view_server_error_desc
                priority = 0
            }
            defaultOptions[5] = NotificationBadgeData().apply {
                id = R.string.notice_view_empty_error_desc
                priority = 0
            }
        }
        private fun updateVisibility(view: NetWorkNoticeTipView, notice: NotificationBadgeData?) {
            view.visibility = if (notice == null) {
                LogUtils.d("NoticeTipView visibility changed to GONE")
                View.GONE
            }else {
                LogUtils.d("NoticeTipView visibility changed to VISIBLE")
                view.bindNotice(notice)
                View.VISIBLE
            }
        }
    }
}
