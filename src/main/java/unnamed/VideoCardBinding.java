/*
 * Binds a feed video card from item (dirty bit 1), position (bit 2) and listener (bit 4), with bit
 * 8 for a full invalidate. executeBindings sets the title text from item.title() and, on a full
 * invalidate, attaches the single click listener to the root layout. A click reads listener, item
 * and position at that moment and forwards them with the clicked view to onItemClick.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

public class VideoCardBinding extends VideoCardBindingBase implements FeedClickListener.Listener {
    @Nullable
    public static final IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    @Nullable
    public final View.OnClickListener clickListener;
    static {
        // Slots 2 and 3 come from view ids, and slots 0 and 1 are the root layout and the title,
        // whose tags are cleared.
        VIEW_ID_MAP.put(com.hihonor.feed.R.id.video_content, 2);
        VIEW_ID_MAP.put(com.hihonor.feed.R.id.video_bg, 3);
    }

    public long dirtyFlags;

    public VideoCardBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // The array has 4 slots, 0 to 3.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 4, INCLUDED_LAYOUTS, VIEW_ID_MAP));

    }

    public VideoCardBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0, ((ExposureConstraintLayout) bindings[0]), ((TextView) bindings[1]), ((HwImageView) bindings[3]), ((FrameLayout) bindings[2]));
        // All bits stay set only until invalidateAll at the end of the constructor replaces them
        // with 8.
        this.dirtyFlags = -1L;
        this.rootLayout.setTag((Object) null);
        this.videoTitle.setTag((Object) null);
        setRootTag(root);
        // Source id 1 is the only id used, and the callback does not check sourceId.
        this.clickListener = new FeedClickListener(this, 1);
        invalidateAll();

    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        FeedAdapter.ItemListener listener = this.listener;
        FeedItem item = this.item;
        Integer position = this.position;
        boolean listenerNotNull = (listener) != null;
        if (listenerNotNull) {
            listener.onItemClick(callbackArg_0, item, position);
        }
    }

    @Override
    public void executeBindings() {
    	long dirtyFlags = 0;
        synchronized (this) {
        	dirtyFlags = this.dirtyFlags;
        	this.dirtyFlags = 0;
        }
    	FeedItem item = this.item;
        java.lang.String value = null;
        // Mask 9 is bit 1 (item) or bit 8 (full invalidate). A null item leaves the title null,
        // and null is still handed to setText.
        if (((dirtyFlags & 9) != 0) && item != null) {
            value = item.title();
        }
    	// The listener is final, so it is attached only on a full invalidate. Bits 2 and 4 are in
    	// no mask, because position and listener are read only when a click arrives.
    	if ((dirtyFlags & 8) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    	if ((dirtyFlags & 9) != 0) {
            TextViewBindingAdapter.setText(this.videoTitle, value);
        }
    }

    @Override
    public void setItem(@Nullable FeedItem value) {
        this.item = value;
        synchronized (this) {
        	this.dirtyFlags |= 1;
        }
        // notifyPropertyChanged uses the same BR id that setVariable tests for item.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setListener(@Nullable FeedAdapter.ItemListener value) {
        this.listener = value;
        synchronized (this) {
        	this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
        	// Plain assignment: 8 falls inside both masks, so the listener and the title are both
        	// refreshed.
        	this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public void setPosition(@Nullable Integer value) {
        this.position = value;
        synchronized (this) {
        	this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Returns true for the item, position and listener ids, and false for any other id.
        boolean listener = true;
        if (BR.item == variableId) {
            setItem((FeedItem) obj);
        } else if (BR.position == variableId) {
            setPosition((Integer) obj);
        } else if (BR.listener == variableId) {
            setListener((FeedAdapter.ItemListener) obj);
        } else {
            listener = false;
        }
        return listener;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // No observable fields are registered, so every call returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
