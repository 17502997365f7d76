/*
 * Inflates the tasks card and keeps each of its views in a public final field, found once in the
 * constructor. Both inflate overloads take the same path; the one-argument form passes no parent
 * and does not attach. The dirty flags are -1 at construction and 1 after invalidateAll. Either
 * value makes hasPendingBindings true until executeBindings sets them to 0.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/** Binding for layout/task_close_view, the card of tasks due today or tomorrow: their count, the first two with their times, and the button that opens the calendar's tasks; it binds no variable. */
public class TaskCloseViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final View firstDivider;

    @NonNull
    public final TextView firstTitle;

    @NonNull
    public final TextView firstTime;

    @NonNull
    public final View secondDivider;

    @NonNull
    public final TextView secondTitle;

    @NonNull
    public final TextView secondTime;

    @NonNull
    public final Button closeButton;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public TaskCloseViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields: nothing in the layout is observed, so onFieldChange is never given a
        // change to handle.
        super(bindingComponent, root, 0);
        container = root.findViewById(R.id.container);
        countText = root.findViewById(R.id.count_text);
        unitText = root.findViewById(R.id.unit_text);
        hintText = root.findViewById(R.id.hint_text);
        firstDivider = root.findViewById(R.id.first_divider);
        firstTitle = root.findViewById(R.id.first_title);
        firstTime = root.findViewById(R.id.first_time);
        secondDivider = root.findViewById(R.id.second_divider);
        secondTitle = root.findViewById(R.id.second_title);
        secondTime = root.findViewById(R.id.second_time);
        closeButton = root.findViewById(R.id.close_button);
        // Clears any tag the layout put on the root before setRootTag stores the binding in its
        // place.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static TaskCloseViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TaskCloseViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false, so the root view itself is returned. A given parent still
        // supplies layout params; with a null parent, the root's XML layout params are not
        // applied.
        View root = inflater.inflate(R.layout.task_close_view, parent, false);
        // The root is attached by hand only when attaching was asked for and a parent exists.
        // Asking to attach with a null parent just leaves the view detached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // Passes no DataBindingComponent, the same as the constructor receives when it is built
        // from a view directly.
        return new TaskCloseViewBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions to evaluate, so clearing the flags is the whole pass.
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
