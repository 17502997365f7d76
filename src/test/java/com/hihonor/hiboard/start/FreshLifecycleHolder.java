package com.hihonor.hiboard.start;

import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric keeps a sandbox's statics from one test to the next, while each test starts the
 * application as a new process would. A new process has no board lifecycle owner yet, so the one
 * that an earlier test's board set is cleared before the next application starts.
 */
public class FreshLifecycleHolder implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        LifecycleHolder.Companion.getInstance().setOwner(null);
    }
}
