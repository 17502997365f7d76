package com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The base of the app menu's items (written from its subclasses ShortcutsItemView and
 * PopupContainerHeader, which add their own parts to these animations): an item fades in as the
 * menu opens and fades out, over the given duration, as it closes.
 */
open class PopupItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    open fun createOpenAnimation(onClickChoice: Boolean, closeThroughDownInside: Boolean): Animator =
        ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f))

    open fun createCloseAnimation(onClickChoice: Boolean, closeThroughDownInside: Boolean, duration: Long): Animator =
        ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f))
            .setDuration(duration)
}
