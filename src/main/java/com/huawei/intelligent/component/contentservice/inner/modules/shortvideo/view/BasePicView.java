package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The base of the short-video page's ad views that show a picture and its info bar: a relative
 * layout that the views fill from their own layouts.
 */
public class BasePicView extends RelativeLayout {
    public BasePicView(Context context) {
        super(context);
    }

    public BasePicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
