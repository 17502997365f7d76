/*
 * Abstract data binding holding a linear layout container with primary and secondary text views;
 * it declares no bindable variables or setters.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class TwoLineTextBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final HwTextView primaryText;
    @NonNull
    public final HwTextView secondaryText;

    /**
     * Stores the views found by the subclass; localFieldCount passes through to ViewDataBinding
     * unchanged.
     */
    public TwoLineTextBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, HwTextView primaryText, HwTextView secondaryText) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
