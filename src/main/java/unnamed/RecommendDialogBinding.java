/*
 * Data-binding base for the recommend dialog layout. It exposes the bottom sheet, confirm and
 * cancel buttons, button container and recycler view as final fields, plus a bindable view-model
 * property. The static inflate methods build the binding from the layout resource through
 * ViewDataBinding.inflateInternal with no parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hiboard.feature_card.R;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.hihonor.uikit.hwbutton.widget.HwButton;

public abstract class RecommendDialogBinding extends ViewDataBinding {
  @NonNull
  public final HwBottomSheet bottomSheet;

  @NonNull
  public final HwButton confirmButton;

  @NonNull
  public final HwButton cancelButton;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bindable view model; setViewData is implemented by the concrete subclass to push it into the
   * bound views.
   */
  @Bindable
  public RecommendDialogViewModel viewData;

  public RecommendDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwBottomSheet bottomSheet, HwButton confirmButton, HwButton cancelButton,
      LinearLayout buttonContainer, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.buttonContainer = buttonContainer;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewData(@Nullable RecommendDialogViewModel viewData);

  @NonNull
  public static RecommendDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component configured in DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecommendDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the root view comes back detached and the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<RecommendDialogBinding>inflateInternal(inflater, R.layout.layout_recommend_dialog, null, false, component);
  }
}
