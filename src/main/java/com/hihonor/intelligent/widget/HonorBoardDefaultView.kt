/*
 * Plain FrameLayout with only a context constructor and no added behaviour.
 */
package com.hihonor.intelligent.widget

import android.content.Context
import android.widget.FrameLayout

class HonorBoardDefaultView: FrameLayout {
    constructor(context: Context) : super(context)
}
