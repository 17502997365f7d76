package com.hihonor.shortplay.fragment;

import android.view.View;

import androidx.lifecycle.Observer;

import com.hihonor.shortplay.R;

/**
 * The details page's connection state: connected, the page loads its short play if it has shown
 * nothing yet; offline, an empty page shows the no-network layout with the way to the network
 * settings, a page that plays gets the no-network tip.
 */
public class NetworkStateObserver implements Observer<Boolean> {
    private final VideoPlayFragment fragment;

    public NetworkStateObserver(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean connected) {
        if (Boolean.TRUE.equals(connected)) {
            if (fragment.isAdapterEmpty() && !fragment.isLoadingList && fragment.initialDetail != null
                    && fragment.currentShortPlayDetail == null) {
                fragment.loadShortPlayDetail(fragment.initialDetail);
            }
            return;
        }
        if (fragment.isAdapterEmpty()) {
            fragment.dismissLoading();
            fragment.listContainer.setVisibility(View.GONE);
            fragment.noNetLayout.setVisibility(View.VISIBLE);
            fragment.noCpLayout.setVisibility(View.GONE);
            fragment.toNetSettingView.setVisibility(View.VISIBLE);
            fragment.noNetTextView.setText(R.string.no_net_connect);
        } else if (fragment.videoPlayMainLogic != null) {
            fragment.showNoNetTips(String.valueOf(fragment.videoPlayMainLogic.getCurrentId()));
        }
    }
}
