/*
 * Stand-in for HwPagerAdapter of Huawei's UI kit (com.huawei.uikit): AndroidX's PagerAdapter under the
 * kit's name. A page's removal is its subclass's: the kit's destroyItem does nothing of its own (AndroidX's
 * throws unless the old View form is overridden), so a subclass may call it first.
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
