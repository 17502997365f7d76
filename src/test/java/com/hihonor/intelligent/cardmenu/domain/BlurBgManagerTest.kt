/*
 * Checks that BlurBgManager.removeBlurBg, called straight after showBlurBg and before any
 * main-looper time passes, leaves the target view fully opaque once 300 ms of main-looper time
 * have run.
 */
package com.hihonor.intelligent.cardmenu.domain

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(StartExample.Runner::class)
class BlurBgManagerTest {

    @Test
    fun removingTheBlurWhileItFadesInLeavesTheViewShown() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val view = View(context)
        parent.addView(view)
        // Measured and laid out at 400 by 800, so the view has a real size when the blur is set
        // up.
        parent.measure(
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        parent.layout(0, 0, 400, 800)
        // A bare LifecycleOwner whose registry is never moved past its initial state.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // getInstance gives a shared manager, so anything this test leaves in it persists for any
        // later test in the same process.
        val manager = BlurBgManager.getInstance()

        manager.showBlurBg(parent, owner, null, view)
        manager.removeBlurBg(view)
        // 300 ms of simulated time lets animations or delayed work posted on the main looper
        // finish before alpha is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        assertEquals(1f, view.alpha)
    }
}
