package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPermanent;

/**
 * The binding of the recommend dialog's card row (adapter_recommend_dialog_permanent_list_item):
 * its preview image and the row's two variables, the recommended card and the dialog's view model.
 */
public abstract class RecommendItemBindingBase extends ViewDataBinding {
    @NonNull
    public final RoundedImageView previewImage;

    @Nullable
    protected IRecommendDialogPermanent dialog;

    @Nullable
    protected RecommendDialogViewModel presenter;

    protected RecommendItemBindingBase(Object bindingComponent, View root, int localFieldCount,
        RoundedImageView previewImage) {
        super(bindingComponent, root, localFieldCount);
        this.previewImage = previewImage;
    }

    public abstract void setDialog(@Nullable IRecommendDialogPermanent dialog);

    public abstract void setPresenter(@Nullable RecommendDialogViewModel presenter);
}
