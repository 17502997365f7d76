/*
 * Lets an object take part in preloading through a key, drawables, a PreloadState, filter and
 * validity checks and an exposure-failure reason. Every member has a do-nothing default: setters
 * store nothing, the state is INIT, data counts as unfiltered and valid, and the other getters
 * return null.
 */
package unnamed

import android.graphics.drawable.Drawable

interface PreloadTarget {
    fun setPreloadKey(name: String){}

    fun setPlaceholderDrawable(drawable: Drawable){}

    fun getPlaceholderDrawable(): Drawable? = null
    fun getErrorDrawable(): Drawable? = null

    fun getPreloadState(): PreloadState {
        return PreloadState.INIT
    }

    fun setPreloadState(preloadState: PreloadState){

    }

    fun isFilterData(): Boolean {
        return false
    }

    fun isValidData(): Boolean {
        return true
    }

    fun getExposeFailedReason(errorCode: Int? = null):FilterReason?{
        return null
    }

    fun setExposeFailedReason(reason: FilterReason){

    }

    fun getValidityChecker(): ((Boolean) -> Unit)? {
        return null
    }
}
