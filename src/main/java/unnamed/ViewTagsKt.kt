/*
 * Classifies a View by comparing its tag with two fixed strings; a null or other tag counts as
 * other.
 */
package unnamed

import android.view.View

/**
 * 是否是混杂的RecyclerView
 *
 */
internal fun View.isOtherRecyclerView(): Boolean {
    return tag != "TAG_MAIN_RV" && tag != "TAG_SCENE_RV"
}

/**
 * 是否是主RecyclerView
 *
 */
internal fun View.isMainRecyclerView(): Boolean {
    return tag == "TAG_MAIN_RV"
}

/**
 * 是否是场景的RecyclerView
 *
 */
internal fun View.isSceneRecyclerView(): Boolean {
    return tag == "TAG_SCENE_RV"
}
