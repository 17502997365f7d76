/*
 * Shows a still cover image for a small video, with a network-error label over it. loadImg records
 * the URL, hides the error label and hands the URL and cover view to ViewUtils.setSmallVideoImage
 * with the application context. onLayout calls loadImg again with the recorded URL each time the
 * view's bounds change, so the image is loaded again after every size or position change.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.media.ui.VideoCoverView;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

public class SmallVideoPictureView extends RelativeLayout {
    private static final String TAG = "SmallVideoPictureView";

    public VideoCoverView coverView;

    public TextView networkErrorTv;

    public String imageUrl;

    public SmallVideoPictureView(Context context) {
        this(context, null);
    }

    public SmallVideoPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.small_video_picture_view, this);
        coverView = view.findViewById(R.id.pic_cover);
        networkErrorTv = view.findViewById(R.id.network_err_text);
    }

    /**
     * load image
     *
     * @param imageUrl String image url
     */
    public void loadImg(String imageUrl) {
        // The URL is stored before it is checked, so even an empty value replaces the previous one
        // and later layout passes will skip loading.
        this.imageUrl = imageUrl;
        ViewUtils.setGone(networkErrorTv);
        // Before any URL is set, imageUrl is null, so a layout pass that arrives first only logs
        // this warning.
        if (TextUtils.isEmpty(this.imageUrl) || coverView == null) {
            LogUtil.w(TAG, "loadImg error");
            return;
        }
        ViewUtils.setSmallVideoImage(
                HiBoardAppUtils.getInstance().getAppContext(), coverView, this.imageUrl);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout pass with unchanged bounds leaves the image alone; only changed bounds trigger
        // a reload.
        if (changed) {
            loadImg(imageUrl);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
