/*
 * Abstract data-binding holder for a card layout: it keeps three view references passed in by a
 * subclass and two @Bindable variables whose setters the subclass must implement.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.appmarketinstallation.widget.AppMarketDownloadButton;
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class AgCardBinding extends ViewDataBinding {
  @NonNull
  public final AppMarketDownloadButton downloadButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final HwTextView titleText;

  /**
   * Layout expressions read these two variables, and both may be null, as the setter parameters
   * allow.
   */
  @Bindable
  public AgCardViewState viewState;

  @Bindable
  public AgCardAppInfo appInfo;

  public AgCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppMarketDownloadButton downloadButton, FrameLayout container, HwTextView titleText) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadButton = downloadButton;
    this.container = container;
    this.titleText = titleText;
  }

  public abstract void setViewState(@Nullable AgCardViewState viewState);

  public abstract void setAppInfo(@Nullable AgCardAppInfo appInfo);
}
