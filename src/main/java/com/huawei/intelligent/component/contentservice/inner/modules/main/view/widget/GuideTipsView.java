/*
 * A relative layout showing one guide tip, inflated from the guide tips layout during
 * construction. Each constructor calls init, which keeps the context and inflates the layout to
 * capture the text view. setTipsBackgroud then sets only the text, choosing the string from an
 * integer type.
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

public class GuideTipsView extends RelativeLayout {
    public Context context;

    public TextView tipsTextView;

    public View rootView;

    public GuideTipsView(Context context) {
        super(context);
        init(context);
    }

    public GuideTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GuideTipsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        LogUtil.i("GuideTipsView", "init");
        this.context = context;
        inflateView();
    }

    /**
     * Returns early with a null context, leaving both view fields unset; attaching to this view
     * makes it the returned root.
     */
    public final void inflateView() {
        if (context == null) {
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.guide_tips, this);
        if (rootView == null) {
            return;
        }

        tipsTextView = rootView.findViewById(R.id.tv_guide_tips);
    }

    /**
     * Type 4 selects R.string.toast_news_slide_top_tips and type 5 selects
     * R.string.main_save_for_later_tip, each passed through
     * SettingsUtil.changeHiboardToHUAWEIAssistant. Any other value only logs and leaves the
     * current text unchanged, as does a null context.
     */
    public void setTipsBackgroud(int type) {
        if (tipsTextView == null) {
            tipsTextView = rootView.findViewById(R.id.tv_guide_tips);
        }

        if (tipsTextView == null) {
            return;
        }

        if (context != null) {
            if (type == 4) {
                tipsTextView.setText(
                        SettingsUtil.changeHiboardToHUAWEIAssistant(context.getString(R.string.toast_news_slide_top_tips)));
            } else if (type == 5) {
                tipsTextView.setText(
                        SettingsUtil.changeHiboardToHUAWEIAssistant(context.getString(R.string.main_save_for_later_tip)));
            } else {
                LogUtil.i("GuideTipsView", "setTipsBackgroud,unknown type.");
            }
        }
    }
}
