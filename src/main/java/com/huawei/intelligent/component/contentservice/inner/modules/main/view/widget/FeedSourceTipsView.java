/*
 * A relative layout that inflates the feed source tips layout into itself when constructed and
 * shows one line of text. Every constructor runs init, which stores the context and inflates the
 * layout so the text view reference is captured. updateTips later fills that text view with the
 * tips string after passing it through SettingsUtil.changeHiboardToHUAWEIAssistant.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;

public class FeedSourceTipsView extends RelativeLayout {
    public Context context;

    public TextView tipsTextView;

    public View rootView;

    public FeedSourceTipsView(Context context) {
        super(context);
        init(context);
    }

    public FeedSourceTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedSourceTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FeedSourceTipsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by all four constructors; the context must be stored before inflateView runs, because
     * inflateView reads the field rather than a parameter.
     */
    public final void init(Context context) {
        LogUtil.i("FeedSourceTipsView", "init");
        this.context = context;
        inflateView();
    }

    public final void inflateView() {
        if (context == null) {
            return;
        }
        // Inflating with this view as root attaches the layout's views beneath it, so the returned
        // root is this layout and the lookup below searches its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.feed_source_tips, this);
        if (rootView == null) {
            return;
        }

        tipsTextView = rootView.findViewById(R.id.tv_feed_source_tips);
    }

    /**
     * Looks the text view up again if inflation did not set it; nothing is shown when the lookup
     * still fails or the context is null.
     */
    public void updateTips() {
        if (tipsTextView == null) {
            tipsTextView = rootView.findViewById(R.id.tv_feed_source_tips);
        }

        if (tipsTextView == null) {
            return;
        }

        if (context != null) {
            tipsTextView.setText(SettingsUtil.changeHiboardToHUAWEIAssistant(context.getString(R.string.toast_news_feed_source_tips)));
        }
    }
}
