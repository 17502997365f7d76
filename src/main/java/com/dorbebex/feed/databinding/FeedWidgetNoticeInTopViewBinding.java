/*
 * Gives typed access to the three views of the feed_widget_notice_in_top_view layout and meets
 * data binding's ViewDataBinding contract with nothing to bind. The constructor looks each view up
 * once by id and tags the root with this binding. inflate creates the root unattached, adds it to
 * the parent only on request, then wraps it. The only state is a dirty flag: it starts fully set,
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is non-zero.
 */
package com.dorbebex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/feed_widget_notice_in_top_view as NetWorkNoticeTipView reads it: the tip
 * text and the settings button with its container.
 */
public class FeedWidgetNoticeInTopViewBinding extends ViewDataBinding {
    @NonNull
    public final TextView tipText;
    @NonNull
    public final View settingContainer;
    @NonNull
    public final TextView settingButton;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FeedWidgetNoticeInTopViewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 is the count of observed local fields, which fits onFieldChange never reacting to
        // a change.
        super(component, root, 0);
        this.tipText = root.findViewById(R.id.tip_text);
        this.settingContainer = root.findViewById(R.id.setting_container);
        this.settingButton = root.findViewById(R.id.setting_button);
        setRootTag(root);
    }

    @NonNull
    public static FeedWidgetNoticeInTopViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // and that root is what the binding wraps; the parent still supplies the layout params.
        View root = inflater.inflate(R.layout.feed_widget_notice_in_top_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FeedWidgetNoticeInTopViewBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no variables to apply, so a pass only clears the flags, which ends the
            // pending state.
            mDirtyFlags = 0;
        }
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
            // True from construction, since the flags start at -1, until the first executeBindings
            // clears them.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
