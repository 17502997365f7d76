/*
 * A data binding that only holds the task card's views. It looks each view up by id once, in the
 * constructor. Its binding pass has nothing to write, so all it does is clear the dirty state that
 * invalidateAll raises.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/** Binding for layout/task_view, the task card: the count of open tasks and the first two of them; it binds no variable. */
public class TaskViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout taskCardLayout;

    @NonNull
    public final TextView tvTaskNumber;

    @NonNull
    public final TextView tvTaskUnit;

    @NonNull
    public final TextView tvTaskText;

    @NonNull
    public final LinearLayout taskListLayout;

    @NonNull
    public final LinearLayout topTaskLayout;

    @NonNull
    public final TextView tvTopTaskTitle;

    @NonNull
    public final TextView tvTopTaskDate;

    @NonNull
    public final LinearLayout bottomTaskLayout;

    @NonNull
    public final TextView tvBottomTaskTitle;

    @NonNull
    public final TextView tvBottomTaskDate;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public TaskViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The zero declares no observable local fields, which fits onFieldChange answering false.
        super(bindingComponent, root, 0);
        // The layout's root is itself the card layout; if the root's type changes, this cast
        // throws a ClassCastException.
        taskCardLayout = (LinearLayout) root;
        tvTaskNumber = root.findViewById(R.id.tv_task_number);
        tvTaskUnit = root.findViewById(R.id.tv_task_unit);
        tvTaskText = root.findViewById(R.id.tv_task_text);
        taskListLayout = root.findViewById(R.id.task_list_layout);
        topTaskLayout = root.findViewById(R.id.top_task_layout);
        tvTopTaskTitle = root.findViewById(R.id.tv_top_task_title);
        tvTopTaskDate = root.findViewById(R.id.tv_top_task_date);
        bottomTaskLayout = root.findViewById(R.id.bottom_task_layout);
        tvBottomTaskTitle = root.findViewById(R.id.tv_bottom_task_title);
        tvBottomTaskDate = root.findViewById(R.id.tv_bottom_task_date);
        // Clearing the root's tag lets setRootTag store the binding there, so the binding can
        // later be found from the view.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static TaskViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TaskViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root the parent's layout
        // params; when an attach is asked for, it is done by hand just below.
        View root = inflater.inflate(R.layout.task_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new TaskViewBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass only clears the flags. hasPendingBindings then answers
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later frame rather than running it now.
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
