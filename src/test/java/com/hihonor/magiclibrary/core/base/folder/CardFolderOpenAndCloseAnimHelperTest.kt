/*
 * Drives single frames of the folder animation through updateFolderAnimFrame, using an animator
 * parked at a chosen fraction. A dynamic proxy stands in for FolderView: it stores the PointF
 * objects passed to setFolderScale and setFolderTranslation and answers getView with a plain view.
 * The container's transform is read straight from its View properties.
 */
package com.hihonor.magiclibrary.core.base.folder

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.View
import android.view.animation.LinearInterpolator
import com.hihonor.hiboard.start.StartExample
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.FolderView

/**
 * One frame of the card folder's open/close animation: the container's copy moves and scales
 * toward the folder while the folder follows it, landing where it was recorded; an empty container
 * (target scale 0) never gives the folder a non-finite scale.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class CardFolderOpenAndCloseAnimHelperTest {
    private var folderScale = PointF()
    private var folderTranslation = PointF()
    /**
     * Every other FolderView method returns null from this proxy. A method with a primitive return
     * type would therefore throw on unboxing, so the helper can rely only on the three methods
     * handled here.
     */
    private val folder = Proxy.newProxyInstance(
        FolderView::class.java.classLoader, arrayOf(FolderView::class.java)
    ) { _, method, args ->
        when (method.name) {
            "setFolderScale" -> folderScale = args[0] as PointF
            "setFolderTranslation" -> folderTranslation = args[0] as PointF
            "getView" -> return@newProxyInstance folderView
        }
        null
    } as FolderView
    private val container = View(RuntimeEnvironment.getApplication())
    /**
     * The proxy reads folderView only when it is called, after construction, so declaring it after
     * the proxy is fine.
     */
    private val folderView = View(RuntimeEnvironment.getApplication())

    private fun frame(fraction: Float, isOpen: Boolean, targetScale: PointF, sx: Float = 0.5f) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = LinearInterpolator()
        // setCurrentFraction positions the animator without starting it. With the linear
        // interpolator, the helper sees exactly the given fraction.
        animator.setCurrentFraction(fraction)
        CardFolderOpenAndCloseAnimHelper.updateFolderAnimFrame(
            PointF(100f, 50f), targetScale, isOpen, folder, sx, 0.5f, 10f, 20f, container, animator
        )
    }

    @Test
    fun openEndsOnTheFolderAndCloseBringsTheContainerBack() {
        // Opening at fraction 1 puts the container at x 100 with scale 3 by 2, and gives the
        // folder scale 0.5 and translation (10, 20).
        frame(1f, true, PointF(3f, 2f))
        assertEquals(100f, container.translationX, 0.01f)
        assertEquals(3f, container.scaleX, 0.01f)
        assertEquals(2f, container.scaleY, 0.01f)
        assertEquals(0.5f, folderScale.x, 0.01f)
        assertEquals(10f, folderTranslation.x, 0.01f)
        assertEquals(20f, folderTranslation.y, 0.01f)

        // Closing at fraction 1 returns the container to translation 0 and scale 1. The folder
        // scale becomes 0.5 divided by the target 3, and its x translation becomes -90, which is
        // 10 minus the container's 100.
        frame(1f, false, PointF(3f, 2f))
        assertEquals(0f, container.translationX, 0.01f)
        assertEquals(1f, container.scaleX, 0.01f)
        assertEquals(0.5f / 3f, folderScale.x, 0.01f)
        assertEquals(-90f, folderTranslation.x, 0.01f)
    }

    @Test
    fun anEmptyContainerGivesTheFolderAFiniteScale() {
        // With target scale 0 at fraction 0.5, the folder scale falls back to (1, 1) instead of a
        // non-finite value.
        frame(0.5f, true, PointF(0f, 0f))
        assertEquals(PointF(1f, 1f), folderScale)

        // With sx 0, the x scale is 0 while y stays 1, so the result is worked out for each axis
        // separately.
        frame(0.5f, true, PointF(0f, 0f), sx = 0f)
        assertEquals(0f, folderScale.x)
        assertEquals(1f, folderScale.y)
    }
}
