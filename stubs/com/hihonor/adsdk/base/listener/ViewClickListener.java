/*
 * Stand-in for ViewClickListener of the Honor ad SDK (com.hihonor.adsdk): a click listener that hands each click
 * to the one it wraps.
 */
package com.hihonor.adsdk.base.listener;

import android.view.View;

public class ViewClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    public ViewClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
