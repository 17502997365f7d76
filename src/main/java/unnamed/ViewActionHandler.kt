package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

interface ViewActionHandler {
    /**
     * container and listener may be null.
     */
    fun bindView(
        view: View,
        container: ViewGroup?,
        position: Int,
        listener: ((String) -> Unit)?
    )

    fun reset()
    fun isEnabledFor(positionId: Int?): Boolean
    fun isReady(): Boolean
    /**
     * Every argument may be null.
     */
    fun matchesTarget(
        orderId: String?,
        productCode: String?,
        productName: String?,
        imageUrl: String?
    ): Boolean

    /**
     * Suspends, and its Int result may be null.
     */
    suspend fun showActivityPrompt(
        activity: Activity,
        postUrlWithParams: FastAppEntity2
    ): Int?

    fun requestPermission(
        context: Context?,
        listener: (Boolean) -> Unit
    )

    /** Whether an action of [actionType] can run: its app and page, or its uri, resolve. */
    fun fastAppActionFilter(
        actionType: String?,
        pkgName: String?,
        className: String?,
        uriCode: String?
    ): Boolean

    fun release()
}
