package com.hihonor.express.presentation.utils

import androidx.lifecycle.Observer

/**
 * A LiveData observer that calls onContentChange only when isContentChange accepts the new value,
 * then always stores that value in curData. Subclasses can therefore compare against the previous
 * value, which is null before the first update.
 */
abstract class ContentChangeObserver<T> : Observer<T> {
    var curData: T? = null

    override fun onChanged(it: T) {
        if (isContentChange(it)) {
            onContentChange(it)
        }
        curData = it
    }

    /**
     * 是否是我们关心的内容变化
     */
    abstract fun isContentChange(it: T): Boolean

    /**
     * 当内容有变化后，我们关心的内容变化
     */
    abstract fun onContentChange(it: T)
}
