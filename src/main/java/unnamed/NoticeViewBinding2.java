/*
 * Data-binding holder for a layout with three linear layouts, a notice view, a recycler view, two
 * text views and a bindable search view model. The constructor stores each view reference it is
 * passed. The view model is not set there, so it stays null until something assigns it.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.NoticeView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class NoticeViewBinding2 extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final NoticeView notice;
    @Bindable
    public SearchViewModel2 viewModel;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final HwRecyclerView recyclerView;
    @NonNull
    public final HwTextView titleText;
    @NonNull
    public final HwTextView subtitleText;

    public NoticeViewBinding2(Object obj, View view, int i, LinearLayout linearLayout, LinearLayout linearLayout2, NoticeView noticeView,
                                 LinearLayout linearLayout3, HwRecyclerView hwRecyclerView, HwTextView hwTextView, HwTextView hwTextView2) {
        // The first three arguments go unchanged to ViewDataBinding; the remaining seven are
        // stored in parameter order.
        super(obj, view, i);
        this.container = linearLayout;
        this.headerLayout = linearLayout2;
        this.notice = noticeView;
        this.footerLayout = linearLayout3;
        this.recyclerView = hwRecyclerView;
        this.titleText = hwTextView;
        this.subtitleText = hwTextView2;
    }
}
