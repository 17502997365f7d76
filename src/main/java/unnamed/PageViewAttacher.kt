package unnamed

import android.view.ViewGroup

/**
 * Implementations are told apart by pageId and put their content into the container passed in.
 */
interface PageViewAttacher {
    val pageId : String

    /**
     * 添加页面内容到容器中
     * @param container 页面内容容器
     */
    fun attachToContainer(container : ViewGroup)
}
