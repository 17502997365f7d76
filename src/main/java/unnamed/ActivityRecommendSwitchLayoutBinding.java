/*
 * Binds activity_recommend_switch_layout. mapBindings walks the inflated tree once and fills a
 * three-slot array: slot 0 holds the tagged root, and slots 1 and 2 hold the toolbar container and
 * the switch. The private constructor casts those slots into fields. The layout observes nothing
 * and binds no values, so setVariable only stores the view model and executeBindings only clears
 * the dirty flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import com.hihonor.hiboard.R;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

/**
 * The binding of activity_recommend_switch_layout (RecommendSwitchActivity): the toolbar's container
 * over the personalized recommendation switch.
 */
public class ActivityRecommendSwitchLayoutBinding extends ViewDataBinding {
    /**
     * The one variable id that setVariable accepts; it returns false for any other id.
     */
    private static final int VIEWMODEL = 10;
    /**
     * Maps a view id to its slot in the array that mapBindings builds, so these views are found by
     * id rather than by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar_container, 1);
        sViewsWithIds.put(R.id.hw_switch, 2);
    }

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final FrameLayout toolbarContainer;

    @NonNull
    public final HwSwitch hwSwitch;

    @Nullable
    public ViewModel viewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityRecommendSwitchLayoutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // 3 is the array length: the root plus the two views mapped by id.
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private ActivityRecommendSwitchLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        this.toolbarContainer = (FrameLayout) bindings[1];
        this.hwSwitch = (HwSwitch) bindings[2];
        setRootTag(root);
        // Schedules the first pass. Until that pass runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == VIEWMODEL) {
            // The model is stored without a dirty bit or a rebind, because no view reads it.
            this.viewModel = (ViewModel) variable;
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
