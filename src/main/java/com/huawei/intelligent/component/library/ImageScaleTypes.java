package com.huawei.intelligent.component.library;

import android.widget.ImageView;

/**
 * The scale type of the library's round image views: the picture fills the view, cropped.
 */
public class ImageScaleTypes {
    public static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
}
