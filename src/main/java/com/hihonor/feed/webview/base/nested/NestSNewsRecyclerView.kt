/*
 * Adds no behaviour to NestedBaseRecyclerView; the one-argument constructor delegates with null
 * attributes.
 */
package com.hihonor.feed.webview.base.nested

import android.content.Context
import android.util.AttributeSet

class NestSNewsRecyclerView : NestedBaseRecyclerView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

}
