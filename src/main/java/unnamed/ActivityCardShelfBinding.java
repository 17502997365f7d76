package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/** Binding for layout/activity_card_shelf: the card shelf page's background, the frame that takes the card service view and the toolbar's container; it binds no variable. */
public class ActivityCardShelfBinding extends ViewDataBinding {
    @NonNull
    public final com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern background;

    @NonNull
    public final FrameLayout launchFrame;

    @NonNull
    public final FrameLayout toolbarContainer;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityCardShelfBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        background = root.findViewById(R.id.background);
        launchFrame = root.findViewById(R.id.launch_frame);
        toolbarContainer = root.findViewById(R.id.tool_bar_contain_layout);
        root.setTag(null);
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
