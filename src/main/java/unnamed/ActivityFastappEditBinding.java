/*
 * Abstract base that holds the quick-service edit page's nineteen views and three variables. A
 * concrete binding fills it by passing each view into the protected constructor. That constructor
 * forwards only the component, root and observed-field count to ViewDataBinding, and copies each
 * other argument into its same-named final field. The argument order therefore decides which view
 * lands in which field. Subclasses must supply setViewModel, and the presenter, countData and
 * viewModel fields are protected so they can read them.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.intelligent.feature.fastserviceapp.presentation.ui.CustomDrawOrderLayout2;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of layout/activity_fastapp_edit, the quick-service edit page (FastAppEditActivity),
 * whose implementation is HomeContentBinding: the cancel and the two confirm actions, the header
 * with the search entry, the user's own (DIY) grid, the category tabs and pages, and the notice.
 * Its variables are the presenter (the actions), the notice state and the view model.
 */
public abstract class ActivityFastappEditBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout startActionLayout;
    @NonNull
    public final RelativeLayout endActionLayout;
    @NonNull
    public final RelativeLayout bottomActionLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout diyAreaLayout;
    @NonNull
    public final HwViewPager viewPager;
    @NonNull
    public final CustomDrawOrderLayout2 categoryContent;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final RecyclerView permanentAppList;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout relativeSearch;
    @NonNull
    public final LinearLayout searchBar;
    @NonNull
    public final RelativeLayout topView;
    @NonNull
    public final LinearLayout searchContainer;
    @NonNull
    public final View subHead;
    @NonNull
    public final FrameLayout subTabContainer;
    @NonNull
    public final HwSubTabWidget subTabLayout;
    @NonNull
    public final HwTextView title;
    /**
     * Null until a subclass sets it; nothing in this class reads it.
     */
    @Nullable
    protected Presenter presenter;
    /**
     * Holds an Integer LiveData; this class neither observes nor reads it.
     */
    @Nullable
    protected LiveData<Integer> countData;
    @Nullable
    protected FastAppEditViewModel viewModel;

    /**
     * bindingComponent is typed Object and is passed as is to ViewDataBinding. localFieldCount
     * tells the base class how many observable fields the subclass will track.
     */
    protected ActivityFastappEditBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout startActionLayout, RelativeLayout endActionLayout, RelativeLayout bottomActionLayout,
            RelativeLayout contentLayout, LinearLayout rootLayout, LinearLayout diyAreaLayout, HwViewPager viewPager,
            CustomDrawOrderLayout2 categoryContent, NoticeView noticeView, RecyclerView permanentAppList,
            LinearLayout headerLayout, LinearLayout relativeSearch, LinearLayout searchBar, RelativeLayout topView,
            LinearLayout searchContainer, View subHead, FrameLayout subTabContainer, HwSubTabWidget subTabLayout,
            HwTextView title) {
        super(bindingComponent, root, localFieldCount);
        // Arguments are copied without null checks, so a null passed in ends up in a NonNull
        // field.
        this.startActionLayout = startActionLayout;
        this.endActionLayout = endActionLayout;
        this.bottomActionLayout = bottomActionLayout;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.diyAreaLayout = diyAreaLayout;
        this.viewPager = viewPager;
        this.categoryContent = categoryContent;
        this.noticeView = noticeView;
        this.permanentAppList = permanentAppList;
        this.headerLayout = headerLayout;
        this.relativeSearch = relativeSearch;
        this.searchBar = searchBar;
        this.topView = topView;
        this.searchContainer = searchContainer;
        this.subHead = subHead;
        this.subTabContainer = subTabContainer;
        this.subTabLayout = subTabLayout;
        this.title = title;
    }

    /**
     * Each subclass decides whether storing the view model also requests a rebind.
     */
    public abstract void setViewModel(@Nullable FastAppEditViewModel viewModel);
}
