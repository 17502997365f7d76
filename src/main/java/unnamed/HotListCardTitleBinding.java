/*
 * Binds the hot list card header. The public constructor maps the header's views by id into an
 * array, and the private one passes slots 1 to 5 to HotListCardContentBinding as logo, title, more
 * tag, arrow and red dot. HotListCardLayoutBinding builds it over the header root it finds in the
 * card layout; the binding holds only a pending-rebind flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_hot_list_card.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/** The data-binding implementation of hot_list_card_title (see [HotListCardContentBinding]). */
public class HotListCardTitleBinding extends HotListCardContentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers fix the order of the casts in the private constructor, so a change
        // here needs the matching cast changed there.
        sViewsWithIds.put(R.id.iv_board_logo, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.hot_list_card_title_more, 3);
        sViewsWithIds.put(R.id.hot_list_card_title_arrow, 4);
        sViewsWithIds.put(R.id.hot_list_card_title_red_dot, 5);
    }

    private long mDirtyFlags = -1;

    public HotListCardTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus five ids; the root itself is not passed on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HotListCardTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (HwImageView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5]);
        root.setTag(null);
        setRootTag(root);
        // Queues the first bind once the header is built; executeBindings only clears the flag,
        // since nothing is bound.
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
    }
}
