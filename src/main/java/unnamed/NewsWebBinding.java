/*
 * Holds typed references to the news web page layout's views for data binding. The constructor
 * hands the binding component, root view and local field count to ViewDataBinding, then stores the
 * eight view arguments, one per field.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.feed.webview.news.NewsWebViewWrapper;
import com.hihonor.feed.widget.NestedSwipeRefreshLayout;
import com.hihonor.feed.widget.NestedWebConstraintLayout;
import com.hihonor.feed.widget.WebNestedFrameLayout;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.dorbebex.feed.noticeview.NoticeView;

public abstract class NewsWebBinding extends ViewDataBinding {

    @NonNull
    public final NestedWebConstraintLayout webLayout;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final NoticeView notice;

    /**
     * A plain androidx RecyclerView, unlike the nested recycler type held by the detail page
     * binding.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final NestedSwipeRefreshLayout swipeRefresh;

    @NonNull
    public final WebNestedFrameLayout webFrame;

    @NonNull
    public final HwProgressBar progressBar;

    /**
     * Holds the NewsWebViewWrapper as handed in; no lookup by id happens here.
     */
    @NonNull
    public final NewsWebViewWrapper webView;

    /**
     * Fields are filled by argument position, so callers must pass the views in exactly this
     * order.
     */
    public NewsWebBinding(Object obj, View view, int localFieldCount,
                             NestedWebConstraintLayout layout, FrameLayout frame,
                             NoticeView noticeview, RecyclerView recyclerview,
                             NestedSwipeRefreshLayout refreshLayout, WebNestedFrameLayout webFrame,
                             HwProgressBar progressBar, NewsWebViewWrapper wrapper) {

        super(obj, view, localFieldCount);
        this.webLayout = layout;
        this.frame = frame;
        this.notice = noticeview;
        this.recycler = recyclerview;
        this.swipeRefresh = refreshLayout;
        this.webFrame = webFrame;
        this.progressBar = progressBar;
        this.webView = wrapper;
    }
}
