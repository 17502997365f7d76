package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of card_number_layout2 (the scene floor's card count row): its text view and the
 * scene view model; CardNumberBinding is its implementation.
 */
public abstract class CardNumberLayout2Binding extends ViewDataBinding {
    @NonNull
    public final HwTextView cardNumberText;

    @Bindable
    protected SceneDataViewModel viewModel;

    protected CardNumberLayout2Binding(Object bindingComponent, View root, int localFieldCount,
            HwTextView cardNumberText) {
        super(bindingComponent, root, localFieldCount);
        this.cardNumberText = cardNumberText;
    }

    public abstract void setViewModel(@Nullable SceneDataViewModel viewModel);

    @Nullable
    public SceneDataViewModel getViewModel() {
        return viewModel;
    }
}
