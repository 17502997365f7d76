/*
 * Holds direct references to the views of month_task_view, looked up by id on the inflated root,
 * for callers to fill in themselves. The layout declares no bindable variables, so setVariable
 * rejects every id and executeBindings only clears the dirty flags. The inflate overloads always
 * inflate detached, then add the root to the parent only when asked to.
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

import com.hihonor.contentcard.myschedule.presentation.view.TaskSummaryBarChart;
import com.hihonor.hiboard.R;

/** Binding for layout/month_task_view, last month's task summary: the count, and a labelled bar for each of the two largest task states; it binds no variable. */
public class MonthTaskViewBinding extends ViewDataBinding {
    /**
     * Not looked up by id: this is the root view itself, cast at construction.
     */
    @NonNull
    public final LinearLayout layoutTaskSummary;

    @NonNull
    public final TextView tvTaskNumber;

    @NonNull
    public final TextView tvTaskUnit;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvFirstLabel;

    @NonNull
    public final TaskSummaryBarChart barFirst;

    @NonNull
    public final TextView tvSecondLabel;

    @NonNull
    public final TaskSummaryBarChart barSecond;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * findViewById returns null for any id the inflated layout lacks.
     */
    public MonthTaskViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        layoutTaskSummary = (LinearLayout) root;
        tvTaskNumber = root.findViewById(R.id.tv_task_number);
        tvTaskUnit = root.findViewById(R.id.tv_task_unit);
        tvDescription = root.findViewById(R.id.tv_description);
        tvFirstLabel = root.findViewById(R.id.tv_first_label);
        barFirst = root.findViewById(R.id.bar_first);
        tvSecondLabel = root.findViewById(R.id.tv_second_label);
        barSecond = root.findViewById(R.id.bar_second);
        // The root's tag is cleared before setRootTag stores this binding on the root.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static MonthTaskViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MonthTaskViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed to inflate as false and applied by addView below, so a null
        // parent with attachToParent true returns a detached root.
        View root = inflater.inflate(R.layout.month_task_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new MonthTaskViewBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id returns false.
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
            // 0x1 is the only flag; requestRebind schedules executeBindings, which clears it
            // again.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This is true from construction, while the flags hold -1, until the first executeBindings
        // runs.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no field change ever triggers a rebind.
        return false;
    }
}
