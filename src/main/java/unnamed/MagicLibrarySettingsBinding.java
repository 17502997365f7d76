/*
 * Data binding for a layout of eleven views, gathered into a bindings array by view id and handed
 * to the superclass, with a view stub wrapped in a ViewStubProxy. Its only variable, the settings
 * view model, is stored but bound to no view, so executeBindings only clears the dirty flag and
 * runs the stub's own binding once the stub has been inflated.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.ViewModel;

import com.hihonor.magiclibrary.sdk.R;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class MagicLibrarySettingsBinding extends AbstractMagicLibrarySettingsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots of the bindings array built by mapBindings; slot 0 has no entry
        // here and the constructor casts it to LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.magic_library_setting_blur_pattern, 1);
        sViewsWithIds.put(R.id.magic_library_setting_top_blur_pattern, 2);
        sViewsWithIds.put(R.id.magic_library_setting_tool_bar_container, 3);
        sViewsWithIds.put(R.id.magic_library_setting_scroll, 4);
        sViewsWithIds.put(R.id.magic_library_ll_setting_content, 5);
        sViewsWithIds.put(R.id.magic_library_ll_general, 6);
        sViewsWithIds.put(R.id.tv_information_title, 7);
        sViewsWithIds.put(R.id.magic_library_folder_layout, 8);
        sViewsWithIds.put(R.id.folder_layout_stub, 9);
        sViewsWithIds.put(R.id.magic_library_blur_bottom_container, 10);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2, the only
     * bit this binding uses.
     */
    public long mDirtyFlags = -1L;

    public MagicLibrarySettingsBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 11 is the size of the bindings array, slots 0 to 10, matching the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public MagicLibrarySettingsBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange never reports a
        // change.
        super(bindingComponent, root, 0,
                new ViewStubProxy((ViewStub) bindings[9]),
                (HnBlurBottomContainer) bindings[10],
                (HnListCardLayout) bindings[8],
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[5],
                (HnBlurBasePattern) bindings[1],
                (LinearLayout) bindings[0],
                (HwScrollView) bindings[4],
                (FrameLayout) bindings[3],
                (HnBlurTopContainer) bindings[2],
                (HwTextView) bindings[7]);
        // Makes this binding the container of the stub proxy, so the binding created when the stub
        // inflates belongs to it.
        folderLayoutStub.setContainingBinding(this);
        generalLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind so that a first executeBindings pass is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1 before invalidateAll runs, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the settings view model id is accepted; any other id returns false so the caller
        // can tell the variable was not handled here.
        if (MagicLibraryBR.settingsViewModel == variableId) {
            setSettingsViewModel((ViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks this binding dirty from
        // here.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared before any work; the old value is not needed because no view here
            // depends on a variable.
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub has been inflated, and only then is there a nested
        // binding to execute.
        if (folderLayoutStub.getBinding() != null) {
            executeBindingsOn(folderLayoutStub.getBinding());
        }
    }

    @Override
    public void setSettingsViewModel(@Nullable ViewModel SettingsViewModel) {
        // Only stores the model; it sets no dirty flag and requests no rebind, since no view reads
        // it.
        this.mSettingsViewModel = SettingsViewModel;
    }
}
