/*
 * Abstract data-binding class for a layout with left, center and right panels, a button bar and a
 * title text. The subclass supplies the views through the constructor, while the bindable
 * viewModel and presenter start as null and are assigned afterward.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ContentBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout leftPanel;

    @NonNull
    public final RelativeLayout rightPanel;
    /**
     * Settable binding variables; both stay null until a subclass or caller assigns them.
     */
    @Bindable
    public FastAppEditViewModel viewModel;
    @Bindable
    public Presenter presenter;

    @NonNull
    public final LinearLayout buttonBar;

    @NonNull
    public final RelativeLayout centerPanel;

    @NonNull
    public final HwTextView titleText;

    /**
     * Passes the binding component, root view and local field count to ViewDataBinding, then keeps
     * the view references in final fields.
     */
    public ContentBinding(Object obj, View view, int i, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, LinearLayout linearLayout, RelativeLayout relativeLayout3, HwTextView textView) {
        super(obj, view, i);
        this.leftPanel = relativeLayout;
        this.rightPanel = relativeLayout2;
        this.buttonBar = linearLayout;
        this.centerPanel = relativeLayout3;
        this.titleText = textView;
    }
}
