package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.feed.R;

/**
 * Binds layout/item_six_elements, the six elements under a download ad, to ItemTextListBinding:
 * the source (developer), version, privacy, permissions and intro texts, with a separator between
 * each two; the ad rows fill them in their holders.
 */
public class ItemTextListBindingImpl extends ItemTextListBinding {

    public ItemTextListBindingImpl(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, (LinearLayout) root,
                root.findViewById(R.id.tv_source),
                root.findViewById(R.id.six_elements_separator_1),
                root.findViewById(R.id.tv_version),
                root.findViewById(R.id.six_elements_separator_2),
                root.findViewById(R.id.tv_privacy),
                root.findViewById(R.id.six_elements_separator_3),
                root.findViewById(R.id.tv_permissions),
                root.findViewById(R.id.six_elements_separator_4),
                root.findViewById(R.id.tv_intro));
        root.setTag(null);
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
