/*
 * Data binding that fills a card's image and title from a UniformModel. setUniformModel marks bit
 * 1 dirty and asks for a rebind. executeBindings copies and clears the flags under the object
 * lock, then, if a bit in mask 3 is set, reads the service name and large icon URL through
 * CardInfo and PresentInfo and pushes them to the views. Views come from mapBindings into a
 * five-slot array, and VIEW_ID_MAP places the right image at slot 3 and the divider at slot 4.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.hiboard.feature_fastserviceapp.R;
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel;
import com.hihonor.intelligent.base.data.uniformmodel.nodes.CardInfo;
import com.hihonor.intelligent.base.data.uniformmodel.nodes.PresentInfo;
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class SearchCardBinding extends CardBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    /**
     * Bit 1 marks a new model and bit 2 a full invalidation. The starting -1 is replaced by 2 when
     * the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_ID_MAP.put(R.id.search_card_image_right, 3);
        VIEW_ID_MAP.put(R.id.search_card_div, 4);
    }

    /**
     * Constructor
     * <p>
     * This constructor is used when inflating the binding view.
     *
     * @param bindingComponent Binding Component.
     * @param rootView         Root View.
     */
    public SearchCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View rootView) {
        // Slot 0 is cast to the root layout, slots 1 and 3 to image views, slot 2 to the title
        // text view and slot 4 to a plain view.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 5,
                INCLUDES, VIEW_ID_MAP));
    }

    public void setUniformModel(@Nullable UniformModel uniformModel) {
        this.uniformModel = uniformModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // setVariable accepts only this same id.
        notifyPropertyChanged(7012360);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        UniformModel uniformModel = this.uniformModel;
        String titleText = null;
        String imageUrl = null;
        // Both a new model (1) and a full invalidation (2) fall inside mask 3. For example, flags
        // 2 with a null model still runs and passes null text and a null URL.
        if ((dirtyFlags & 3L) != 0) {
            CardInfo cardInfo = null;
            if (uniformModel != null) {
                cardInfo = uniformModel.getCardInfo();
            }
            PresentInfo presentInfo = null;
            if (cardInfo != null) {
                presentInfo = cardInfo.getPresentInfo();
            }
            if (presentInfo != null) {

                titleText = presentInfo.getServiceName();
                imageUrl = presentInfo.getPicIconLargeUrl();
            }
        }

        if ((dirtyFlags & 3L) != 0) {
            // The same background drawable is passed for both image-drawable arguments, together
            // with a small corner radius read from resources.
            ImageBindingAdapters.bindImage(this.cardImage, imageUrl, AppCompatResources.getDrawable(cardImage.getContext(), R.drawable.shape_search_more_bg), AppCompatResources.getDrawable(cardImage.getContext(), R.drawable.shape_search_more_bg),
                    false, true, cardImage.getResources().getDimension(R.dimen.corner_radius_small));
            TextViewBindingAdapter.setText(this.titleText, titleText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining dirty bit means a rebind is still pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    public SearchCardBinding(DataBindingComponent bindingComponent, View rootView,
                              Object[] objects) {
        super(bindingComponent, rootView, 0, (ExposureConstraintLayout) objects[0], (View) objects[4],
                (HwImageView) objects[1], (HwImageView) objects[3], (HwTextView) objects[2]);
        this.rootLayout.setTag(null);
        this.cardImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(rootView);
        // Runs last, after every view field has been assigned, so the first binding pass covers
        // all of them.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so the caller knows the variable was not taken.
        if (7012360 == variableId) {
            setUniformModel((UniformModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
