package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.widget.searchview.view.CustomSearchView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding of activity_search, the search page (SearchBarBinding fills it): the back button and its
 * layout, the results' frame (contentLayout), the root, the title row and the search box; the
 * layout's variable is the page's SearchViewModel.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout backLayout;
    @NonNull
    public final HwImageView btnBack;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final CustomSearchView searchView;
    @Nullable
    protected SearchViewModel viewModel;

    protected ActivitySearchBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout backLayout, HwImageView btnBack, FrameLayout contentLayout, LinearLayout searchLayout,
            RelativeLayout titleLayout, CustomSearchView searchView) {
        super(bindingComponent, root, localFieldCount);
        this.backLayout = backLayout;
        this.btnBack = btnBack;
        this.contentLayout = contentLayout;
        this.searchLayout = searchLayout;
        this.titleLayout = titleLayout;
        this.searchView = searchView;
    }

    public abstract void setViewModel(@Nullable SearchViewModel viewModel);

    @Nullable
    public SearchViewModel getViewModel() {
        return viewModel;
    }
}
