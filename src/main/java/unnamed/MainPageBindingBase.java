/*
 * Holds the service page layout's five views as final fields, each set once by the constructor. A
 * subclass passes the views in, and its arguments must follow the order of the constructor's
 * parameters.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.feature.mainpage.presentation.MainRecyclerView2;
import com.hihonor.intelligent.feature.mainpage.presentation.MainRecyclerViewContainer;
import com.hihonor.intelligent.widget.HiBoardNestedContainer;
import com.hihonor.intelligent.widget.nestedscroll.NestedLinearLayout;

/**
 * Base of MainPageBinding (layout_servicepage): the views that its constructor hands on, in that
 * order.
 */
public abstract class MainPageBindingBase extends ViewDataBinding {
    /**
     * NonNull is only an annotation, and the constructor checks nothing, so a null view passed in
     * stays null in the field.
     */
    @NonNull
    public final HiBoardNestedContainer feedContainer;
    @NonNull
    public final NestedLinearLayout feedTopNestedLayout;
    @NonNull
    public final HiBoardNestedContainer infoFlowContainer;
    @NonNull
    public final MainRecyclerViewContainer mainPage;
    @NonNull
    public final MainRecyclerView2 recyclerView;

    public MainPageBindingBase(Object obj, View view, int localFieldCount,
            HiBoardNestedContainer feedContainer, NestedLinearLayout feedTopNestedLayout,
            HiBoardNestedContainer infoFlowContainer, MainRecyclerViewContainer mainPage,
            MainRecyclerView2 recyclerView) {
        // The super call must come first in a Java constructor. It sets up ViewDataBinding with
        // the binding's root view and its count of local fields.
        super(obj, view, localFieldCount);
        this.feedContainer = feedContainer;
        this.feedTopNestedLayout = feedTopNestedLayout;
        this.infoFlowContainer = infoFlowContainer;
        this.mainPage = mainPage;
        this.recyclerView = recyclerView;
    }
}
