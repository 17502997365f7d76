/*
 * Holds the three views of one card guide page and binds no data. The caller fills the animation
 * and the texts itself. The dirty flags exist only to satisfy the binding lifecycle: invalidateAll
 * marks the binding pending, and executeBindings clears the flags without touching any view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.hihonor.hiboard.R;

/** Binding for layout/item_cards_guidance: one card guide page's animation, title and text; it binds no variable. */
public class ItemCardsGuidanceBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView ivIntroduceImage;

    @NonNull
    public final TextView tvIntroduceTitle;

    @NonNull
    public final TextView tvIntroduceDesc;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * The views are found by id under the root, so each id must exist in the inflated layout.
     */
    public ItemCardsGuidanceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        ivIntroduceImage = root.findViewById(R.id.iv_introduce_image);
        tvIntroduceTitle = root.findViewById(R.id.tv_introduce_title);
        tvIntroduceDesc = root.findViewById(R.id.tv_introduce_desc);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass has nothing to draw; it only ends the pending state so hasPendingBindings turns
        // false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single bit and schedules a pass. The pass then resets it without changing
            // any view.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
