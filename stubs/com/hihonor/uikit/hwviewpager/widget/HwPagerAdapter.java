/*
 * Stand-in for HwPagerAdapter of Honor's UI kit (com.hihonor.uikit): AndroidX's PagerAdapter under the
 * kit's name.
 */
package com.hihonor.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
