/*
 * Binds the search screen layout without any expressions. The constructor maps the views into the
 * base class, clears the root layout's tag and tags the root. Dirty bit 2 marks a full invalidate.
 * executeBindings only zeroes the flags, so hasPendingBindings turns false after one pass. The
 * SearchViewModel variable is only stored.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hihonor.hiboard.feature_fastserviceapp.R;
import com.hihonor.intelligent.widget.searchview.view.CustomSearchView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

public class SearchBarBinding extends ActivitySearchBinding {
    @Nullable
    public static final IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    public long dirtyFlags;
	
    static {
        // Slots 1 to 5 come from view ids, and slot 0 is searchLayout, the only view whose tag is
        // cleared.
        VIEW_ID_MAP.put(R.id.search_parent, 1);
        VIEW_ID_MAP.put(R.id.back_layout, 2);
        VIEW_ID_MAP.put(R.id.btn_back, 3);
        VIEW_ID_MAP.put(R.id.search_view, 4);
        VIEW_ID_MAP.put(R.id.search_frame_layout, 5);
    }

    public SearchBarBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // The array has 6 slots, 0 to 5.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 6, INCLUDED_LAYOUTS, VIEW_ID_MAP));

    }
	public SearchBarBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0, ((LinearLayout) bindings[2]), ((HwImageView) bindings[3]), ((FrameLayout) bindings[5]), ((LinearLayout) bindings[0]), ((RelativeLayout) bindings[1]), ((CustomSearchView) bindings[4]));
        // All bits stay set only until invalidateAll at the end of the constructor replaces them
        // with 2.
        this.dirtyFlags = -1L;
    
        this.searchLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();

    }

    @Override
    public void executeBindings() {
        synchronized (this) {
        	this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
        	this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        boolean vm = true;
        // 10 is the only variable id this binding accepts; any other id returns false.
        if (10 == variableId) {
            setViewModel((SearchViewModel) obj);
        } else {
            vm = false;
        }
        return vm;
    }

    @Override
    public void setViewModel(@Nullable SearchViewModel viewModel) {
            // Sets no dirty bit and requests no rebind, because nothing in this layout is bound to
            // the view model.
            this.viewModel = viewModel;
	}

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
