/*
 * Binds one fast app list item from two variables. The editing flag uses dirty bit 1, the fastApp
 * value uses bit 2, and a full invalidate uses bit 4. Each setter stores its value, sets its bit
 * under the lock, notifies and requests a rebind. executeBindings then takes and clears the bits
 * and updates only the views whose inputs changed. Editing picks which of the two icons is
 * visible, and fastApp supplies the icon URL and the display name.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.hiboard.feature_fastserviceapp.R;
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp;
import com.hihonor.intelligent.widget.exposure.view.ExposureLinearLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class FastAppItemBinding4 extends FastAppItemBindingBase {
    @Nullable
    public static final IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        // Maps view ids to slots in the bindings array the constructor reads. For example,
        // edit_state goes to slot 5, which becomes the first HwImageView handed to super. Slots 0
        // to 3 are not in this map and hold the views whose tags are cleared below.
        VIEW_ID_MAP.put(R.id.edit_state, 5);
        VIEW_ID_MAP.put(R.id.permanent_bottom, 7);
        VIEW_ID_MAP.put(R.id.fast_app_desc, 6);
        VIEW_ID_MAP.put(R.id.fastapp_icon_layout, 4);
    }

    public long dirtyFlags;
    public FastAppItemBinding4(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // The array has 8 slots, 0 to 7, matching the highest index the other constructor casts.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 8, INCLUDED_LAYOUTS, VIEW_ID_MAP));

    }
	public FastAppItemBinding4(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; this binding observes none, which is why
        // onFieldChange never reports a change.
        super(dataBindingComponent, root, 0, ((HwImageView) bindings[5]), ((ExposureLinearLayout) bindings[0]), ((RelativeLayout) bindings[6]), ((HwImageView) bindings[2]), ((HwImageView) bindings[1]), ((RelativeLayout) bindings[4]), ((HwTextView) bindings[3]), ((RelativeLayout) bindings[7]));
        // All bits stay set only until invalidateAll at the end of the constructor replaces them
        // with 4.
        this.dirtyFlags = -1L;
    
        // Tags are cleared on the views that expressions drive, and setRootTag links the root view
        // to this binding.
        this.itemLayout.setTag((Object) null);
        this.editingIcon.setTag((Object) null);
        this.fastAppIcon.setTag((Object) null);
        this.fastAppName.setTag((Object) null);
        setRootTag(root);
        invalidateAll();

    }

    @Override
    public void executeBindings() {
    	// The bits are copied and zeroed together under the lock, so a setter running during this
    	// pass marks its bit for the next pass instead of losing it.
    	long dirtyFlags = 0;
        synchronized (this) {
        	dirtyFlags = this.dirtyFlags;
        	this.dirtyFlags = 0;
        }
    	boolean android_databinding_viewDataBinding_safeUnbox;
        Boolean editing = this.editing;
    	int editingIconVisibility = 0;
        int iconVisibility = 0;
        String android_databinding_viewDataBindingfastApp_getDisplayName = null;
    	FastApp fastApp = this.fastApp;
        String android_databinding_viewDataBindingfastApp_getPicIconSmallUrl = null;
        // Mask 5 is bit 1 (editing) or bit 4 (full invalidate). safeUnbox turns a null editing
        // value into false, so null shows the app icon and hides the editing icon.
        if ((dirtyFlags & 5) != 0) {
            android_databinding_viewDataBinding_safeUnbox = ViewDataBinding.safeUnbox(editing);
        	if ((dirtyFlags & 5) != 0) {
                if (android_databinding_viewDataBinding_safeUnbox) {
                	dirtyFlags |= 16;
                    	dirtyFlags |= 64;
                }
                else {
                	dirtyFlags |= 8;
                    	dirtyFlags |= 32;
                }
            }
            // While editing the app icon is hidden and the editing icon is shown
            if (android_databinding_viewDataBinding_safeUnbox) {
                // 8 is View.GONE and 0 is View.VISIBLE, so editing true gives the app icon 8 and
                // the editing icon 0, and false gives the reverse.
                iconVisibility = 8;
            }
            else {
                iconVisibility = 0;
            }
            if (android_databinding_viewDataBinding_safeUnbox) {
                editingIconVisibility = 0;
            }
            else {
                editingIconVisibility = 8;
            }
        }
    	// Mask 6 is bit 2 (fastApp) or bit 4. A null fastApp leaves both strings null, and they
    	// are still passed to the image and text adapters below.
    	if (((dirtyFlags & 6) != 0) && fastApp != null) {
            android_databinding_viewDataBindingfastApp_getPicIconSmallUrl = fastApp.getPicIconSmallUrl();
            android_databinding_viewDataBindingfastApp_getDisplayName = fastApp.getDisplayName();
        }
    	if ((dirtyFlags & 5) != 0) {
            this.editingIcon.setVisibility(editingIconVisibility);
            this.fastAppIcon.setVisibility(iconVisibility);
        }
    	if ((dirtyFlags & 6) != 0) {
            HwImageView iconView = this.fastAppIcon;
            // The same drawable resource is loaded twice, once from each view's context, for the
            // two drawable arguments.
            ImageBindingAdapters.bindImage(iconView, android_databinding_viewDataBindingfastApp_getPicIconSmallUrl, AppCompatResources.getDrawable(iconView.getContext(), R.drawable.shape_fast_service_app_bg), AppCompatResources.getDrawable(this.fastAppIcon.getContext(), R.drawable.shape_fast_service_app_bg), false, true, 0.0f);
            TextViewBindingAdapter.setText(this.fastAppName, android_databinding_viewDataBindingfastApp_getDisplayName);
        }
    }

    @Override
    public void setEditing(@Nullable Boolean value) {
        // The field is stored before the bit is set, so the later executeBindings always reads the
        // new value.
        this.editing = value;
        synchronized (this) {
        	this.dirtyFlags |= 1;
        }
        // This id must match the one setVariable tests for editing.
        notifyPropertyChanged(7012359);
        super.requestRebind();
    }

    public void setFastApp(@Nullable FastApp value) {
        this.fastApp = value;
        synchronized (this) {
        	this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(7012356);
        super.requestRebind();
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
        	// Plain assignment, not OR: 4 falls inside both masks, so every view is refreshed and
        	// earlier pending bits add nothing.
        	this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Returns true only for the two ids tested here; any other id is ignored and returns
        // false.
        boolean fastApp = true;
        if (7012359 == variableId) {
            setEditing((Boolean) obj);
        } else if (7012356 == variableId) {
            setFastApp((FastApp) obj);
        } else {
            fastApp = false;
        }
        return fastApp;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
