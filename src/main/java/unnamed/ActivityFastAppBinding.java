/*
 * Builds the quick-service settings binding by finding fourteen views by id and passing them to
 * SettingsBinding's constructor. The views go in as positional arguments, so the order of the
 * lookups has to line up with that constructor's parameters. The binding only stores the
 * PersonViewModel it is given. It keeps a dirty mask that reports a pending pass from construction
 * until executeBindings clears it.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hihonor.hiboard.feature_person.R;

/**
 * The binding that the person module's mapper makes for activity_fast_app, the quick-service
 * setting: it finds SettingsBinding's views by their ids and keeps the page's view model.
 */
public class ActivityFastAppBinding extends SettingsBinding {

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityFastAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Local field count 0 means no observables are tracked, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.blur_bottom_container),
                root.findViewById(R.id.fast_app_icon),
                root.findViewById(R.id.ll_fast_app_content),
                root.findViewById(R.id.fast_app_arrow),
                root.findViewById(R.id.fast_app_scroll),
                root.findViewById(R.id.fast_app_first_card),
                root.findViewById(R.id.fast_app_title),
                root.findViewById(R.id.hn_fast_app_blur_pattern),
                root.findViewById(R.id.hn_fast_app_top_pattern),
                root.findViewById(R.id.fast_app_second_card),
                root.findViewById(R.id.fast_app_switch_container),
                root.findViewById(R.id.fast_app_service_switch),
                root.findViewById(R.id.fast_app_summary),
                root.findViewById(R.id.fast_app_tool_bar_container));
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void setViewModel(@Nullable PersonViewModel personViewModel) {
        // viewModel is a field inherited from SettingsBinding. Storing it triggers no rebind.
        this.viewModel = personViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 10 carries the view model. Other ids return false, and a value of another type with
        // id 10 throws ClassCastException.
        if (10 != variableId) {
            return false;
        }
        setViewModel((PersonViewModel) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to run; the pass only clears the mask so hasPendingBindings
            // turns false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Marks one pending change and lets the base class schedule the pass.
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
