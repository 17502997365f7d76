package unnamed;

import android.view.View;
import com.hihonor.feed.exposure.view.ExposureLinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/layout_mine_privacy_bubble as MineFloorAdapter reads it: the layout that
 * the privacy tips helper fills with the privacy-change bubble.
 */
public class PrivacyBubbleBinding extends ViewDataBinding {
    @NonNull
    public final ExposureLinearLayout bubbleLayout;


    public PrivacyBubbleBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.bubbleLayout = root.findViewById(R.id.dialog_privacy_view_container);
        setRootTag(root);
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
