/*
 * Abstract data-binding base that holds the TouchBar and LinearLayout views a subclass passes in,
 * after handing the binding component, root and local field count to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.widget.scene.TouchBar;

public abstract class TouchBarBinding extends ViewDataBinding {
  @NonNull
  public final TouchBar touchBar;

  @NonNull
  public final LinearLayout container;

  public TouchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchBar touchBar, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.touchBar = touchBar;
    this.container = container;
  }
}
