/*
 * Binds a schedule card, a container with a text view, to a position and a schedule data object,
 * and reports clicks on either view to that data. Each setter stores its value, sets a dirty bit
 * under the object lock, notifies the property and requests a rebind. executeBindings acts only on
 * the full-rebind bit, which attaches the two click listeners. Clicks read position and
 * scheduleData when they happen, so later setter calls take effect without any view update.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.contentcard.myschedule.R;
import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData;
import com.hihonor.contentcard.myschedule.presentation.ui.widget.ScheduleCardContainerLinearLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class SecondPageScheduleCardBinding extends ScheduleCardBindingBase implements TaskClickListenerImpl.OnTaskClickListener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The calenderItemContainer layout fills slot 2; the second constructor reads slot 0 as
        // the root container and slot 1 as the text view.
        sViewsWithIds.put(R.id.calenderItemContainer, 2);
    }

    @NonNull
    public final ScheduleCardContainerLinearLayout container;
    @Nullable
    public final android.view.View.OnClickListener containerClickListener;
    @Nullable
    public final android.view.View.OnClickListener textClickListener;
    /**
     * Bit 1 marks the position, bit 2 the schedule data and bit 4 a full rebind; invalidateAll in
     * the constructor replaces the -1 start value with 4.
     */
    public long dirtyFlags = -1L;

    public SecondPageScheduleCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public SecondPageScheduleCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout)bindings[2], (HwTextView)bindings[1]);
        this.container = (ScheduleCardContainerLinearLayout)bindings[0];
        this.container.setTag((Object)null);
        this.textView.setTag((Object)null);
        this.setRootTag(root);
        // The ids 1 and 2 match the cases in _internalCallbackOnClick. Both listeners exist before
        // invalidateAll, so the first executeBindings can attach them.
        this.containerClickListener = new TaskClickListenerImpl(this, 1);
        this.textClickListener = new TaskClickListenerImpl(this, 2);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only for the position and schedule data ids; any other id returns false and
     * changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.position == variableId) {
            // The value is unboxed for the int setter, so a null value, or one that is not an
            // Integer, throws.
            this.setPosition((Integer)variable);
        } else {
            if (BR.scheduleData != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setScheduleData((SecondPageScheduleData)variable);
        }

        return variableSet;
    }

    @Override
    public void setScheduleData(@Nullable SecondPageScheduleData scheduleData) {
        this.scheduleData = scheduleData;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.scheduleData);
        super.requestRebind();
    }

    public void setPosition(int position) {
        this.position = position;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Bits 1 and 2 cause no view work, because click handling reads the fields directly.
        if ((dirtyFlags & 4L) != 0L) {
            this.container.setOnClickListener(this.containerClickListener);
            this.textView.setOnClickListener(this.textClickListener);
        }

    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean scheduleDataJavaLangObjectNull = false;
        int positionInteger;
        SecondPageScheduleData androidDatabindingCollectionsSorted0;
        // Both cases do the same thing. With non-null schedule data, they report the click with
        // the clicked view and the current position; with null data, the click is ignored. Any
        // other source id does nothing.
        switch(sourceId) {
            case 1:
                positionInteger = this.position;
                androidDatabindingCollectionsSorted0 = this.scheduleData;
                scheduleDataJavaLangObjectNull = androidDatabindingCollectionsSorted0 != null;
                if (scheduleDataJavaLangObjectNull) {
                    androidDatabindingCollectionsSorted0.reportScheduleCardClick(callbackArg_0, positionInteger);
                }
                break;
            case 2:
                positionInteger = this.position;
                androidDatabindingCollectionsSorted0 = this.scheduleData;
                scheduleDataJavaLangObjectNull = androidDatabindingCollectionsSorted0 != null;
                if (scheduleDataJavaLangObjectNull) {
                    androidDatabindingCollectionsSorted0.reportScheduleCardClick(callbackArg_0, positionInteger);
                }
        }

    }

    
}
