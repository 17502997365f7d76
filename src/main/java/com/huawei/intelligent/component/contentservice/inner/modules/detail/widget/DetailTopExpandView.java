/*
 * Pull-down header for a detail page whose height follows the user's drag and whose hint text
 * shows whether a release will refresh. Callers pass drag deltas to adjustHeight, which clamps the
 * height between zero and maxHeight, and then call onRelease. The height lives only in the layout
 * params, which every method reads and writes directly.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.RefreshEvent;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import unnamed.LogMessageBuilder;

public class DetailTopExpandView extends RelativeLayout {
    /**
     * Both limits are read once, when the class loads, from dimension resources through
     * OrientationUtil, so later configuration changes do not update them.
     */
    public static final int minHeight = OrientationUtil.getResources()
            .getDimensionPixelOffset(R.dimen.ui_80_dp);

    public static final int maxHeight = OrientationUtil.getResources()
            .getDimensionPixelOffset(R.dimen.ui_120_dp);

    public TextView hintView;

    public DetailTopExpandView(Context context) {
        this(context, null);
    }

    public DetailTopExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTopExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.detail_top_expand_view_layout, this);
        // hintView must be set here, before any setHeight call, because setHeight writes the hint
        // text on every height change.
        hintView = view.findViewById(R.id.tv_swipe_down_des);
    }

    private void collapse() {
        setHeight(0);
    }

    /**
     * At or above minHeight a release posts a refresh event and collapses the header after
     * collapseTime ms. Below it, the header collapses at once.
     */
    public void onRelease(int collapseTime) {
        LogUtil.i("DetailTopExpandView", LogMessageBuilder.start("releaseAction ")
                .append(getLayoutHeight())
                .toString());
        if (getLayoutHeight() >= minHeight) {
            EventBus.getDefault().post(new RefreshEvent(2));
            postDelayed(this::collapse, collapseTime);
        } else {
            collapse();
        }
    }

    public int getLayoutHeight() {
        // Reads the height requested in the layout params, not the measured height, so it returns
        // the last setHeight value even before the next layout pass.
        return getLayoutParams().height;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation or other configuration change always resets the header to collapsed.
        setHeight(0);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Returning on an unchanged height avoids a needless layout request and text update.
        if (params.height == height) {
            return;
        }
        params.height = height;
        setLayoutParams(params);
        // The hint switches from the pull prompt to the release prompt exactly at minHeight, the
        // same threshold onRelease uses to decide on a refresh.
        if (params.height < minHeight) {
            hintView.setText(R.string.swipe_down_to_last_news);
        } else {
            hintView.setText(R.string.release_to_last_news);
        }
    }

    public void adjustHeight(int needIncrement) {
        // Example: at a height of 100 px with maxHeight 120 px, an increment of 30 gives 130,
        // which is clamped to 120, and an increment of -150 gives -50, which is clamped to 0.
        int nextHeight = getLayoutHeight() + needIncrement;
        if (nextHeight < 0) {
            nextHeight = 0;
        } else if (nextHeight > maxHeight) {
            nextHeight = maxHeight;
        }
        setHeight(nextHeight);
    }
}
