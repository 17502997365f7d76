package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel;
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of search_card_child_item, a service card row of the search results (SearchCardBinding
 * fills it): the exposure-reporting root, the divider, the card's icon, the arrow on the right and
 * the card's name; the layout's variable is the card's UniformModel.
 */
public abstract class CardBindingBase extends ViewDataBinding {
    @NonNull
    public final ExposureConstraintLayout rootLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final HwImageView cardImage;
    @NonNull
    public final HwImageView arrowImage;
    @NonNull
    public final HwTextView titleText;
    @Nullable
    protected UniformModel uniformModel;

    protected CardBindingBase(Object bindingComponent, View root, int localFieldCount,
            ExposureConstraintLayout rootLayout, View divider, HwImageView cardImage, HwImageView arrowImage,
            HwTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.cardImage = cardImage;
        this.arrowImage = arrowImage;
        this.titleText = titleText;
    }

    public abstract void setUniformModel(@Nullable UniformModel uniformModel);
}
