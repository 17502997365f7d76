/*
 * Shows one line of a change notice. setItem stores the text, marks it dirty and asks for a
 * rebind, and the next binding pass writes the text into the only view. The dirty bits are read
 * and written under the binding's lock, and executeBindings clears them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of adapter_change_notice_item, one line of a privacy change notice: the text of its
 * item.
 */
public class AdapterChangeNoticeItemBinding extends ViewDataBinding {
    /**
     * The only variable id setVariable accepts; any other id returns false and leaves the item
     * unchanged.
     */
    private static final int CHANGE_NOTICE = 7667712;

    @NonNull
    public final TextView adapterChangeNoticeContentItem;

    @Nullable
    private String item;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public AdapterChangeNoticeItemBinding(@Nullable Object component, @NonNull View root) {
        // mapBindings gathers the layout's one bound view into an array, and the private
        // constructor reads it at index 0.
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 1, null, null));
    }

    private AdapterChangeNoticeItemBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        this.adapterChangeNoticeContentItem = (TextView) bindings[0];
        // Clears the tag the layout put on the view once its reference is taken.
        this.adapterChangeNoticeContentItem.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with 0x2 and requests a pass, so a new binding shows
        // its item, null at first, on the first frame.
        invalidateAll();
    }

    public void setItem(@Nullable String item) {
        this.item = item;
        synchronized (this) {
            // Bit 0x1 marks a changed item. invalidateAll overwrites every bit with 0x2 instead of
            // adding to them.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public String getItem() {
        return item;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == CHANGE_NOTICE) {
            // A value that is not a String throws ClassCastException here.
            setItem((String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, or after any setItem, until the next binding pass runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared first, and the text below is written on every pass whichever
            // bit was set.
            mDirtyFlags = 0;
        }
        adapterChangeNoticeContentItem.setText(item);
    }
}
