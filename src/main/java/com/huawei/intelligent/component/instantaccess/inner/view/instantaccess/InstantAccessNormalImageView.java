/*
 * Image view for instant-access service icons that adds no behavior of its own: its four
 * constructors chain down to the four-argument GifImageView constructor, passing null attributes
 * and zero style ids where the caller gives none.
 */
package com.huawei.intelligent.component.instantaccess.inner.view.instantaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.intelligent.component.contentservice.inner.common.view.widget.GifImageView;

/**
 * 即时服务图片的ImageView
 * <br>
 *
 */
public class InstantAccessNormalImageView extends GifImageView {
    public InstantAccessNormalImageView(Context context) {
        this(context, null);
    }

    public InstantAccessNormalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstantAccessNormalImageView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public InstantAccessNormalImageView(Context context, AttributeSet attrs, int defStyle,
                                        int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
