/*
 * Stand-in for HwPagerAdapter of Honor's UI kit (com.hihonor.uikit): AndroidX's PagerAdapter under the
 * kit's name. Its subclasses add each page's view to the container themselves, and the kit's
 * destroyItem takes a page's view out of the container (AndroidX's refuses the call).
 */
package com.hihonor.uikit.hwviewpager.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
