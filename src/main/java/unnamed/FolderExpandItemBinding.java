package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.appmanager.presentation.ui.BusinessAppResourceView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of magic_library_folder_expand_item_layout (one app of an expanded folder): its name,
 * its icon view and the root row. AppResourceBinding is its implementation.
 */
public abstract class FolderExpandItemBinding extends ViewDataBinding {
  @NonNull
  public final HwTextView tvAppName;

  @NonNull
  public final BusinessAppResourceView appResourceView;

  @NonNull
  public final LinearLayout rootLayout;

  public FolderExpandItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwTextView tvAppName, BusinessAppResourceView appResourceView, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAppName = tvAppName;
    this.appResourceView = appResourceView;
    this.rootLayout = rootLayout;
  }
}
