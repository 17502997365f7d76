/*
 * Gives typed access to the six views of the feed_widget_notice_view layout: the progress bar, the
 * image, the text, the button container and its two buttons. inflate and bind both end in the
 * one-argument constructor, which passes no DataBindingComponent to the full constructor, and that
 * constructor looks each view up once by id. There are no variables or observed fields, so the
 * only state is a dirty flag. It starts fully set, invalidateAll sets it and requests a rebind,
 * and executeBindings clears it without binding anything.
 */
package com.dorbebex.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dorbebex.servicecore.widgetex.button.ButtonContainer;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/feed_widget_notice_view as the notice view library's NoticeView reads it: the
 * loading wheel, the state image, the title and the row of its two buttons, looked up by id.
 */
public class FeedWidgetNoticeViewBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressWheel;
    @NonNull
    public final HwImageView imageView;
    @NonNull
    public final TextView title;
    @NonNull
    public final ButtonContainer buttonsLayout;
    @NonNull
    public final HwTextView errorButton;
    @NonNull
    public final HwTextView natureButton;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * Used by bind; it passes a null DataBindingComponent.
     */
    protected FeedWidgetNoticeViewBinding(@NonNull View root) {
        this(null, root);
    }

    public FeedWidgetNoticeViewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.progressWheel = root.findViewById(R.id.progress_bar);
        this.imageView = root.findViewById(R.id.image_view);
        // The title field is read from desc_text and buttonsLayout from nature_layout_button, so
        // renaming these ids means changing the lookups here, not the field names.
        this.title = root.findViewById(R.id.desc_text);
        this.buttonsLayout = root.findViewById(R.id.nature_layout_button);
        this.errorButton = root.findViewById(R.id.errorButton);
        this.natureButton = root.findViewById(R.id.natureButton);
        setRootTag(root);
    }

    @NonNull
    public static FeedWidgetNoticeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so that it, not the parent, is returned. It is added to
        // the parent only when attachToParent is true and a parent is given.
        View root = inflater.inflate(R.layout.feed_widget_notice_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedWidgetNoticeViewBinding bind(@NonNull View root) {
        // Wraps a view that is already inflated. Each field is looked up by id under this root, so
        // a root from another layout leaves the fields whose ids it lacks set to null.
        return new FeedWidgetNoticeViewBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting a flag before requestRebind makes hasPendingBindings true until the
            // scheduled executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, since the flags start at -1, until the first
            // executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
