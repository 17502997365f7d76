/*
 * Stand-in for the feed's copy of the RoundedImageView library (com.hihonor.feed.widget.roundimage,
 * not in the tree): the same view as the service core's copy.
 */
package com.hihonor.feed.widget.roundimage;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView {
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
