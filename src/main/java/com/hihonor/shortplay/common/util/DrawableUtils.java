/*
 * Looks up the id of a resource named ic_video_default in the app's own package, as a drawable or
 * as a mipmap; getIdentifier returns 0 when no such resource exists.
 */
package com.hihonor.shortplay.common.util;

import android.content.Context;

import androidx.annotation.DrawableRes;

public class DrawableUtils {
    @DrawableRes
    public static int drawableIdentify(Context context) {
        return context.getResources().getIdentifier("ic_video_default", "drawable", context.getPackageName());
    }

    @DrawableRes
    public static int mipmapIdentify(Context context) {
        return context.getResources().getIdentifier("ic_video_default", "mipmap", context.getPackageName());
    }
}
