/*
 * Boots the app through the start runner and takes ITrackerManager from the Kodein DI. It checks
 * that the tracker is a TrackManagerImpl and that one instance is shared. It then turns both
 * switches off through SwitchStateChangeCallback and checks that the tracker reports both as off.
 */
package com.hihonor.intelligent.feature.tracker

import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.tracker.domain.SwitchStateChangeCallback
import com.hihonor.intelligent.feature.tracker.domain.TrackManagerImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment

/** The start loads TrackerInitializer from the module list; its module binds the tracker that the switches drive. */
@RunWith(StartExample.Runner::class)
class TrackerInitializerTest {
    @Test
    fun theStartBindsTheTrackerAndTheSwitchesReachIt() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val tracker = di.direct.instance<ITrackerManager>()
        assertTrue(tracker.javaClass.name, tracker is TrackManagerImpl)
        // Two lookups must return the same object, or the states set below could land on a
        // different instance than the one asserted.
        assertTrue(tracker === di.direct.instance<ITrackerManager>())

        // New callback instances are given no reference to the tracker, so the false values must
        // reach the DI-bound tracker on their own.
        SwitchStateChangeCallback().updatePersonalizeState(false)
        SwitchStateChangeCallback().updateUserExperienceState(false)
        assertFalse(tracker.getPersonalizeServiceStatus())
        assertFalse(tracker.getUserExperienceStatus())
    }
}
