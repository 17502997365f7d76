/*
 * Data binding for the extended service switches page, built with mapBindings instead of per-id
 * lookups. The static table maps six view ids to slots 1 to 6. mapBindings fills a seven-slot
 * array whose slot 0 is the root, and the private constructor casts each slot into its typed
 * field. The constructor ends with invalidateAll, so a rebind is requested as soon as the binding
 * exists.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import com.hihonor.hiboard.R;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

/**
 * The binding of activity_extend, the page of the extended service switches (ExtendActivity): the
 * plan, ads, notice, location and recommendation switches under the page's toolbar.
 */
public class ActivityExtendBinding extends ViewDataBinding {
    private static final int VIEWMODEL = 10;
    /**
     * Filled once when the class loads; each slot number here must match the array index read in
     * the private constructor, or a field gets the wrong view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content_layout, 1);
        sViewsWithIds.put(R.id.plan_switch, 2);
        sViewsWithIds.put(R.id.ads_switch, 3);
        sViewsWithIds.put(R.id.message_switch, 4);
        sViewsWithIds.put(R.id.location_switch, 5);
        sViewsWithIds.put(R.id.recommend_switch, 6);
    }

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final HwSwitch planSwitch;

    @NonNull
    public final HwSwitch adsSwitch;

    @NonNull
    public final HwSwitch messageSwitch;

    @NonNull
    public final HwSwitch locationSwitch;

    @NonNull
    public final HwSwitch recommendSwitch;

    @Nullable
    public ViewModel viewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityExtendBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // 7 is the array size: the root in slot 0 plus the six mapped views. The null means there
        // are no include layouts.
        this(component, root, mapBindings(component, root, 7, null, sViewsWithIds));
    }

    private ActivityExtendBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        // Slot 0 holds the root, so rootLayout is the root view cast to LinearLayout.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.planSwitch = (HwSwitch) bindings[2];
        this.adsSwitch = (HwSwitch) bindings[3];
        this.messageSwitch = (HwSwitch) bindings[4];
        this.locationSwitch = (HwSwitch) bindings[5];
        this.recommendSwitch = (HwSwitch) bindings[6];
        setRootTag(root);
        // Sets the dirty mask to 1 and requests a rebind; executeBindings later only resets it to
        // 0.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 10 is accepted. A non-ViewModel value with that id throws ClassCastException,
        // and null is stored as is.
        if (variableId == VIEWMODEL) {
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
