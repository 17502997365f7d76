/*
 * Helpers for card views and lists: inflate RemoteViews into a full-size view, set a view's alpha
 * or height, rotate a list by one, and place one view as the sole child of a container.
 * withNonNull and withNonNull3 call their block only when every argument is non-null, then invoke
 * the function the block returns, which is what runs addViewMatchParent's inner lambda.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx

/**
 * Returns null when context or views is null or when apply throws; the exception is logged, not
 * rethrown.
 */
fun createRemoteView(context: Context?, views: RemoteViews?, type: String?): View? {
    var view: View? = null
    if (context == null) {
        return null
    }
    try {
        AppLogger.info("RemoteViews, type=$type, remote view=$views")
        val remoteView = views?.apply(context, null)
        // Only a ViewGroup root gets MATCH_PARENT params; any other root is returned as apply
        // built it.
        if (remoteView is ViewGroup) {
            remoteView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        view = remoteView
    } catch (e: Exception) {
        Logger.e("Util", e)
    }
    return view
}

fun setViewAlpha(view: View?, alpha: Float) {
    AppLogger.debug("set view alpha, view:$view, alpha=$alpha")
    view?.alpha = alpha
}

fun setViewHeight(view: View?, height: Int) {
    AppLogger.trace("setViewHeight: view:$view, height=$height")
    view?.let {
        // A view without layout params is skipped, and params are reassigned only when the height
        // differs, so an unchanged height requests no new layout.
        val params: ViewGroup.LayoutParams = view.layoutParams ?: return@let
        if (params.height != height) {
            params.height = height
            view.layoutParams = params
        }
    }
}

fun <T> moveFirstToEnd(list: MutableList<T>) {
    // For example [a, b, c] becomes [b, c, a]; lists of size 0 or 1 stay unchanged.
    if (list.size > 1) {
        val first = list[0]
        list.removeAt(0)
        list.add(first)
    }
}

fun addViewMatchParent(view: View?, vg: ViewGroup?) {
    withNonNull(view, vg) { v, vg ->
        {
            Logger.d("Util addViewMatchParent ViewGroup:${vg::class.java.simpleName} View:${v::class.java.simpleName}")
            // A view that still has a parent can't be added elsewhere, so it is detached from its
            // old parent first; its siblings there stay.
            vg.removeAllViews()
            (v.parent as? ViewGroup)?.removeView(v)

            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // The layout direction comes from FloorHeightConfig before the view is attached.
            v.layoutDirection = FloorHeightConfig.layoutDirection

            vg.addView(v, params)
        }
    }
}

fun <T1, T2> withNonNull(
    v1: T1?,
    v2: T2?,
    block: (T1, T2) -> Function0<Unit>
) {
    if (v1 != null && v2 != null) {
        block(v1, v2).invoke()
    }
}

fun isSgCardSupported(): Boolean = BuildConfigEx.supportSgCard()

fun <T1, T2, T3> withNonNull3(
    v1: T1?,
    v2: T2?,
    v3: T3?,
    block: (T1, T2, T3) -> Function0<Unit>
) {
    if (v1 != null && v2 != null && v3 != null) {
        block(v1, v2, v3).invoke()
    }
}
