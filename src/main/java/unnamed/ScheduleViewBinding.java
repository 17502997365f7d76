/*
 * Inflates the schedule_view layout and gives callers direct references to the card's views, the
 * root among them, each found once by id. Callers set the texts and layouts themselves. No
 * variable or observable is bound, so setVariable and onFieldChange return false. The rebind pass
 * only clears the pending flag that invalidateAll sets.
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

/** Binding for layout/schedule_view, the schedule card: today's count, the next schedule and the add button; it binds no variable. */
public class ScheduleViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout scheduleCardLayout;

    @NonNull
    public final TextView tvTodaySchedule;

    @NonNull
    public final TextView tvScheduleNumber;

    @NonNull
    public final TextView tvScheduleUnit;

    @NonNull
    public final TextView tvScheduleDescription;

    @NonNull
    public final LinearLayout currentScheduleLayout;

    @NonNull
    public final TextView tvScheduleTitle;

    @NonNull
    public final TextView tvScheduleTime;

    @NonNull
    public final LinearLayout addScheduleLayout;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ScheduleViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout's root must be a LinearLayout; any other root type makes this cast throw
        // ClassCastException.
        scheduleCardLayout = (LinearLayout) root;
        tvTodaySchedule = root.findViewById(R.id.tv_today_schedule);
        tvScheduleNumber = root.findViewById(R.id.tv_schedule_number);
        tvScheduleUnit = root.findViewById(R.id.tv_schedule_unit);
        tvScheduleDescription = root.findViewById(R.id.tv_schedule_description);
        currentScheduleLayout = root.findViewById(R.id.current_schedule_layout);
        tvScheduleTitle = root.findViewById(R.id.tv_schedule_title);
        tvScheduleTime = root.findViewById(R.id.tv_schedule_time);
        addScheduleLayout = root.findViewById(R.id.add_schedule_layout);
        // Clears any tag the layout put on the root, so setRootTag can store this binding there
        // for lookup from the view.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ScheduleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScheduleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the root, not the parent, comes back; the parent only provides
        // layout params, and the root is attached by hand when attachToParent is set and a parent
        // exists.
        View root = inflater.inflate(R.layout.schedule_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ScheduleViewBinding(null, root);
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
            // Sets one bit only; any non-zero value keeps hasPendingBindings true until
            // executeBindings writes 0.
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
