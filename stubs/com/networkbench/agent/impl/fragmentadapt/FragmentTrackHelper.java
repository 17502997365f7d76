/*
 * Stand-in for the TingYun APM agent (com.networkbench): its fragment page tracker. The agent is
 * not here: the hooks pass through.
 */
package com.networkbench.agent.impl.fragmentadapt;

import android.os.Bundle;
import android.view.View;

public class FragmentTrackHelper {
    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }

    public static void trackFragmentPause(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean visible) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }
}
