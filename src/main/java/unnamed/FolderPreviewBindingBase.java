/*
 * Holds the four views of a folder preview's placeholder layout as final fields, so a concrete
 * binding's constructor passes them in once and callers reach them by name. The base keeps no
 * other state.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.home.presentation.ui.folder.FolderPreviewContainer;

/**
 * Binding of magic_library_folder_preview_container (a folder card's loading placeholder): its
 * three placeholder cards and the container. FolderPreviewBinding is its implementation.
 */
public abstract class FolderPreviewBindingBase extends ViewDataBinding {
  @NonNull
  public final View placeholderCard1View;

  @NonNull
  public final View placeholderCard2View;

  @NonNull
  public final View placeholderCardView;

  @NonNull
  public final FolderPreviewContainer previewContainer;

  /**
   * Each view is stored as given, so the subclass must pass views that the inflated layout really
   * contains to honour the NonNull fields.
   */
  public FolderPreviewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View placeholderCard1View, View placeholderCard2View, View placeholderCardView,
      FolderPreviewContainer previewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderCard1View = placeholderCard1View;
    this.placeholderCard2View = placeholderCard2View;
    this.placeholderCardView = placeholderCardView;
    this.previewContainer = previewContainer;
  }
}
