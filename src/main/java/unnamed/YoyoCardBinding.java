/*
 * A data-binding class for a card that shows a pluralized count, taken from a model's LiveData, in
 * a text view. Setting the model, or a change in the observed LiveData, sets bits in mDirtyFlags
 * and requests a rebind. executeBindings reads and clears those bits under the lock, re-registers
 * the LiveData observer and writes the formatted count text. Bit 1 marks a count change, bit 2 a
 * new model and bit 4 a full invalidation.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.hiboard.feature_multi_scene.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class YoyoCardBinding extends ModelBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray SPARSE_INCLUDES = null;

    @NonNull
    public final FrameLayout container;
    /**
     * Pending-change bits, read and written only inside synchronized blocks; the constructor's -1
     * marks everything dirty until invalidateAll sets the value to 4.
     */
    public long mDirtyFlags;

    public YoyoCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps two views from the root, which arrive as bindings[0], the container, and
        // bindings[1], the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, SPARSE_INCLUDES));
    }

    public YoyoCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (HwTextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.textView.setTag((Object) null);
        this.container = (FrameLayout) bindings[0];
        // The container's tag is set to a resource string, while the text view's tag was cleared
        // above.
        this.container.setTag(this.container.getResources().getString(R.string.tag_card_number));
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setModel(@Nullable CardStateProvider model) {
        this.model = model;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        // Uses the same id that setVariable accepts, so both ways of setting the model notify in
        // the same way.
        this.notifyPropertyChanged(7864320);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0, the registered count LiveData, is observed.
                return this.onChangeCount((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeCount(MutableLiveData<Integer> count, int fieldId) {
        // A fieldId of 0 means the LiveData value itself changed; other ids are ignored and return
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        CardStateProvider model = this.model;
        LiveData<Integer> count = null;
        String text = null;
        // The mask 7 covers all three bits, so a new model, a count change or a full invalidation
        // each recompute the text.
        if ((dirtyFlags & 7L) != 0L) {
            if (model != null) {
                count = model.getTotalNumberLiveData();
            }

            // Registering null when there is no model drops the earlier observer, so an old
            // model's LiveData no longer triggers rebinds.
            this.updateLiveDataRegistration(0, count);
            // safeUnbox turns a missing value into 0, which then selects the zero-quantity plural
            // string.
            int countValue = ViewDataBinding.safeUnbox(count != null ? (Integer) count.getValue() : null);
            this.textView.getResources().getQuantityString(R.plurals.yoyo_card, countValue, new Object[]{countValue});
            text = this.textView.getResources().getQuantityString(R.plurals.yoyo_card, countValue, new Object[]{countValue});
        }

        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.textView, text);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4 is set, which the mask 7 in executeBindings still covers.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        if (7864320 == variableId) {
            this.setModel((CardStateProvider) variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
