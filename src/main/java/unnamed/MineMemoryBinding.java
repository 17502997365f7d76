package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import com.hihonor.feed.exposure.view.ExposureFrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/layout_mine_memory as MineFloorAdapter reads it: the memory card's exposure
 * layout and the frame that holds the content card's view.
 */
public class MineMemoryBinding extends ViewDataBinding {
    @NonNull
    public final ExposureFrameLayout exposeLayout;

    @NonNull
    public final FrameLayout viewDetail;


    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public MineMemoryBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.exposeLayout = root.findViewById(R.id.memory_card_layout);
        this.viewDetail = root.findViewById(R.id.view_detail);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
}
