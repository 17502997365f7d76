/*
 * Inflates the schedule_layout_task_card_item layout and looks up its task container under the
 * root. The position and item fields are plain public fields written directly, without
 * invalidateAll. Changing them therefore schedules no rebind, and executeBindings never reads
 * them. The binding's own pass only clears the pending flag, and setVariable accepts no variable
 * id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData;
import com.hihonor.hiboard.R;

/** Binding for layout/schedule_layout_task_card_item, the second page's to-do card: the container that takes one row per task; the holder sets the card's position and data. */
public class ScheduleLayoutTaskCardItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout taskContainer;

    public int position;

    @Nullable
    public SecondPageScheduleData item;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ScheduleLayoutTaskCardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Looked up once by id under the root; callers add their rows to this container.
        taskContainer = root.findViewById(R.id.task_container);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ScheduleLayoutTaskCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScheduleLayoutTaskCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; inflating unattached returns the root
        // itself, which is then added to the parent only when attachToParent is set and a parent
        // exists.
        View root = inflater.inflate(R.layout.schedule_layout_task_card_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ScheduleLayoutTaskCardItemBinding(null, root);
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
