/*
 * Extends the base holder with a data binding for its item view.
 */
package com.hihonor.android.support.adapter.base.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 用来支持binding的ViewHolder类
 */
open class BaseDataBindingHolder<BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    /**
     * Bound once in the constructor, so each holder keeps the binding of the view it was created
     * with.
     */
    val dataBinding: BD? = DataBindingUtil.bind(view)
}
