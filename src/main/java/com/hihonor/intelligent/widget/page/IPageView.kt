package com.hihonor.intelligent.widget.page

import android.view.ViewGroup

/**
 * A page that shows itself in a container.
 */
interface IPageView {
    val pageId: String

    fun attachToContainer(container: ViewGroup)
}
