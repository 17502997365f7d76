/*
 * Binds a hot word row. setModel and setPosition each store a value, mark the binding dirty and
 * schedule a pass; executeBindings then writes the model's name and a one-based rank into the two
 * text views. The hot icon is exposed as a field but never touched here. Several setter calls
 * before the next pass share one flag bit, so they are drawn together.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.feature_hot_list_card.R;
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel;

/**
 * Binding of item_hot_list_text: a hot word row of the hot list page (its rank, the word and its hot icon);
 * its variables are the row's buzzword and position (the rank shown is the position + 1).
 */
public class ItemHotListTextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 match the casts in the private constructor; slot 0 is the root.
        sViewsWithIds.put(R.id.sort_num, 1);
        sViewsWithIds.put(R.id.text, 2);
        sViewsWithIds.put(R.id.hot_icon, 3);
    }

    @NonNull
    public final TextView sortNum;

    @NonNull
    public final TextView text;

    @NonNull
    public final ImageView hotIcon;

    private long mDirtyFlags = -1;

    @Nullable
    private BuzzwordsModel mModel;

    @Nullable
    private Integer mPosition;

    @NonNull
    public static ItemHotListTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // DataBindingUtil chooses the binding for this layout id; attachToParent is passed
        // through, so with true the row is also added to parent.
        return DataBindingUtil.inflate(inflater, R.layout.item_hot_list_text, parent, attachToParent);
    }

    @Nullable
    public BuzzwordsModel getModel() {
        return mModel;
    }

    public void setModel(@Nullable BuzzwordsModel model) {
        // The model is set before the flag. A pass that has already cleared the flags is followed
        // by another that sees this model.
        mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    public void setPosition(@Nullable Integer position) {
        // Same order as setModel: value first, then flag and rebind, so a change never lands
        // between a pass's clear and its reads unseen.
        mPosition = position;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public ItemHotListTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemHotListTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.sortNum = (TextView) bindings[1];
        this.text = (TextView) bindings[2];
        this.hotIcon = (ImageView) bindings[3];
        // Clears the root's plain tag after mapping, ties the binding to root and schedules the
        // first pass.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Returns false for every id; the typed setters are the only way in.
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
        // A null model clears the word.
        text.setText(mModel == null ? null : mModel.getName());
        // Shows position + 1: position 0 reads "1" and position 9 reads "10". A null position
        // clears the rank, and Integer.MAX_VALUE wraps to "-2147483648".
        sortNum.setText(mPosition == null ? null : String.valueOf(mPosition + 1));
    }
}
