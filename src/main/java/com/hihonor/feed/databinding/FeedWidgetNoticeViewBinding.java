package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.dorbebex.servicecore.widgetex.button.ButtonContainer;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/feed_widget_notice_view: the views that its callers reach, looked up by id. It is
 * the notice view library's binding too (NoticeView reads the same layout through data binding, and
 * this module's mapper answers for the layout).
 */
public class FeedWidgetNoticeViewBinding extends com.dorbebex.feed.databinding.FeedWidgetNoticeViewBinding {
    @NonNull
    public final LottieAnimationView lottieAnimatedView;
    @NonNull
    public final HwImageView imageView;
    @NonNull
    public final TextView descText;
    @NonNull
    public final ButtonContainer natureLayoutButton;
    @NonNull
    public final HwTextView errorButton;
    @NonNull
    public final HwTextView button;

    protected FeedWidgetNoticeViewBinding(@NonNull View root) {
        super(root);
        this.lottieAnimatedView = root.findViewById(R.id.lottie_animated_view);
        this.imageView = root.findViewById(R.id.image_view);
        this.descText = root.findViewById(R.id.desc_text);
        this.natureLayoutButton = root.findViewById(R.id.nature_layout_button);
        this.errorButton = root.findViewById(R.id.errorButton);
        this.button = root.findViewById(R.id.natureButton);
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
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
