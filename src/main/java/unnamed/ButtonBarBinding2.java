/*
 * Abstract data binding that exposes a layout's title and message texts, its confirm and cancel
 * buttons and its content layout as final fields, plus a bindable ChangeNoticeViewModel for the
 * layout's binding expressions.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ButtonBarBinding2 extends ViewDataBinding {
    @NonNull
    public final HwButton confirmButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final HwButton cancelButton;

    @NonNull
    public final HwTextView titleText;

    @NonNull
    public final HwTextView messageText;

    @Bindable
    public ChangeNoticeViewModel viewModel;

    /**
     * Subclasses must pass the views in this order: confirm, title, message, cancel, then content
     * layout. This differs from the order in which the fields are declared, and swapping two
     * arguments of the same type still compiles but wires the wrong view.
     */
    public ButtonBarBinding2(Object bindingComponent, View root, int localFieldCount, HwButton confirmButton,
                             HwTextView titleText, HwTextView messageText, HwButton cancelButton,
                             ConstraintLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.cancelButton = cancelButton;
        this.contentLayout = contentLayout;
    }
}
