/*
 * Binds a toolbar layout, with an image view and a title text view, to a click listener and a
 * title string. Each setter stores its value, sets its own bit in dirtyFlags under the object
 * lock, notifies the property change and requests a rebind. executeBindings then takes and clears
 * the flags and updates only the views whose bits are set. Image clicks reach the stored listener
 * through one OnClickListener made in the constructor, so a new listener needs no view update.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.hiboard.feature_fastserviceapp.R;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.intelligent.feature.fastserviceapp.presentation.weiget.HandleMenuStatusFrameLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class FastServiceAppBinding extends FastServiceAppBindingBase implements OnClickListener.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps layout ids to slots in the array filled by mapBindings. The second constructor
        // reads slots 0 to 2 as the root, image and title views, and these ids fill slots 3 to 6.
        sViewsWithIds.put(R.id.ll_toolbar_container, 3);
        sViewsWithIds.put(R.id.fl_root, 4);
        sViewsWithIds.put(R.id.rv_fast_app_more, 5);
        sViewsWithIds.put(R.id.notice_view, 6);
    }

    @Nullable
    public final android.view.View.OnClickListener clickListenerImpl;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Bit 1 marks the click listener, bit 2 the title and bit 4 a full rebind; invalidateAll in
     * the constructor replaces the -1 start value with 4.
     */
    public long dirtyFlags = -1L;

    public FastServiceAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots is one more than the highest index read, which is 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public FastServiceAppBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (HandleMenuStatusFrameLayout)bindings[4], (HwImageView)bindings[1], (LinearLayout)bindings[3], (NoticeView)bindings[6], (HwRecyclerView)bindings[5], (HwTextView)bindings[2]);
        this.imageView.setTag((Object)null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.textView.setTag((Object)null);
        this.setRootTag(root);
        // This is created before invalidateAll, so the first executeBindings has a listener to
        // attach when it acts on the full-rebind bit.
        this.clickListenerImpl = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only for the two ids handled by the setters below; any other id changes nothing
     * and returns false. The value is cast, so a value of the wrong type throws
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (7012354 == variableId) {
            this.setClickListener((View.OnClickListener)variable);
        } else {
            if (7012353 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setTitle((String)variable);
        }

        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListenerV) {
        this.clickListener = clickListenerV;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(7012354);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(7012353);
        super.requestRebind();
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String titleString = this.title;
        // This keeps bits 2 and 4, so the title is written when it changed or on a full rebind. A
        // change to the click listener alone, bit 1, updates no view.
        long databindingOnClick = dirtyFlags & 6L;

        if ((dirtyFlags & 4L) != 0L) {
            this.imageView.setOnClickListener(this.clickListenerImpl);
        }

        if (databindingOnClick != 0L) {
            TextViewBindingAdapter.setText(this.textView, titleString);
        }

    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The field is read at click time, so the latest listener set is the one called; if none
        // is set, the click is dropped.
        android.view.View.OnClickListener clickListenerApple = this.clickListener;
        if (clickListenerApple != null) {
            clickListenerApple.onClick(callbackArg_0);
        }

    }

    
}
