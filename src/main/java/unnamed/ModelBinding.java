/*
 * Base data-binding class for a layout that exposes a single HwTextView. Subclasses implement
 * setModel to supply the CardStateProvider that the layout's bindings read.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ModelBinding extends ViewDataBinding {
  @NonNull
  public final HwTextView textView;
  @Bindable
  public CardStateProvider model;

  public ModelBinding(Object component, View root, int localFieldCount, HwTextView textView) {
    super(component, root, localFieldCount);
    this.textView = textView;
  }

  public abstract void setModel(@Nullable CardStateProvider parameterModel);
}
