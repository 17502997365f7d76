/*
 * Binds the hot list card layout by finding its views once and handing them to the
 * HotlistCardBinding base, with the included header wrapped in its own HotListCardTitleBinding.
 * The binding declares no variables and observes no fields, so its only state is the
 * pending-rebind flag that invalidateAll sets and executeBindings clears.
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

import com.hihonor.hiboard.feature_hot_list_card.R;
import com.hihonor.intelligent.feature.hotlistcard.presentation.ui.view.CustomViewConstrainLayout;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * The data-binding implementation of hot_list_card_layout (see [HotlistCardBinding]); the header
 * that the layout includes is bound by its own [HotListCardTitleBinding].
 */
public class HotListCardLayoutBinding extends HotlistCardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id maps to its slot in the array that mapBindings returns; slot 0 is left for the
        // root, which the constructor reads as the FrameLayout.
        sViewsWithIds.put(R.id.hot_list_card_bg, 1);
        sViewsWithIds.put(R.id.hot_list_card_small_no_data, 2);
        sViewsWithIds.put(R.id.title_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    private long mDirtyFlags = -1;

    public HotListCardLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 covers slot 0 and the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HotListCardLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the header's root, so a second binding is built over it instead of casting it
        // to a view of this layout.
        super(bindingComponent, root, 0, (FrameLayout) bindings[0],
                (CustomViewConstrainLayout) bindings[1], (LinearLayout) bindings[2],
                new HotListCardTitleBinding(bindingComponent, (View) bindings[3]),
                (HwRecyclerView) bindings[4]);
        root.setTag(null);
        setRootTag(root);
        // A bind is pending from construction, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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
