/*
 * Stand-in for HwFragmentPagerAdapter of Honor's UI kit (com.hihonor.uikit): AndroidX's
 * FragmentPagerAdapter under the kit's name.
 */
package com.hihonor.uikit.hwviewpager.widget;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class HwFragmentPagerAdapter extends FragmentPagerAdapter {
    @SuppressWarnings("deprecation")
    public HwFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
