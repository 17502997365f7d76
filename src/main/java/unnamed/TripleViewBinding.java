/*
 * Abstract view binding that keeps the three views passed to its constructor, in order, as
 * firstView, secondView and thirdView. The root view and observed-field count go to the base
 * class.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TripleViewBinding extends ViewDataBinding {
    @NonNull
    public final View firstView;

    @NonNull
    public final View secondView;

    @NonNull
    public final View thirdView;

    public TripleViewBinding(Object obj, View view, int i, View view2, View view3, View view4) {
        super(obj, view, i);
        this.firstView = view2;
        this.secondView = view3;
        this.thirdView = view4;
    }
}
