package com.hihonor.intelligent.feature.workspace.presentation.library

import android.view.VelocityTracker
import androidx.lifecycle.Lifecycle
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.workspace.presentation.WorkSpaceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The library workspace, built as the overlay's container builds it, moves the magic library's own
 * lifecycle owner (the one the library's initializer watches): a slide toward the library creates
 * its pages' lifecycle.
 */
@RunWith(StartExample.Runner::class)
class HiLibraryWorkSpaceTest {

    @Test
    fun aSlideTowardTheLibraryMovesTheLibrarysLifecycle() {
        val workSpace = HiLibraryWorkSpace(
            RuntimeEnvironment.getApplication(), VelocityTracker.obtain(), WorkSpaceManager.getInstance(), "HiLibrary"
        )
        val owner = workSpace.getWorkSpaceLifeCycleOwner()!!
        assertSame(MagicLibraryInitializer.getInstance().lifecycleOwner.get(), owner)

        workSpace.changeLifeCycleState(true)
        ShadowLooper.idleMainLooper()

        assertEquals(Lifecycle.State.CREATED, owner.lifecycle.currentState)
    }
}
