/*
 * Stand-in for HwPagerAdapter of Huawei's UI kit (com.huawei.uikit): AndroidX's PagerAdapter under the
 * kit's name.
 */
package com.huawei.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
