/*
 * Fills a picture-text hot list row from a BuzzwordsModel. setBuzzwords stores the model, flags it
 * dirty and schedules a rebind; executeBindings then copies its name, subtitle and heat text into
 * three views. The model and position fields, and the views, are inherited from the superclass.
 * setPosition only stores its value, so a position change never causes a pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;
import com.hihonor.hiboard.feature_hot_list_card.R;
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel;

/**
 * The data-binding implementation of item_hot_list_picture_text (see
 * [ItemHotListPictureTextBinding]): the bound buzzword's name, subtitle and heat are shown in the
 * row's title, subtitle and tag.
 */
public class ItemHotListPictureTextBindingImpl extends ItemHotListPictureTextBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 6 feed the superclass constructor in this order; slot 0 is the root.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.index_icon, 2);
        sViewsWithIds.put(R.id.hot_list_image, 3);
        sViewsWithIds.put(R.id.pic_layout, 4);
        sViewsWithIds.put(R.id.sub_title, 5);
        sViewsWithIds.put(R.id.hot_degree, 6);
    }

    private long mDirtyFlags = -1;

    public ItemHotListPictureTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemHotListPictureTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is passed last as a ConstraintLayout, so the layout's root must be
        // one or the cast throws. Each other slot is cast to the type the superclass constructor
        // takes.
        super(bindingComponent, root, 0, (TextView) bindings[1], (ImageView) bindings[2],
                (RoundedImageView) bindings[3], (RelativeLayout) bindings[4], (TextView) bindings[5],
                (TextView) bindings[6], (ConstraintLayout) bindings[0]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setBuzzwords(@Nullable BuzzwordsModel buzzwords) {
        // The field is written before the flag is set. A pass that has already cleared the flags
        // is therefore followed by another that reads this newer model.
        mBuzzwords = buzzwords;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setPosition(@Nullable Integer position) {
        // Stores only: no flag is set and no rebind is requested, and executeBindings never reads
        // the position. Changing it alone leaves the row as drawn.
        mPosition = position;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any flags with bit 0x1; the value only has to be nonzero for
            // hasPendingBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so callers must use setBuzzwords and setPosition directly.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Reads the model once into a local so all three texts come from the same object. A null
        // model sets all three to null, which clears their earlier text.
        BuzzwordsModel buzzwords = mBuzzwords;
        title.setText(buzzwords == null ? null : buzzwords.getName());
        subtitle.setText(buzzwords == null ? null : buzzwords.getSubTitle());
        tag.setText(buzzwords == null ? null : buzzwords.getHeatSearchText());
    }
}
