/*
 * Abstract view binding that exposes six views of a button bar as final public fields: a
 * container, a primary and a secondary button, an icon, a progress bar and a title. The
 * constructor passes the binding component, root and local field count to ViewDataBinding. It then
 * stores each view exactly as received, so the subclass that calls it decides which inflated view
 * goes into which field.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.dorbebex.servicecore.widgetex.button.ButtonContainer;

public abstract class ButtonBarBinding extends ViewDataBinding {
  @NonNull
  public final ButtonContainer buttonContainer;

  @NonNull
  public final HwButton primaryButton;

  @NonNull
  public final HwImageView iconView;

  @NonNull
  public final HwButton secondaryButton;

  @NonNull
  public final HwProgressBar progressBar;

  @NonNull
  public final HwTextView titleView;

  public ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ButtonContainer buttonContainer, HwButton primaryButton, HwImageView iconView,
      HwButton secondaryButton, HwProgressBar progressBar, HwTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.primaryButton = primaryButton;
    this.iconView = iconView;
    this.secondaryButton = secondaryButton;
    this.progressBar = progressBar;
    this.titleView = titleView;
  }
}
