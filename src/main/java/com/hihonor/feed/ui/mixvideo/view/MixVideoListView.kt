/*
 * Hosts the view_mix_video_list layout inside this FrameLayout and keeps its data binding for
 * callers, which read it through getViewBinding after any constructor has run.
 */
package com.hihonor.feed.ui.mixvideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import com.hihonor.feed.R
import com.hihonor.feed.databinding.ViewMixVideoListBinding

class MixVideoListView : FrameLayout {

    private var binding: ViewMixVideoListBinding? = null

    fun getViewBinding() = binding

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // With a null root the attach flag has no effect, so inflate returns the layout's own root
        // view, which is then bound and added here by hand.
        val root = LayoutInflater.from(context).inflate(R.layout.view_mix_video_list, null, true)
        binding = DataBindingUtil.bind(root)
        // The -1 values are MATCH_PARENT, so the inflated layout fills this view in both
        // directions.
        addView(root, -1, -1)
    }

}
