/*
 * Wraps the questionnaire row. It keeps no view fields, so callers reach the container through the
 * root. There is no binding pass and never pending work.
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
 * Binding for layout/item_question_investigation_user (the questionnaire row of the feed list,
 * QuestionnaireViewHolder's): the container that the questionnaire's view is added to.
 */
public class ItemQuestionnaireBinding extends ViewDataBinding {
    protected ItemQuestionnaireBinding(@NonNull View root) {
        // Passes no component and no observed fields, then tags root so the binding can be found
        // from it.
        super((Object) null, root, 0);
        setRootTag(root);
    }

    @NonNull
    public static ItemQuestionnaireBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params and attached by hand only when attachToParent
        // is true and parent is non-null.
        View root = inflater.inflate(R.layout.item_question_investigation_user, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemQuestionnaireBinding bind(@NonNull View root) {
        // Each call makes a new binding around the given view.
        return new ItemQuestionnaireBinding(root);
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
        // Always false: nothing is bound, and invalidateAll does nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
