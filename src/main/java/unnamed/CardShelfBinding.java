/*
 * Holds typed references to the views of a card shelf layout and its bindable list view model. The
 * constructor passes the binding component, root and local field count to ViewDataBinding and
 * keeps the five views in final fields, so they never change after construction.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.NoticeView;
import com.hihonor.intelligent.feature.cardshelf.presentation.model.CardListViewModel;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

public abstract class CardShelfBinding extends ViewDataBinding {

  @NonNull
  public final HnBlurBasePattern blurPattern;

  @NonNull
  public final HwRecyclerView recyclerView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final NoticeView noticeView;

  @NonNull
  public final FrameLayout errorContainer;

  @Bindable
  public CardListViewModel viewModel;

  public CardShelfBinding(Object dataBindingComponent, View root, int localFieldCount,
      HnBlurBasePattern blurPattern, HwRecyclerView recyclerView,
      FrameLayout contentContainer, NoticeView noticeView,
      FrameLayout errorContainer) {
    super(dataBindingComponent, root, localFieldCount);
    this.blurPattern = blurPattern;
    this.recyclerView = recyclerView;
    this.contentContainer = contentContainer;
    this.noticeView = noticeView;
    this.errorContainer = errorContainer;
  }

  /**
   * Declared for subclasses to implement; it takes a nullable model, and viewModel holds null
   * until something assigns it.
   */
  public abstract void setViewModel(@Nullable CardListViewModel viewModel);

}
