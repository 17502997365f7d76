/*
 * Data binding for the card list page. It finds three views by id and holds an optional view model
 * without binding anything from it. Its only state is a dirty mask. The mask starts at -1, so
 * hasPendingBindings reports true before the first pass. invalidateAll sets it to 1 and asks the
 * base class to rebind, and executeBindings clears it to 0.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/** Binding for layout/activity_card_list: the card list page's background, its card grid and the toolbar's container. */
public class ActivityCardListBinding extends ViewDataBinding {
    @NonNull
    public final com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern background;

    @NonNull
    public final com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView cardListActivityRc;

    @NonNull
    public final FrameLayout toolbarContainer;

    @Nullable
    private Object viewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityCardListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A local field count of 0 means no observables are tracked, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        background = root.findViewById(R.id.background);
        cardListActivityRc = root.findViewById(R.id.card_list_activity_rc);
        toolbarContainer = root.findViewById(R.id.tool_bar_contain_layout);
        // Clears the view's plain tag; setRootTag then stores this binding on the root under its
        // own key.
        root.setTag(null);
        setRootTag(root);
    }

    /** The page's view model; the layout binds nothing from it. */
    public void setViewModel(@Nullable Object viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so even the view model must be set through setViewModel
        // directly.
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
        // requestRebind lets the base class schedule executeBindings instead of running it inline.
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
