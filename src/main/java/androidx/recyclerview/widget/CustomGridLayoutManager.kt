package androidx.recyclerview.widget

import android.content.Context

/** The grid layout manager of the quick-app lists and the mine page's card grid. */
open class CustomGridLayoutManager : GridLayoutManager {
    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    constructor(context: Context?, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
        super(context, spanCount, orientation, reverseLayout)
}
