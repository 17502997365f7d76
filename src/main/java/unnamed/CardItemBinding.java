/*
 * Abstract data-binding class that keeps the layout's CardItemView in a non-null final field after
 * passing the binding object, root view and id to ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView;

public abstract class CardItemBinding extends ViewDataBinding {

    @NonNull
    public final CardItemView cardItemView;

    public CardItemBinding(Object obj, View view, int id,
                                CardItemView cardItemView
    ) {
        super(obj, view, id);
        this.cardItemView = cardItemView;
    }
}
