/*
 * Abstract binding base that holds the stack view and its indicator, passing the object, root view
 * and int straight to ViewDataBinding; subclasses supply the already-inflated views.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView;
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackViewIndicator;

public abstract class StackViewBinding extends ViewDataBinding {
    @NonNull
    public final HiBoardStackViewIndicator indicator;
    @NonNull
    public final HiBoardStackView stackView;

    public StackViewBinding(Object obj, View view, int i, HiBoardStackViewIndicator hiBoardStackViewIndicator, HiBoardStackView hiBoardStackView) {
        super(obj, view, i);
        this.indicator = hiBoardStackViewIndicator;
        this.stackView = hiBoardStackView;
    }
}
