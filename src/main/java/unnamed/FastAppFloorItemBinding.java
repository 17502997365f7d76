/*
 * Binds a quick-app floor cell from its six views, found by id. Two variables come in through
 * setVariable: fastApp and itemLongClickable. Either one sets the same dirty bit and requests a
 * rebind. The pass then sets the name text from the app and the root's long-click state from the
 * flag. The icon, corner and cp views are only exposed here, for other code to fill.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_fastapp.BR;
import com.hihonor.hiboard.feature_fastapp.R;
import com.hihonor.intelligent.contract.fastapp.IFastApp;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of layout/adapter_fastapp_floor_item, a cell of the quick-app floor (FastAppItemAdapter):
 * the variable fastApp gives the name, itemLongClickable whether the cell takes long presses.
 */
public class FastAppFloorItemBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView fastappIcon;
    @NonNull
    public final HwImageView fastappIconCp;
    @NonNull
    public final HwImageView fastappIconCorner;
    @NonNull
    public final HwImageView fastappIconCornerCp;
    @NonNull
    public final HwTextView fastappName;
    @NonNull
    public final HwTextView fastappNameCp;

    @Nullable
    private IFastApp fastApp;
    private boolean itemLongClickable;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public FastAppFloorItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        fastappIcon = root.findViewById(R.id.fastapp_icon);
        fastappIconCp = root.findViewById(R.id.fastapp_icon_cp);
        fastappIconCorner = root.findViewById(R.id.fastapp_icon_corner);
        fastappIconCornerCp = root.findViewById(R.id.fastapp_icon_corner_cp);
        fastappName = root.findViewById(R.id.fastapp_name);
        fastappNameCp = root.findViewById(R.id.fastapp_name_cp);
        setRootTag(root);
    }

    @NonNull
    public static FastAppFloorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added by hand. With attachToParent set but no parent,
        // the root stays unattached.
        View root = inflater.inflate(R.layout.adapter_fastapp_floor_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FastAppFloorItemBinding bind(@NonNull View root) {
        // No DataBindingComponent is used, so the generated binding adapters are not involved.
        return new FastAppFloorItemBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids are compared with the generated BR constants. Any other id is refused and leaves the
        // flags unchanged.
        if (variableId == BR.fastApp) {
            fastApp = (IFastApp) variable;
        } else if (variableId == BR.itemLongClickable) {
            // Anything but Boolean.TRUE, including null or a non-Boolean, turns long presses off.
            itemLongClickable = Boolean.TRUE.equals(variable);
        } else {
            return false;
        }
        // Both variables share bit 0x1, so a change to either one rebinds both the name and the
        // long-click state.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the fields are read, so a set that races with the pass schedules
            // another pass.
            mDirtyFlags = 0;
        }
        // A null app gives the name view null text.
        fastappName.setText(fastApp == null ? null : fastApp.name());
        getRoot().setLongClickable(itemLongClickable);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // After invalidateAll the flags are non-zero, so hasPendingBindings reports true until
            // the next pass.
            mDirtyFlags = 0x2L;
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
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }
}
