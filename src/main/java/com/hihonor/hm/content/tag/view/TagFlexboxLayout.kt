/*
 * A LinearLayout that inflates a data-binding layout and shows tags in a wrapping RecyclerView, or
 * an empty placeholder when there are none. On construction it reads a title, summary, empty
 * prompt, empty height and an operation value from XML attributes. It then wires the RecyclerView
 * to a lazily built flexbox layout manager and adapter, and copies the read values into the
 * binding. The public mutators change the adapter's tags and then recompute whether the list or
 * the empty view is visible.
 */
package com.hihonor.hm.content.tag.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hihonor.hm.content.tag.R
import com.hihonor.hm.content.tag.adapter.TagAdapter
import unnamed.ExposureOperation
import com.hihonor.hm.content.tag.bean.TagItemBean
import com.hihonor.hm.content.tag.databinding.TagFlexboxLayoutBinding

class TagFlexboxLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var title = ""
    private var summary = ""
    private var emptyPrompt = ""
    private var emptyHeight = 0
    /**
     * Default operation, replaced only when the operate attribute is a non-empty string. The
     * adapter receives it once, when the adapter is first created, so later changes to this field
     * would not reach it.
     */
    private var operate = ExposureOperation.ADD
    private var binding: TagFlexboxLayoutBinding? = null

    /**
     * Items flow along a row and wrap onto a new line when the row is full, aligned to the start
     * of both axes.
     */
    private val flexboxLayoutManager: FlexboxLayoutManager by lazy {
        FlexboxLayoutManager(context).apply {
            //方向 横向、竖向以及正反方向

            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW


            //主轴方向对齐方式
            justifyContent = JustifyContent.FLEX_START

            //交叉轴方向的对齐方式
            alignItems = AlignItems.FLEX_START

        }
    }

    private val tagAdapter: TagAdapter by lazy {
        TagAdapter(operate)
    }

    /**
     * Order matters here. Attributes must be read before initViews, because touching tagAdapter
     * there creates it with the current operate value. The binding fields are synced last so that
     * they receive the parsed values.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = TagFlexboxLayoutBinding.inflate(inflater, this, true)
        initFromAttributes(attrs)
        initViews()
        syncBindingFields()
    }

    private fun syncBindingFields() {
        binding?.let {
            it.title = title
            it.summary = summary
            it.emptyPrompt = emptyPrompt
            it.emptyHeight = emptyHeight
        }
    }

    private fun initFromAttributes(attrs: AttributeSet?) {
        // If parsing throws, the exception is logged and any field not yet assigned keeps its
        // default. The typed array is recycled in either case, since recycle runs after the catch.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ContentTagView)
        try {
            // A missing attribute gives an empty string.
            title = ta.getString(R.styleable.ContentTagView_title) ?: ""
            summary = ta.getString(R.styleable.ContentTagView_summary) ?: ""
            emptyPrompt = ta.getString(R.styleable.ContentTagView_emptyPrompt) ?: ""
            val s = ta.getString(R.styleable.ContentTagView_operate)
            if (!s.isNullOrEmpty()) {
                operate = ExposureOperation.fromOperate(s)
            }

            // Falls back to the tag_remove_empty_height dimension when the attribute is absent.
            emptyHeight =
                ta.getDimensionPixelSize(
                    R.styleable.ContentTagView_emptyHeight,
                    resources.getDimensionPixelSize(R.dimen.tag_remove_empty_height)
                )

        } catch (e: Exception) {
            Log.e("TagFlexboxLayout", "initFromAttributes", e)
        }
        ta.recycle()

    }

    private fun initViews() {
        // The list is shown and the empty view hidden until tags are first set.
        binding?.emptyVisible = false
        binding?.listVisible = true

        binding?.recyclerView?.apply {
            layoutManager = flexboxLayoutManager
            adapter = tagAdapter
        }
    }


    fun setOnclickListener(onclickListener: (tagBean: TagItemBean, position: Int) -> Unit) {
        tagAdapter.setOnclickListener(onclickListener)
    }


    /**
     * Updates only the binding; the title field read from attributes keeps its value.
     */
    fun setTitle(value: String) {
        binding?.title = value
    }

    fun setSummary(value: String) {
        binding?.summary = value
    }

    /**
     * An empty list switches the views and clears the adapter's previous tags.
     */
    fun setTagList(tagList: List<TagItemBean>) {
        val empty = tagList.isEmpty()
        binding?.listVisible = !empty
        binding?.emptyVisible = empty
        if (!empty) {
            tagAdapter.setTags(tagList)
        } else {
            tagAdapter.clearTags()
        }
    }

    /**
     * Reassigns the layout manager and adapter, adds the tag, then derives visibility from the
     * adapter's new item count.
     */
    fun addTag(tag: TagItemBean) {
        binding?.recyclerView?.apply {
            layoutManager = flexboxLayoutManager
            adapter = tagAdapter
        }
        tagAdapter.addTag(tag)
        refreshEmptyState()
    }

    fun clearTags() {
        binding?.recyclerView?.apply {
            layoutManager = flexboxLayoutManager
            adapter = tagAdapter
        }
        tagAdapter.clearTags()
        refreshEmptyState()
    }

    fun updateTag(tag: TagItemBean, position: Int) {
        binding?.recyclerView?.apply {
            layoutManager = flexboxLayoutManager
            adapter = tagAdapter
        }
        tagAdapter.updateTag(tag, position)
        refreshEmptyState()
    }

    /** Lays the tags out again (after a configuration change). */
    fun refresh() {
        binding?.recyclerView?.apply {
            layoutManager = flexboxLayoutManager
            adapter = tagAdapter
        }
    }

    /**
     * Returns the id of each tag the adapter currently holds, in adapter order; the result is
     * empty when there are no tags.
     */
    fun getAllTagId(): List<Int> {
        return tagAdapter.getTags().map {
            it.id
        }
    }

    /**
     * Visibility follows the adapter's item count. For example, after clearTags the count is 0, so
     * the list is hidden and the empty prompt is shown.
     */
    private fun refreshEmptyState() {
        val hasTags = tagAdapter.itemCount != 0
        binding?.listVisible = hasTags
        binding?.emptyVisible = !hasTags
    }

}
