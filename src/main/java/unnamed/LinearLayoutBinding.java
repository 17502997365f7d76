/*
 * Data-binding base class that holds the layout's root LinearLayout and a bindable
 * SearchViewModel. The binding component, the view and an int count are forwarded to
 * ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LinearLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout root;
    @Bindable
    public SearchViewModel viewModel;

    public LinearLayoutBinding(Object obj, View view, int i, LinearLayout linearLayout) {
        super(obj, view, i);
        this.root = linearLayout;
    }
}
