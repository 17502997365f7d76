/*
 * Shows the load-more footer at the end of the news list. It is inflated directly into this
 * LinearLayout, and it switches between three display states using a progress switcher and a text
 * label. State 0 shows the spinner and the loading text. State 1 removes the spinner and hides the
 * whole footer. State 2 removes the spinner and shows the no-data message.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget.SimpleViewSwithcer;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 类 名 称：LoadingMoreFooter
 * 内容摘要：LoadingMoreFooter
 */
public class LoadingMoreFooter extends LinearLayout {

    public SimpleViewSwithcer progressSwitcher;
    public TextView loadingText;
    public LinearLayout loadLayout;
    public Context context;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's children to the footer, so the
        // lookups below search the footer's own tree.
        View loadingMoreFooter = LayoutInflater.from(context).cloneInContext(this.context)
                .inflate(R.layout.listview_footer, this);
        if (loadingMoreFooter != null) {
            progressSwitcher = (SimpleViewSwithcer) loadingMoreFooter.findViewById(
                    R.id.loadingmore_pb_view);
            loadingText = (TextView) loadingMoreFooter.findViewById(R.id.loadingmore_tv);
            loadLayout = (LinearLayout) loadingMoreFooter.findViewById(R.id.ll_load);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            this.setLayoutParams(lp);
            this.setPadding(0, 0, 0, 0);
            lp.gravity = Gravity.CENTER;
            // The same params object is given to this footer and to loadLayout, and both centre
            // their content.
            loadLayout.setLayoutParams(lp);
        }
    }

    public final void clearProgressView() {
        // The first child is removed only when one exists, so repeated calls stay harmless.
        if (progressSwitcher != null && progressSwitcher.getChildCount() != 0) {
            progressSwitcher.removeViewAt(0);
            progressSwitcher.setVisibility(View.GONE);
        }
    }

    public void setState(int state) {
        switch (state) {
            case 0:
                LogUtil.i("LoadingMoreFooter", "setState STATE_LOADING");
                showProgress();
                // setState assumes initView found loadingText. It reads the label without a null
                // check.
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(context.getText(R.string.listview_loading));
                this.setVisibility(View.VISIBLE);
                break;

            case 1:
                LogUtil.i("LoadingMoreFooter", "setState STATE_COMPLETE");
                // The loading text is restored even though the footer is being hidden, so the next
                // state 0 starts with the right label.
                loadingText.setText(context.getText(R.string.listview_loading));
                clearProgressView();
                this.setVisibility(View.GONE);
                break;

            case 2:
                LogUtil.i("LoadingMoreFooter", "setState STATE_NOMORE");
                // State 2 keeps the footer visible but swaps in the no-data text and removes the
                // spinner.
                loadingText.setText(context.getText(R.string.net_unable_get_data));
                clearProgressView();
                loadingText.setVisibility(View.VISIBLE);
                this.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public final void showProgress() {
        if (progressSwitcher == null) {
            return;
        }
        // The footer has its own progress layout, separate from the header's light and default
        // variants.
        progressSwitcher.inflateView(context,
                R.layout.news_list_footer_progressbar_layout,
                R.id.progressbar);
        progressSwitcher.setVisibility(View.VISIBLE);
    }

}
