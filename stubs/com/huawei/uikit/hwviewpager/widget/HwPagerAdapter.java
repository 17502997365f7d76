/*
 * Stand-in for HwPagerAdapter of Huawei's UI kit (com.huawei.uikit): AndroidX's PagerAdapter under the
 * kit's name. Its destroyItem does nothing (AndroidX's throws): the news pager's adapter calls it first
 * and then removes the page itself.
 */
package com.huawei.uikit.hwviewpager.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
