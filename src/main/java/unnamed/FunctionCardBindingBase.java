/*
 * Holds the test-item card's views as final fields, which a generated subclass passes in once
 * through the protected constructor. ViewDataBinding receives the component, root and number of
 * observed fields. This class adds no state, variables or binding logic of its own.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.hihonor.intelligent.widget.exposure.view.ExposureFrameLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The base of layout/layout_test_item's binding (FunctionCardBinding), whose generated constructor
 * hands it the card's root, more button layout, title, top row, more text and detail view.
 */
public abstract class FunctionCardBindingBase extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ExposureFrameLayout cardMoreLayout;

    @NonNull
    public final HwTextView cardTitle;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final HwTextView more;

    @NonNull
    public final View viewDetail;


    /**
     * Only a subclass can call this; each view is stored as given, so it must already come from
     * the inflated layout.
     */
    protected FunctionCardBindingBase(@Nullable DataBindingComponent component, @NonNull View root, int localFieldCount, RelativeLayout rootView, ExposureFrameLayout cardMoreLayout, HwTextView cardTitle, LinearLayout llTop, HwTextView more, View viewDetail) {
        super(component, root, localFieldCount);
        this.rootView = rootView;
        this.cardMoreLayout = cardMoreLayout;
        this.cardTitle = cardTitle;
        this.llTop = llTop;
        this.more = more;
        this.viewDetail = viewDetail;
    }
}
