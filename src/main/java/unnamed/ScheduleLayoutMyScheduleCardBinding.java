/*
 * Inflates the schedule_layout_my_schedule_card layout and holds its views for the caller. The
 * root serves as the bottom sheet, and the scroll view, recycler view and share view are found by
 * id beneath it. Nothing is bound through the binding: setVariable rejects every id and
 * executeBindings only clears the pending flag. Callers fill the list and attach handlers through
 * the public fields themselves.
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

import com.hihonor.contentcard.myschedule.presentation.view.ScheduleCustomNestedScrollView;
import com.hihonor.hiboard.R;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

/** Binding for layout/schedule_layout_my_schedule_card, the second page's schedule card: the bottom sheet, its share button and the scrolling schedule list; it binds no variable. */
public class ScheduleLayoutMyScheduleCardBinding extends ViewDataBinding {
    @NonNull
    public final HwBottomSheet bottomSheet;

    @NonNull
    public final ScheduleCustomNestedScrollView myScheduleCardNestedScrollView;

    @NonNull
    public final HwRecyclerView scheduleRecyclerView;

    @NonNull
    public final View shareImageView;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ScheduleLayoutMyScheduleCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout's root must be an HwBottomSheet; any other root type makes this cast throw
        // ClassCastException.
        bottomSheet = (HwBottomSheet) root;
        // Each child is looked up once here, under the root, by its id, and the final fields keep
        // these references for the binding's life.
        myScheduleCardNestedScrollView = root.findViewById(R.id.my_schedule_card_nestedScrollView);
        scheduleRecyclerView = root.findViewById(R.id.my_schedule_card_recycleView);
        shareImageView = root.findViewById(R.id.my_schedule_card_share);
        // Clears any tag the layout gave the root before setRootTag stores this binding on it, so
        // the binding can later be found from the view.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ScheduleLayoutMyScheduleCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScheduleLayoutMyScheduleCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.schedule_layout_my_schedule_card, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ScheduleLayoutMyScheduleCardBinding(null, root);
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
        // requestRebind lets the data binding library schedule executeBindings, which then zeroes
        // the flag that hasPendingBindings reads.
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
