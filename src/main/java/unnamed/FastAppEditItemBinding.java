/*
 * Finds the four views by id in the root and stores the FastApp given through setFastApp or
 * setVariable. On each binding pass it writes only that app's display name into the name view,
 * while the icon and foreground views are left for other code to fill. Each setter sets a dirty
 * bit and requests a rebind. executeBindings clears the flags and reads the app that is current at
 * that moment.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.feature_fastserviceapp.R;
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp;
import com.hihonor.intelligent.widget.exposure.view.ExposureLinearLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding for layout/fast_app_edit_item: a quick app on the edit page's category grid, its icon
 * (loaded by FastAppCategoryEditAdapter) under the foreground that marks it addable, over its
 * name, which the fastApp variable (id 7012356) binds.
 */
public class FastAppEditItemBinding extends ViewDataBinding {
    @NonNull
    public final ExposureLinearLayout fastAppIconView;
    @NonNull
    public final HwImageView iconHolder;
    @NonNull
    public final View viewForeground;
    @NonNull
    public final HwTextView fastappName;
    @Nullable
    protected FastApp mFastApp;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public FastAppEditItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange never has a field to react to.
        super(bindingComponent, root, 0);
        this.fastAppIconView = root.findViewById(R.id.fastapp_icon_layout);
        this.iconHolder = root.findViewById(R.id.fastapp_icon);
        this.viewForeground = root.findViewById(R.id.fastapp_background);
        this.fastappName = root.findViewById(R.id.fastapp_name);
        setRootTag(root);
    }

    public void setFastApp(@Nullable FastApp fastApp) {
        // The field is stored before the flag is set, so the rebind it triggers sees the new app.
        this.mFastApp = fastApp;
        // Guarded because the flags are read and reset from the binding pass as well as from
        // setters.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 7012356) {
            setFastApp((FastApp) variable);
            return true;
        }
        // Any other id returns false, telling the caller that this binding does not hold that
        // variable.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are reset before the app is read, so an app set during the pass marks the
            // binding dirty again and gets another pass.
            mDirtyFlags = 0;
        }
        FastApp fastApp = mFastApp;
        // A null app clears the name text.
        fastappName.setText(fastApp == null ? null : fastApp.getDisplayName());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, since the flags start as all bits set.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
