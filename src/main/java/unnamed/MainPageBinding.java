/*
 * Data binding for the main page layout: a service page root view holding a nested layout, two
 * nested containers, a recycler view container and a recycler view. The constructor maps the
 * layout into six view slots, passes five of them to the base class and keeps the root itself,
 * giving it a fixed string tag. With no variables, binding work reduces to toggling dirtyFlags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_mainpage.R;
import com.hihonor.intelligent.feature.mainpage.presentation.MainRecyclerView2;
import com.hihonor.intelligent.feature.mainpage.presentation.MainRecyclerViewContainer;
import com.hihonor.intelligent.feature.mainpage.presentation.ServicePageRootView;
import com.hihonor.intelligent.widget.HiBoardNestedContainer;
import com.hihonor.intelligent.widget.nestedscroll.NestedLinearLayout;

public class MainPageBinding extends MainPageBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Guarded by this: -1 until the constructor calls invalidateAll, then 1 while a rebind is
     * pending and 0 after executeBindings.
     */
    public long dirtyFlags;
    @NonNull
    public final ServicePageRootView servicePageRoot;

    public MainPageBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, INCLUDED_LAYOUTS, VIEWS_WITH_IDS));
    }

    public MainPageBinding(DataBindingComponent dataBindingComponent, View view, Object[] views) {
        // Slot 0 is the root and slots 1 to 5 follow VIEWS_WITH_IDS; the base constructor takes
        // them in the order 2, 1, 3, 4, 5, so the casts must track both the map and that parameter
        // order.
        super(dataBindingComponent, view, 0, (HiBoardNestedContainer) views[2], (NestedLinearLayout) views[1], (HiBoardNestedContainer) views[3], (MainRecyclerViewContainer) views[4], (MainRecyclerView2) views[5]);
        this.dirtyFlags = -1L;
        ServicePageRootView servicePageRootView = (ServicePageRootView) views[0];
        this.servicePageRoot = servicePageRootView;
        servicePageRootView.setTag("TAG_MAIN_CONTAINER");
        setRootTag(view);
        invalidateAll();
    }

    static {
        INCLUDED_LAYOUTS = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.feed_top_nested_layout, 1);
        VIEWS_WITH_IDS.put(R.id.feed_container, 2);
        VIEWS_WITH_IDS.put(R.id.info_flow_container, 3);
        VIEWS_WITH_IDS.put(R.id.main_page, 4);
        VIEWS_WITH_IDS.put(R.id.recyclerView, 5);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
