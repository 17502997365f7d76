/*
 * Gives GuideDialogManager the mine guide's container, pager, dots and button, looked up once by
 * id when the binding is built. No variables or observables are bound, so the binding pass only
 * clears its flag. The root must be a RelativeLayout for the cast in the constructor to pass.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.view.View;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/layout_mine_guide_dialog as GuideDialogManager reads it: the mine page's guide
 * over the board, its pager, page dots and button.
 */
public class LayoutMineGuideDialogBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout dialogContainer;

    @NonNull
    public final HwViewPager viewPager;

    @NonNull
    public final HwDotsPageIndicator pageIndicator;

    @NonNull
    public final HwButton confirmButton;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * The constructor does not call invalidateAll; the flags start at -1, so a binding pass is
     * reported pending until executeBindings first runs.
     */
    public LayoutMineGuideDialogBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.dialogContainer = (RelativeLayout) root;
        this.viewPager = root.findViewById(R.id.vp_introduce_dialog);
        this.pageIndicator = root.findViewById(R.id.indicator_introduce);
        this.confirmButton = root.findViewById(R.id.conform_btn);
        setRootTag(root);
    }

    @NonNull
    public static LayoutMineGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached, with no parent, for the dialog to place.
        View root = inflater.inflate(R.layout.layout_mine_guide_dialog, null, false);
        return new LayoutMineGuideDialogBinding(null, root);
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
            // Replaces the flags with one bit; the pass that follows only resets them.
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
        // Built with local field count 0, so no field change can arrive.
        return false;
    }
}
