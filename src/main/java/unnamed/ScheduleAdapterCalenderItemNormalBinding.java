/*
 * Data binding for a row layout. It looks up the title and time TextViews once, in the
 * constructor, and exposes them as fields for the caller to fill. It has no variables or observed
 * fields, so its binding pass does nothing but clear the dirty state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/** Binding for layout/schedule_adapter_calender_item_normal, one schedule row of the calendar card: its title and time; it binds no variable. */
public class ScheduleAdapterCalenderItemNormalBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView timeText;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ScheduleAdapterCalenderItemNormalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Both views are found by id a single time here; callers write to these fields directly
        // instead of searching the row again.
        titleText = root.findViewById(R.id.calender_item_title);
        timeText = root.findViewById(R.id.calender_item_time);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ScheduleAdapterCalenderItemNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScheduleAdapterCalenderItemNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attaching happens below, and only when
        // requested with a non-null parent.
        View root = inflater.inflate(R.layout.schedule_adapter_calender_item_normal, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ScheduleAdapterCalenderItemNormalBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids exist, so every setVariable call is refused with false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound from data, so a pass only marks the row as up to date.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough to mean "pending"; requestRebind then schedules the pass that
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writes, so a flag change on another thread is seen
            // here.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
