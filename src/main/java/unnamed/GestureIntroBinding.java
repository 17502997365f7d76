/*
 * Binds a gesture introduction layout that has no variables. The constructor maps four views and
 * ties the root to this binding, and a single dirty bit only marks that the first pass is still
 * pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.hihonor.magiclibrary.dialog.presentation.widget.HeightLimitedScrollView;
import com.hihonor.magiclibrary.sdk.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class GestureIntroBinding extends GestureIntroBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // These ids place the animation and the two text views in slots 1 to 3; the scroll view in
        // slot 0 is not in this map.
        viewIdMap.put(R.id.gesture_lottie, 1);
        viewIdMap.put(R.id.tv_introduce_title, 2);
        viewIdMap.put(R.id.tv_introduce_desc, 3);
    }

    public GestureIntroBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    public long dirtyFlags = -1L;

    public GestureIntroBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0,
                (LottieAnimationView) bindings[1],
                (HeightLimitedScrollView) bindings[0],
                (HwTextView) bindings[3],
                (HwTextView) bindings[2]
                );
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit; hasPendingBindings stays true until executeBindings clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never request a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is written to views; the pass only clears the flag so hasPendingBindings turns
        // false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
