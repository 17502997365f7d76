/*
 * Data-binding class for the function card layout, with six mapped views and no bound variables.
 * The array built by mapBindings is cast slot by slot into the base class's view fields.
 * mDirtyFlags records whether a rebind is pending: invalidateAll sets it and requests a rebind,
 * and executeBindings only clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_minepage.R;
import com.hihonor.intelligent.widget.exposure.view.ExposureFrameLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class FunctionCardBinding extends FunctionCardBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_top, 1);
        sViewsWithIds.put(R.id.card_title, 2);
        sViewsWithIds.put(R.id.card_more_layout, 3);
        sViewsWithIds.put(R.id.more, 4);
        sViewsWithIds.put(R.id.view_detail, 5);
    }

    /**
     * -1 marks all bits dirty until invalidateAll in the constructor narrows it to 1.
     */
    public long mDirtyFlags = -1L;

    public FunctionCardBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, includedLayouts, sViewsWithIds));
    }

    public FunctionCardBinding(DataBindingComponent component, View root, Object[] objectArr) {
        // The argument order differs from the slot order: slot 3 (card_more_layout) comes before
        // slot 2 (card_title) and slot 1 (ll_top). Changing either side alone would assign the
        // wrong views or fail the casts.
        super(component, root, 0, (RelativeLayout) objectArr[0], (ExposureFrameLayout) objectArr[3], (HwTextView) objectArr[2], (LinearLayout) objectArr[1], (HwTextView) objectArr[4], (View) objectArr[5]);
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
