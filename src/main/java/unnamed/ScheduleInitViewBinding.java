/*
 * Inflates the schedule_init_view layout and keeps only its root; no data variable passes through
 * this binding. A caller inflates through a static method, then hands the showing view to
 * bindHandlers, which wires the root's click to it. The pending flag only records whether a rebind
 * is due: invalidateAll sets it and asks for one, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.contentcard.myschedule.presentation.view.ScheduleInitView;
import com.hihonor.hiboard.R;

/** Binding for layout/schedule_init_view, the schedule card before the calendar permission is given; a tap on it calls its view's handleClick(). */
public class ScheduleInitViewBinding extends ViewDataBinding {
    @Nullable
    private ScheduleInitView scheduleInitView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ScheduleInitViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ScheduleInitViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScheduleInitViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the root itself is returned (attaching would return the
        // parent), while the parent still supplies layout params; the root is added by hand below
        // only when attachToParent is set and a parent is given.
        View root = inflater.inflate(R.layout.schedule_init_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ScheduleInitViewBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /** Binds the layout's click to the view that shows it. */
    public void bindHandlers(@Nullable ScheduleInitView view) {
        scheduleInitView = view;
        // Passing null removes the listener; a later call replaces the listener with one for the
        // newly passed view.
        getRoot().setOnClickListener(view == null ? null : v -> view.handleClick());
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
