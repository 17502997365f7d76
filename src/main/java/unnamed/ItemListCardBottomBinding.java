/*
 * Wraps a daily report's bottom strip. inflate or bind creates it, and the constructor looks the
 * strip up by id once. There is no binding pass: nothing is ever pending, and callers change the
 * strip directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.R;

/**
 * Binding for layout/item_list_card_bottom, the closing strip under a daily news report's list card
 * (BottomCardHolder in ReportsNewsCardAdapter): its strip, whose bottom margin the adapter sets. It binds no variable.
 */
public class ItemListCardBottomBinding extends ViewDataBinding {
    @NonNull
    public final View rootContainer;

    protected ItemListCardBottomBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // Searched under root by id; findViewById also matches root itself when root carries the
        // id.
        this.rootContainer = root.findViewById(R.id.root_container);
        setRootTag(root);
    }

    @NonNull
    public static ItemListCardBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params and added by hand only when attachToParent is
        // true and parent is non-null.
        View root = inflater.inflate(R.layout.item_list_card_bottom, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListCardBottomBinding bind(@NonNull View root) {
        // Each call makes a new binding around the given view.
        return new ItemListCardBottomBinding(root);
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
        // Always false, since no variable or pass exists and invalidateAll does nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
