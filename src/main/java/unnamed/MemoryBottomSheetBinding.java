/*
 * Holds typed references to the memory bottom sheet's views, which subclasses fill in through the
 * protected constructor. The static inflate method inflates the sheet layout with no parent and
 * returns the concrete DialogMemoryBottomSheetBinding. Callers receive it as this base type and
 * attach its root themselves.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.intelligent.feature.memory.view.detailpage.MemoryRecordLayout;
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetHostContainer;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;

/**
 * The binding of dialog_memory_bottom_sheet, the memory page's bottom sheet: the sheet (the root),
 * its host container and the memory record list inside it. DialogMemoryBottomSheetBinding binds it.
 */
public abstract class MemoryBottomSheetBinding extends ViewDataBinding {

    @NonNull
    public final BottomSheetHostContainer bottomSheetHostContainer;

    @NonNull
    public final HwBottomSheet memoryBottomSheet;

    @NonNull
    public final MemoryRecordLayout personMemory;

    protected MemoryBottomSheetBinding(Object component, View root, int localFieldCount,
            BottomSheetHostContainer bottomSheetHostContainer, HwBottomSheet memoryBottomSheet,
            MemoryRecordLayout personMemory) {
        // localFieldCount passes through to ViewDataBinding, which sizes its observable-field
        // tracking from it.
        super(component, root, localFieldCount);
        this.bottomSheetHostContainer = bottomSheetHostContainer;
        this.memoryBottomSheet = memoryBottomSheet;
        this.personMemory = personMemory;
    }

    @NonNull
    public static MemoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached, so its root gets no container
        // layout params until a caller adds it somewhere.
        return new DialogMemoryBottomSheetBinding((DataBindingComponent) null,
                inflater.inflate(R.layout.dialog_memory_bottom_sheet, null, false));
    }
}
