package unnamed;

import android.view.View;
import com.hihonor.feed.exposure.view.ExposureLinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/layout_mine_privacy_bubble as MineFloorAdapter reads it: the layout that
 * the privacy tips helper fills with the privacy-change bubble.
 */
public class PrivacyBubbleBinding extends ViewDataBinding {
    @NonNull
    public final ExposureLinearLayout bubbleLayout;


    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public PrivacyBubbleBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.bubbleLayout = root.findViewById(R.id.dialog_privacy_view_container);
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
