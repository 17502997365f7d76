/*
 * Abstract binding base that hands its arguments to ViewDataBinding and keeps the layout's
 * ConstraintLayout as rootContainer for subclasses.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintBindingBase extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootContainer;

    public ConstraintBindingBase(Object obj, View view, int localFieldCount, ConstraintLayout constraintLayout) {
        super(obj, view, localFieldCount);
        this.rootContainer = constraintLayout;
    }
}
