package com.hihonor.adsdk.base.widget.download;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ad download button under its current name; the behaviour is that of {@link DownLoadButton}.
 */
public class HnDownloadButton extends DownLoadButton {
    public HnDownloadButton(Context context) {
        super(context);
    }

    public HnDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
