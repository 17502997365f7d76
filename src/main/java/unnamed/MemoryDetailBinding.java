/*
 * A data binding for the memory detail page with no bound variables. mapBindings fills a 16-slot
 * array: slot 0 is the root and slots 1 to 15 are the tagged views. Slots 1 to 15 go to the
 * superclass constructor in a fixed order, and the root is kept here as mboundView0. A dirty flag
 * tracks pending rebinding, and executeBindings only clears it because there are no expressions to
 * evaluate.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_memory.R;
import com.hihonor.intelligent.feature.memory.view.detailpage.RecordHeightLinearLayout;
import com.hihonor.intelligent.feature.memory.view.detailpage.StreamTextView;

public class MemoryDetailBinding extends BaseDataBinding{
    /**
     * Starting at -1 (all bits set) makes the binding report pending work until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1;

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each number is the bindings slot mapBindings fills for that id; slot 0 is left for the
        // root.
        sViewsWithIds.put(R.id.memory_title, 1);
        sViewsWithIds.put(R.id.day_or_month_title, 2);
        sViewsWithIds.put(R.id.share_tv_time, 3);
        sViewsWithIds.put(R.id.share_tv_xq, 4);
        sViewsWithIds.put(R.id.week_title, 5);
        sViewsWithIds.put(R.id.memory_weekly_data_start, 6);
        sViewsWithIds.put(R.id.memory_weekly_week_start, 7);
        sViewsWithIds.put(R.id.memory_arrow, 8);
        sViewsWithIds.put(R.id.memory_weekly_date_end, 9);
        sViewsWithIds.put(R.id.memory_weekly_week_end, 10);
        sViewsWithIds.put(R.id.share_tv_name, 11);
        sViewsWithIds.put(R.id.ll_ai_answer, 12);
        sViewsWithIds.put(R.id.fl_text_images, 13);
        sViewsWithIds.put(R.id.tv_ai_answer, 14);
        sViewsWithIds.put(R.id.fl_images, 15);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;

    public MemoryDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root plus the 15 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public MemoryDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters, not slot numbers. For example, slot 2
        // (day_or_month_title) comes first and slot 15 (fl_images) second.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[2]
                , (FrameLayout) bindings[15]
                , (FrameLayout) bindings[13]
                , (RecordHeightLinearLayout) bindings[12]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[7]
                , (TextView) bindings[11]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (StreamTextView) bindings[14]
                , (RelativeLayout) bindings[5]
        );
        // The root is taken from slot 0 and kept here rather than passed to the superclass.
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and ignored, because this layout declares none.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing to evaluate, so running bindings only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that executeBindings and invalidateAll use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 0; requestRebind then schedules executeBindings to clear it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never asks for a rebind.
        return false;
    }

}
