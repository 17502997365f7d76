/*
 * Stand-in for HwPagerAdapter of Huawei's UI kit (com.huawei.uikit): AndroidX's PagerAdapter under the
 * kit's name. Its subclasses call super.destroyItem and then take the page out of the container
 * themselves, so the kit's destroyItem leaves the container as it is (AndroidX's refuses the call).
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
