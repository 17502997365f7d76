package com.hihonor.intelligent.core.base

import com.hihonor.intelligent.contract.workspace.IWorkSpace

/**
 * The info-flow cards' side of the workspace's slide: the workspace hands it the overlay's
 * progress (as a horizontal offset in pixels, 0 when fully open) and the start of its snap
 * animation, so the cards can follow the page. The feature that shows the cards binds it in DI.
 */
interface IInfoFlowCardHelper {

    /**
     * The workspace moved while it was snapping; [progress] is the offset in pixels.
     */
    fun onWorkspaceProgress(progress: Float, workspace: IWorkSpace)

    /**
     * The launcher scrolled the overlay to [progress] (an offset in pixels).
     */
    fun setProgress(progress: Float, workspace: IWorkSpace)

    /**
     * Applies an offset in pixels without an animation.
     */
    fun applyOffset(offset: Float, workspace: IWorkSpace)

    /**
     * The workspace started a snap animation of [duration] milliseconds.
     */
    fun startCardAnimation(workspace: IWorkSpace, duration: Int)

    /**
     * The workspace is going away: drop what refers to it.
     */
    fun release()
}
