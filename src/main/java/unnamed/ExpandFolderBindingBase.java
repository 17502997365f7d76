/*
 * Declares the expanded folder page's views as final fields of a data binding. The constructor
 * takes the binding component, the root, the count of observed fields and every view ready-made,
 * and it passes the first three to ViewDataBinding. The subclass finds the views, so this class
 * does no lookup, and each field stays the view it was given.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.ExpandFolderContentView;
import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.ExpandFolderIndicator;
import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.ExpandFolderView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of magic_library_folder_expand_home_layout (the expanded folder page): its views by id.
 * ExpandFolderBinding is its implementation.
 */
public abstract class ExpandFolderBindingBase extends ViewDataBinding {
  /**
   * Each field is set only in the constructor, from the parameter of the same name.
   */
  @NonNull
  public final HwImageView buttonDetail;

  @NonNull
  public final ExpandFolderContentView expandFolderContentLayout;

  @NonNull
  public final ExpandFolderIndicator expandFolderDivider;

  @NonNull
  public final HwTextView expandFolderTextTitle;

  @NonNull
  public final FrameLayout expandFolderTitleLayout;

  @NonNull
  public final ViewPager2 expandFolderViewPager;

  @NonNull
  public final FrameLayout expandFolderVpBackgroundReal;

  @NonNull
  public final ExpandFolderView expandFolderView;

  /**
   * Typed as a plain View, so only View methods are reachable through this field.
   */
  @NonNull
  public final View guideline;

  public ExpandFolderBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      HwImageView buttonDetail, ExpandFolderContentView expandFolderContentLayout,
      ExpandFolderIndicator expandFolderDivider, HwTextView expandFolderTextTitle,
      FrameLayout expandFolderTitleLayout, ViewPager2 expandFolderViewPager,
      FrameLayout expandFolderVpBackgroundReal, ExpandFolderView expandFolderView, View guideline) {
    // The base constructor has to run first; the fields are assigned after it and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDetail = buttonDetail;
    this.expandFolderContentLayout = expandFolderContentLayout;
    this.expandFolderDivider = expandFolderDivider;
    this.expandFolderTextTitle = expandFolderTextTitle;
    this.expandFolderTitleLayout = expandFolderTitleLayout;
    this.expandFolderViewPager = expandFolderViewPager;
    this.expandFolderVpBackgroundReal = expandFolderVpBackgroundReal;
    this.expandFolderView = expandFolderView;
    this.guideline = guideline;
  }
}
