/*
 * Binds an IFastApp item and a selected flag to its views: app name, icon, selection icon, corner
 * mark and a lazily inflated download icon. Setters record which input changed in mDirtyFlags and
 * request a rebind; executeBindings takes and clears the flags under the lock and updates only
 * views affected by the changed inputs. Bit 4 marks everything, so mask 5 means fastApp or all and
 * mask 6 means selected or all. The first pass after construction updates every view, since the
 * constructor ends with invalidateAll.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.hiboard.feature_fastapp.R;
import com.hihonor.intelligent.contract.fastapp.IFastApp;
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;

public class FastAppItemBinding5 extends FastAppItemBindingBase {
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // Dirty bits: 1 = fastApp, 2 = selected, 4 = rebind all
    public long mDirtyFlags;

    static {
        // These views are found by id; each number is its slot in the bindings array read by the
        // three-argument constructor.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.fastapp_icon_download, 3);
        sViewsWithIds.put(R.id.fastapp_icon_layout, 6);
        sViewsWithIds.put(R.id.fastapp_icon_cp, 7);
        sViewsWithIds.put(R.id.fastapp_icon_corner_cp, 8);
        sViewsWithIds.put(R.id.fastapp_name_cp, 9);
    }

    public FastAppItemBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten view slots are mapped from the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public void setFastApp(@Nullable IFastApp fastApp) {
        this.fastApp = fastApp;
        // The flags are read and cleared under this same lock in executeBindings.
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 8060929 is the property id that setVariable also routes to this setter.
        notifyPropertyChanged(8060929);
        super.requestRebind();
    }

    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8060931);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen in one locked step, so a change made during binding sets
            // new bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        IFastApp fastApp = this.fastApp;
        Boolean selected = this.selected;
        long fastAppDirty = dirtyFlags & 5L;
        String name = null;
        int cornerMarkVisibility = 0;
        boolean needShowDownloadIcon;
        boolean cornerMarkEmpty;
        int downloadIconVisibility;
        if (fastAppDirty != 0L) {
            String cornerMark = null;
            // A null fastApp leaves name and corner mark null and the download icon off, so the
            // name is cleared and both the corner mark and the download icon end up GONE.
            if (fastApp != null) {
                name = fastApp.name();
                cornerMark = fastApp.cornerMarkIcon();
                needShowDownloadIcon = fastApp.isNeedShowDownloadIcon();
            } else {
                needShowDownloadIcon = false;
            }
            dirtyFlags |= needShowDownloadIcon ? 4096L : 2048L;
            cornerMarkEmpty = TextUtils.isEmpty(cornerMark);
            // 0 and 8 are View.VISIBLE and View.GONE.
            downloadIconVisibility = needShowDownloadIcon ? 0 : 8;
            dirtyFlags |= cornerMarkEmpty ? 256L : 128L;
        } else {
            needShowDownloadIcon = false;
            cornerMarkEmpty = false;
            downloadIconVisibility = 0;
        }
        long selectedDirty = dirtyFlags & 6L;
        int selectedIconVisibility;
        int appIconVisibility;
        if (selectedDirty != 0L) {
            // safeUnbox turns a null selected into false, so an unset flag shows the app icon and
            // hides the selection icon.
            boolean isSelected = ViewDataBinding.safeUnbox(selected);
            dirtyFlags |= isSelected ? (16L | 64L) : (8L | 32L);
            selectedIconVisibility = isSelected ? 0 : 8;
            appIconVisibility = isSelected ? 8 : 0;
        } else {
            selectedIconVisibility = 0;
            appIconVisibility = 0;
        }
        // Example: a fastApp needing the download icon and having a corner mark shows the download
        // icon (0) and hides the mark (8); with no download icon and a non-empty mark, the mark
        // shows.
        if ((dirtyFlags & 5L) != 0L) {
            // The corner mark is hidden while the download icon shows or when there is no corner mark
            boolean hideCornerMark = needShowDownloadIcon || cornerMarkEmpty;
            dirtyFlags |= hideCornerMark ? 1024L : 512L;
            cornerMarkVisibility = hideCornerMark ? 8 : 0;
        }
        if ((dirtyFlags & 6L) != 0L) {
            this.selectedIcon.setVisibility(selectedIconVisibility);
            this.appIcon.setVisibility(appIconVisibility);
        }
        if ((dirtyFlags & 5L) != 0L) {
            this.cornerMarkIcon.setVisibility(cornerMarkVisibility);
            // Visibility is applied to the ViewStub only while it is not yet inflated.
            if (!this.downloadIconStub.isInflated()) {
                this.downloadIconStub.getViewStub().setVisibility(downloadIconVisibility);
            }
            TextViewBindingAdapter.setText(this.appName, name);
        }
        // Once inflated, the download icon's own binding is run in the same pass so it stays in
        // step with this one.
        if (this.downloadIconStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.downloadIconStub.getBinding());
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the all-ones value from the constructor, means a rebind is
            // pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 4 alone already covers every view.
            this.mDirtyFlags = 4;
        }
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // The constructor registers no observable fields (count 0), so no field change triggers a
        // rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids other than the two known ones return false so the caller knows the variable is not
        // handled here.
        if (8060929 == variableId) {
            setFastApp((IFastApp) variable);
        } else if (8060931 != variableId) {
            return false;
        } else {
            setSelected((Boolean) variable);
        }
        return true;
    }

    public FastAppItemBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The stub at slot 3 is wrapped in a ViewStubProxy so it can be inflated later and its
        // binding reached through the proxy.
        super(bindingComponent, root, 0, (ExposureConstraintLayout) bindings[0], (HwImageView) bindings[4], (RoundedImageView) bindings[1], (HwImageView) bindings[2], (HwImageView) bindings[8], (RoundedImageView) bindings[7], new ViewStubProxy((ViewStub) bindings[3]), (FrameLayout) bindings[6], (HwTextView) bindings[5], (HwTextView) bindings[9]);
        this.mDirtyFlags = -1;
        // Tags are cleared once the views are captured; setContainingBinding ties the stub's later
        // inflated layout to this binding.
        this.rootLayout.setTag(null);
        this.selectedIcon.setTag(null);
        this.appIcon.setTag(null);
        this.cornerMarkIcon.setTag(null);
        this.downloadIconStub.setContainingBinding(this);
        this.appName.setTag(null);
        super.setRootTag(root);
        invalidateAll();
    }
}
