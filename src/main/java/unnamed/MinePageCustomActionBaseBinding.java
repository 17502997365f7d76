/*
 * Holds the action bar's root layout, title and back button as final fields that a subclass sets
 * once through the protected constructor; it adds no binding logic, leaving setVariable and
 * executeBindings to the subclass.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The base of layout/mine_action_bar's binding (MinePageCustomActionBinding), whose generated
 * constructor hands it the bar's root, title and back button.
 */
public abstract class MinePageCustomActionBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final HwTextView customActionTitle;

    @NonNull
    public final HwImageView ivBack;


    /**
     * The views are stored as handed in, with no lookup or null check here, and localFieldCount
     * goes to the base class unchanged.
     */
    protected MinePageCustomActionBaseBinding(@Nullable DataBindingComponent component, @NonNull View root, int localFieldCount, LinearLayout rootLayout, HwTextView customActionTitle, HwImageView ivBack) {
        super(component, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.customActionTitle = customActionTitle;
        this.ivBack = ivBack;
    }
}
