/*
 * Callback that receives each cached item view while the cached views are walked.
 */
package androidx.recyclerview.widget

import android.view.View

/**
 * 检测CacheView的监听器
 */
interface DetectCacheViewListener {
    fun onDetectCacheView(view: View?)
}
