/*
 * Holds one RequestManager per fragment, created lazily by whichever getter runs first, and passes
 * the fragment's activity-created, configuration-change, resume and destroy callbacks on to it.
 * Each of those forwards is skipped while no manager exists. onDestroy tells the manager first and
 * then drops it, so a later getter call builds a fresh one. The pause, hidden-change, view-created
 * and visibility-hint overrides call super and then report the event to FragmentTrackHelper; they
 * do not involve the manager.
 */
package com.hihonor.immersionbar;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.ImmersionBar;
import unnamed.RequestManager;

public final class RequestManagerFragment extends Fragment {
    /**
     * Null until a getter runs and again after onDestroy; it is public, so other code can read or
     * replace it between those points.
     */
    public RequestManager requestManager;

    /**
     * Only the first call's activity and dialog are used: while a manager exists, later calls
     * ignore their arguments and return the existing manager's get() result.
     */
    public ImmersionBar getRequestManagerForActivity(Activity activity, Dialog dialog) {
        if (this.requestManager == null) {
            this.requestManager = new RequestManager(activity, dialog);
        }
        return this.requestManager.get();
    }

    /**
     * Follows the same lazy rule, so obj is ignored whenever a manager already exists, even one
     * built from an activity and dialog.
     */
    public ImmersionBar getRequestManagerForObject(Object obj) {
        if (this.requestManager == null) {
            this.requestManager = new RequestManager(obj);
        }
        return this.requestManager.get();
    }

    @Override // android.app.Fragment
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // The field is read once into a local so the null check and the call act on the same
        // reference; the current resource configuration is passed along.
        RequestManager requestManager = this.requestManager;
        if (requestManager != null) {
            requestManager.onActivityCreated(getResources().getConfiguration());
        }
    }

    @Override // android.app.Fragment, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        RequestManager requestManager = this.requestManager;
        if (requestManager != null) {
            // Only the configuration the framework delivers is forwarded, not the one read from
            // resources as in onActivityCreated.
            requestManager.onConfigurationChanged(configuration);
        }
    }

    @Override // android.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        RequestManager requestManager = this.requestManager;
        if (requestManager != null) {
            // The manager is notified before the field is cleared; after clearing, the lifecycle
            // forwards do nothing until a getter creates a new manager.
            requestManager.onDestroy();
            this.requestManager = null;
        }
    }

    @Override // android.app.Fragment
    public void onResume() {
        super.onResume();
        RequestManager requestManager = this.requestManager;
        if (requestManager != null) {
            // Like the other forwards, this does nothing if no getter has run yet.
            requestManager.onResume();
        }
    }

    @Override // android.app.Fragment
    @NBSInstrumented
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // super runs first, then the tracking call; this override does not reach the manager.
        FragmentTrackHelper.trackOnHiddenChanged(this, z);
    }

    @Override // android.app.Fragment
    @NBSInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override // android.app.Fragment
    @NBSInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override // android.app.Fragment
    @NBSInstrumented
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, z);
    }
}
