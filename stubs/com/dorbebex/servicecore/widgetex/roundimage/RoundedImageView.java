/*
 * Stand-in for RoundedImageView of the service core's widget extensions
 * (com.dorbebex.servicecore.widgetex.roundimage, a copy of the RoundedImageView library that the
 * tree does not hold): the served library's view (com.makeramen:roundedimageview) under this name.
 */
package com.dorbebex.servicecore.widgetex.roundimage;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
