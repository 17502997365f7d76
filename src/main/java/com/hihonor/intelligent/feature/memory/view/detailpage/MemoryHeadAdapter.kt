/*
 * Renders the single header row of a memory detail page: a date block and a streamed markdown
 * answer with image views laid over the text. onCreateViewHolder stores the inflated binding, and
 * each later step reads that shared binding. onBindViewHolder wires listeners, fills the date
 * fields and starts watching recordStateLive. Only when that state reaches Done does
 * observeMetaImages attach the answer and end observers and begin collecting image spans from
 * historyStateFlow. relayoutImages keeps the image views aligned with the text lines, and
 * onDestroy detaches the observers and cancels the collection.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.view.markwon.image.MarkdownImageLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import kotlinx.coroutines.Job
import unnamed.AiSoAnswerData
import unnamed.AppContext
import unnamed.BaseDataBinding
import unnamed.DateFormatter2
import unnamed.DeviceConfig
import unnamed.Labeled
import unnamed.SimpleViewHolder
import unnamed.collectIn

/**
 * 记忆页头部适配器
 */
class MemoryHeadAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val memoryRecordManager: MemoryRecordManager,
    private val animateFinish: () -> Unit,
    private val imageSize: Int? = 112,
    private val label: String? = "head"
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DetailPageLifecycle, Labeled {

    /**
     * Set only by onCreateViewHolder; every observer and helper reads it, so anything that arrives
     * before inflation is silently dropped.
     */
    private var binding: BaseDataBinding? = null

    override fun getLabel(): String? = label
    private var imageJob: Job? = null
    private var itemWidth = -1

    /**
     * Lazy, so the same Observer instance is registered in observeQueryState and removed in
     * onDestroy.
     */
    private val queryStateObserver by lazy {
        Observer<MemoryRecordManager.UiState> { state ->
            if (state is MemoryRecordManager.UiState.Done) {
                observeMetaImages()
            }
        }
    }

    private val endObserver =
        Observer<Boolean> { end ->
            binding?.let { itemBinding ->
                if (end) {
                    // Only a true value reaches notifyStreamEnd; false updates are ignored.
                    itemBinding.n.notifyStreamEnd()
                }
            }
        }

    private val answerObserver =
        Observer<AiSoAnswerData> { state ->
            Logger.d(TAG, "load answer: ${state.answer}")
            val markdown = state.answer
            binding?.let { itemBinding ->
                if (memoryRecordManager.shouldAnimate) itemBinding.n.notifyStreamStart() else {
                    animateFinish()
                    memoryRecordManager.onAnimatedAnswerEnd()
                }

                // An answer that is already Spanned is passed as is; anything else is wrapped in a
                // SpannableString.
                memoryRecordManager.answerMarkwon.setParsedMarkdown(
                    itemBinding.n,
                    markdown as? Spanned ?: SpannableString(markdown)
                )
                Logger.d(TAG, "load answer tvAiAnswer: ${itemBinding.n.text}")
            }
        }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recomputed on every bind and later passed to loadImage for each image inflated in
        // observeMetaImages.
        itemWidth = computeItemWidth()
        // Any text relayout on n moves the image views again, starting from offset 0.
        binding?.n?.onTextLayoutChangeListener = {
            relayoutImages(binding)
        }

        binding?.n?.onAnimationEndListener = {
            Logger.i(TAG, "onAnswerAnimEnd")
            relayoutImages(binding)
            animateFinish()
            memoryRecordManager.onAnimatedAnswerEnd()
        }
        bindDateInfo()
        observeQueryState()
    }

    /**
     * getItemCount is fixed at 1, so a single view is inflated and binding refers to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ai_head, parent, false)
        val bind = BaseDataBinding.bind(view)
        binding = bind
        return SimpleViewHolder(bind.root)
    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * 组件销毁时移除观察者并取消 Flow 收集
     */
    override fun onDestroy() {
        super.onDestroy()
        // These three removals pair with the observe calls in observeQueryState and
        // observeMetaImages.
        memoryRecordManager.recordStateLive.removeObserver(queryStateObserver)
        memoryRecordManager.answerStateLive.removeObserver(answerObserver)
        memoryRecordManager.isDoneLive.removeObserver(endObserver)
        imageJob?.cancel()
        imageJob = null
    }

    /**
     * On a pad or tablet the width comes from HwColumnSystem's suggested width; otherwise it is
     * the screen width minus the ui_48_dip dimension, so a 1080 px screen with that dimension at
     * 144 px yields 936.
     */
    fun computeItemWidth(): Int {
        return if (DeviceConfig.isPadOrTablet()) {
            val columnSystem = HwColumnSystem(context, "c4m12g8-c5m24g8-c6m24g8")
            columnSystem.suggestWidth
        } else {
            context.getScreenWidth() -
                context.resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.ui_48_dip)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun bindDateInfo() {
        val dt = memoryRecordManager.memoryData?.date()
        Logger.d(TAG, "initDataInfo dt $dt type ${memoryRecordManager.memoryData?.type()}")
        // With no memoryData, none of the fields are touched.
        memoryRecordManager.memoryData?.let { data ->
            val dtInfo = data.date()
            // "day" fills l and m with month-day and weekday, "week" fills g, h, i and j, and
            // every other type fills l and m with month and year; each branch sets k from
            // data.text() and makes exactly one of a and o visible.
            when (data.type()) {
                "day" -> {
                    binding?.l?.text = DateFormatter2.formatMonthDay(dtInfo) ?: ""
                    binding?.m?.text = DateFormatter2.formatWeekday(dtInfo) ?: ""
                    binding?.k?.text = data.text()
                    binding?.a?.isVisible = true
                    binding?.o?.isVisible = false
                }

                "week" -> {
                    binding?.g?.text = DateFormatter2.formatWeekStart(dtInfo)
                    binding?.j?.text = AppContext.getContext().getString(R.string.memory_monday_title)
                    binding?.h?.text = DateFormatter2.formatWeekEnd(dtInfo)
                    binding?.i?.text = AppContext.getContext().getString(R.string.memory_sunday_title)
                    binding?.k?.text = data.text()
                    binding?.a?.isVisible = false
                    binding?.o?.isVisible = true
                }

                else -> {
                    binding?.l?.text = DateFormatter2.formatMonth(dtInfo) ?: ""
                    binding?.m?.text = DateFormatter2.formatYear(dtInfo) ?: ""
                    binding?.k?.text = data.text()
                    binding?.a?.isVisible = true
                    binding?.o?.isVisible = false
                }
            }
        }
    }

    /**
     * startLine is compared against span start offsets, not line numbers; spans that start before
     * it are left alone.
     */
    private fun relayoutImages(k: BaseDataBinding?, startLine: Int = 0) {
        if (k == null) return
        // 获取布局中的 TextView 实例
        val textView = k.n
        // 获取 TextView 的 Spannable 对象
        val spannable = textView.text as? Spannable ?: return

        val parent = k.b
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i) as? MarkdownImageLayout ?: continue
            val imageSpan = view.span
            val start = imageSpan.start
            // Spans that start past the current text length are skipped, so text that has shrunk
            // does not cause an out-of-range setSpan.
            if (start < startLine || start >= spannable.length) {
                continue
            }
            val end = imageSpan.end
            Logger.d(TAG, "relayoutMetaImages start: $start end $end")
            // Removing and re-adding the span, then assigning the text back, makes the TextView
            // lay out again around the image spans before the positions are read.
            spannable.removeSpan(imageSpan)
            // 重新应用 Span
            spannable.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textView.text = spannable

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val view = child as? MarkdownImageLayout ?: continue
            val imageSpan = view.span
            val start = imageSpan.start
            if (start < startLine) continue
            val line = k.n.layout?.getLineForOffset(start) ?: 0
            val top = k.n.layout?.getLineTop(line) ?: 0
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = top
            child.layoutParams = lp
            view.isVisible = true
        }
    }

    private fun observeMetaImages() {
        memoryRecordManager.answerStateLive.observe(lifecycleOwner, answerObserver)
        memoryRecordManager.isDoneLive.observe(lifecycleOwner, endObserver)

        // Work is incremental: only spans at indices from the current child count of b onward are
        // inflated. With 2 children and 5 spans, indices 2, 3 and 4 are added; if there are as
        // many children as spans or more, nothing happens.
        imageJob = memoryRecordManager.historyStateFlow.collectIn(
            lifecycleOwner,
            action = { spans ->
                val k = binding ?: return@collectIn
                val childCount = k.b.childCount
                if (childCount >= spans.size) return@collectIn

                for (i in childCount until spans.size) {
                    val imageSpan = spans.getOrNull(i) ?: return@collectIn
                    val line = k.n.layout?.getLineForOffset(imageSpan.span.start) ?: 0

                    // The top is taken from the current layout of n when the span arrives;
                    // relayoutImages corrects it once the image is measured.
                    val top = k.n.layout?.getLineTop(line) ?: 0
                    var childView: MarkdownImageLayout? = null

                    val view = LayoutInflater.from(k.b.context)
                        .inflate(R.layout.item_metaso_image, k.b, false)
                    val imgLayout = view as? MarkdownImageLayout
                    imgLayout?.apply {
                        // A first-line span gets 8 dp above the content and 8 dp below the title;
                        // any other span gets 16 dp above the content and no title gap.
                        if (imageSpan.span.isFirstLine) {
                            ivContent?.let { content ->
                                val lp = content.layoutParams as ViewGroup.MarginLayoutParams
                                lp.topMargin = context.resources
                                    .getDimensionPixelSize(com.hihonor.hiboard.R.dimen.ui_8_dip)
                                content.layoutParams = lp
                            }
                            tvTitle?.let { title ->
                                val tvTitlelp = title.layoutParams as ViewGroup.MarginLayoutParams
                                tvTitlelp.bottomMargin = context.resources
                                    .getDimensionPixelSize(com.hihonor.hiboard.R.dimen.ui_8_dip)
                                title.layoutParams = tvTitlelp
                            }
                        } else {
                            ivContent?.let { content ->
                                val lp = content.layoutParams as ViewGroup.MarginLayoutParams
                                lp.topMargin = context.resources
                                    .getDimensionPixelSize(com.hihonor.hiboard.R.dimen.ui_16_dip)
                                content.layoutParams = lp
                            }
                            tvTitle?.let { title ->
                                val tvTitlelp = title.layoutParams as ViewGroup.MarginLayoutParams
                                tvTitlelp.bottomMargin = 0
                                title.layoutParams = tvTitlelp
                            }
                        }

                        // The last span then overrides the content top margin to 0, whichever
                        // branch ran above.
                        if (imageSpan.span.isLast()) {
                            ivContent?.let { content ->
                                val lp = content.layoutParams as ViewGroup.MarginLayoutParams
                                lp.topMargin = 0
                                content.layoutParams = lp
                            }
                        }

                        attachStreamTextView(k.n)
                        showPlaceholder = false
                        bind(imageSpan, null)
                        loadImage(itemWidth)
                        // After the image measures, repositioning restarts at this span's listener
                        // argument, passed as startLine.
                        onMeasureListener = {
                            relayoutImages(k, it)
                        }
                    }
                    childView = imgLayout

                    k.b.addView(
                        childView, ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = top
                            // Only first-line spans are indented, by the span's own marginLeft.
                            if (imageSpan.span.isFirstLine) {
                                leftMargin = imageSpan.span.marginLeft
                            } else {
                                leftMargin = 0
                            }
                        })
                }
            }
        )
    }

    /**
     * Entry point for the rest of the observation chain; it is called from onBindViewHolder on
     * each bind.
     */
    private fun observeQueryState() {
        Logger.d(TAG, "start observe query state.")
        memoryRecordManager.recordStateLive.observe(lifecycleOwner, queryStateObserver)
    }

    /**
     * Does nothing if no view has been inflated yet.
     */
    fun finishStreaming() {
        binding?.n?.stopStreaming()
    }

    companion object {
        private const val TAG = "MemoryHeadAdapter"
    }
}
