/*
 * Binds a weekly schedule layout that has no data variables. The constructor maps ten views, hands
 * them to WeekScheduleViewBinding and schedules one bind. executeBindings only clears the dirty
 * bits and setVariable stores nothing, so binding never changes any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.contentcard.myschedule.R;

public class WeekScheduleBinding extends WeekScheduleViewBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is the ConstraintLayout root, and these ids map to slots 1 to 9. The constructor
    // passes the views in the superclass's order, starting with slot 7 and ending with slot 0.
    sViewsWithIds.put(R.id.number_week, 1);
    sViewsWithIds.put(R.id.number_unit_week, 2);
    sViewsWithIds.put(R.id.this_week_schedule, 3);
    sViewsWithIds.put(R.id.schedule_description_week, 4);
    sViewsWithIds.put(R.id.bar_chart_view_space, 5);
    sViewsWithIds.put(R.id.bar_chart_view, 6);
    sViewsWithIds.put(R.id.bar_chart_line, 7);
    sViewsWithIds.put(R.id.sub_head_1, 8);
    sViewsWithIds.put(R.id.sub_head_2, 9);
  }

  public WeekScheduleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects 10 views from the root into an array and places the id-listed views at
    // their slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public WeekScheduleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[7]
        , (com.hihonor.contentcard.myschedule.presentation.view.BarChartView) bindings[6]
        , (android.widget.FrameLayout) bindings[5]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[1]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[4]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[8]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[9]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // The root's layout tag is cleared once its view has been mapped.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only dirty bit. Setting it keeps hasPendingBindings true until the next
        // bind clears it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any variable id is reported as set, even though nothing is stored.
    return true;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
