package com.hihonor.intelligent.feature.workspace.presentation

import android.view.MotionEvent

/**
 * A launcher scroll event held in WorkSpaceManager's scroll-trace queue until the workspace is
 * ready: the progress it came with and its motion event.
 */
internal class ScrollEventPayload(val progress: Float, val event: MotionEvent?)
