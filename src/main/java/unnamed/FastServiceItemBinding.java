/*
 * Binds a featured-service item: the constructor maps four views out of the root, casts them into
 * the superclass fields and schedules a first full bind. setService stores the model, sets bit 0x1
 * and requests a rebind. executeBindings later copies the service name into the title view. Dirty
 * bits live in mDirtyFlags under the instance lock, and each bind reads and clears them together.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_fastserviceapp.R;

public class FastServiceItemBinding extends FeaturedServiceBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views found by id go to slots 2 and 3. Slots 0 and 1 hold the exposure layout and the title,
    // which the constructor casts below.
    sViewsWithIds.put(R.id.fl_iv_container, 2);
    sViewsWithIds.put(R.id.iv_service_icon, 3);
  }

  public FastServiceItemBinding(@Nullable DataBindingComponent bindingComponent,
                                @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public FastServiceItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.hihonor.intelligent.widget.exposure.view.ExposureLinearLayout) bindings[0]
        , (android.widget.FrameLayout) bindings[2]
        , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[3]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[1]
        );
    this.exposureLayout.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means everything is dirty. It replaces any earlier bits, so the next bind
        // refreshes the title.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // Only this variable id is accepted and any other returns false. A value of another type fails
    // the cast.
    if (7012364 == variableId) {
      setService((com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService) variable);
    }
    else {
      variableSet = false;
         }
    return variableSet;
  }

  @Override
  public void setService(@Nullable com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService Service) {
    this.mService = Service;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7012364);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String serviceServiceName = null;
    com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService service = this.mService;

    // Mask 0x3 covers both the service bit and the full-invalidate bit. With no service bound, the
    // title is set to null.
    if ((dirtyFlags & 0x3L) != 0) {

        if (service != null) {
            // read service.ServiceName
            serviceServiceName = service.getServiceName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, serviceServiceName);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): service
    flag mapping end*/
}
