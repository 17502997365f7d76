/*
 * Gives one guide page's scroll view, gesture animation and two texts as fields, all gathered by a
 * single walk of the view tree. No data is bound, so the binding only tracks whether a pass is
 * pending; the constructor schedules the first pass, and that pass only clears the flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.hihonor.magiclibrary.sdk.R;

/**
 * The binding of item_hilibrary_dialog_guide_page, one page of the app library's first-use guide
 * (GuideDialogViewPagerAdapter): the looping gesture animation, the title and the description.
 */
public class ItemHilibraryDialogGuidePageBinding extends ViewDataBinding {
    /**
     * Maps each child id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * slots 1 to 3 line up with the casts in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.gesture_lottie, 1);
        sViewsWithIds.put(R.id.tv_introduce_title, 2);
        sViewsWithIds.put(R.id.tv_introduce_desc, 3);
    }

    @NonNull
    public final ScrollView svGuideContent;

    @NonNull
    public final LottieAnimationView gestureLottie;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * Casts the component for mapBindings, which walks root once with no included layouts and
     * returns four slots: the root plus one per id in the table.
     */
    public ItemHilibraryDialogGuidePageBinding(@Nullable Object component, @NonNull View root) {
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 4, null,
                sViewsWithIds));
    }

    private ItemHilibraryDialogGuidePageBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        // Slot 0 is the root view, so the layout's root must be a ScrollView or this cast throws.
        // Its plain tag is cleared once the tree has been mapped.
        this.svGuideContent = (ScrollView) bindings[0];
        this.svGuideContent.setTag(null);
        this.gestureLottie = (LottieAnimationView) bindings[1];
        this.titleText = (TextView) bindings[2];
        this.descriptionText = (TextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass through requestRebind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variable, so every id is refused.
        return false;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is copied into the views; the pass only resets the flag, so hasPendingBindings
        // turns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
