package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.airbnb.lottie.LottieAnimationView;
import com.dorbebex.servicecore.widgetex.button.ButtonContainer;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/feed_widget_notice_view: the views that its callers reach, looked up by id. The
 * notice view library binds the same layout (NoticeView casts to its own binding), and the feed's
 * mapper answers for that layout, so this binding is the library's as well.
 */
public class FeedWidgetNoticeViewBinding extends com.dorbebex.feed.databinding.FeedWidgetNoticeViewBinding {
    @NonNull
    public final LottieAnimationView lottieAnimatedView;
    @NonNull
    public final TextView descText;
    @NonNull
    public final ButtonContainer natureLayoutButton;
    @NonNull
    public final HwTextView button;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected FeedWidgetNoticeViewBinding(@NonNull View root) {
        super(null, root);
        this.lottieAnimatedView = root.findViewById(R.id.lottie_animated_view);
        this.descText = root.findViewById(R.id.desc_text);
        this.natureLayoutButton = root.findViewById(R.id.nature_layout_button);
        this.button = root.findViewById(R.id.natureButton);
        setRootTag(root);
    }

    @NonNull
    public static FeedWidgetNoticeViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedWidgetNoticeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.feed_widget_notice_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedWidgetNoticeViewBinding bind(@NonNull View root) {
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
