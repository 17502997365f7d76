/*
 * Shows a view model's card count as a plural string in a text view. Each change sets bits in
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later reads and clears
 * those bits, re-registers the live-data observer and updates the text. Without a view model the
 * count is treated as 0.
 */
package unnamed;

import android.content.res.Resources;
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

import com.hihonor.hiboard.feature_scene.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class CardNumberBinding extends CardNumberLayout2Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Bit 1 marks a live-data change, bit 2 a new view model and bit 4 a full invalidation; mask 7
     * tests all three.
     */
    public long mDirtyFlags;

    public CardNumberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects two views: index 0 is the root FrameLayout and index 1 the count
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public CardNumberBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 1
                , (HwTextView) objects[1]
        );
        this.mDirtyFlags = -1L;
        this.cardNumberText.setTag(null);
        this.rootLayout = (FrameLayout) objects[0];
        this.rootLayout.setTag(this.rootLayout.getResources().getString(R.string.tag_card_number));
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the live data registered in slot 0 by executeBindings.
                return this.onLiveDataChanged((MutableLiveData<Integer>) object, fieldId);
            default:
                return false;
        }
    }
    public final boolean onLiveDataChanged(MutableLiveData<Integer> object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= (1L);
                }
                return true;
            default:
                return false;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Only the id that setViewModel also notifies is accepted; the object must be a
        // SceneDataViewModel or the cast fails.
        if (variableId == 7929857) {
            this.setViewModel((SceneDataViewModel) object);
            return true;
        }
        return false;
    }
    @Override
    public void setViewModel(@Nullable SceneDataViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(7929857);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock lets changes made during this pass set fresh bits
        // for the next one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String string1 = null;
        SceneDataViewModel cardNumberViewModel = this.viewModel;
        {
            String string;
            int cardSize = 0;
            Resources resources;
            LiveData<Integer> liveData = null;
            if ((dirtyFlags & 7) != 0) {
                if (cardNumberViewModel != null) {
                    liveData = cardNumberViewModel.getCardNumberLiveData();
                }

                // Registering slot 0 on each pass moves the observer to the current live data, or
                // removes it when there is none.
                this.updateLiveDataRegistration(0, liveData);
                // safeUnbox maps a null value to 0, so a count of 3 picks the plural form for 3
                // and formats 3 into it.
                cardSize = ViewDataBinding.safeUnbox((liveData != null ? liveData.getValue() : null));
                this.cardNumberText.getResources().getQuantityString(R.plurals.yoyo_card, cardSize, cardSize);
                resources = this.cardNumberText.getResources();
                string = resources.getQuantityString(R.plurals.yoyo_card, cardSize, cardSize);
            } else {
                string = string1;
            }
            if ((dirtyFlags & 7) != 0) {
                TextViewBindingAdapter.setText(this.cardNumberText, string);
            }
            return;
        }
    }
}
