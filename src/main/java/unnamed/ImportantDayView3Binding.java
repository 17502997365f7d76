/*
 * Inflates the layout of the important-day card with no day set and finds its three views by id.
 * It has no variables and watches no fields, so its binding pass only clears the dirty flags. The
 * click is not set during a binding pass: setView puts a listener on the root at once, and no
 * rebind is needed. Until setView is called, the root has no listener from this binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.contentcard.myschedule.presentation.view.ImportantDayView3;
import com.hihonor.hiboard.R;

/** Binding for layout/important_day_view_3, the important-day card before any important day is set: a gift picture, a title and a hint; a tap on it calls its view's handleClick(). */
public class ImportantDayView3Binding extends ViewDataBinding {
    @NonNull
    public final ImageView ivGift;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDesc;

    @Nullable
    private ImportantDayView3 importantDayView3;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ImportantDayView3Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        ivGift = root.findViewById(R.id.iv_gift);
        tvTitle = root.findViewById(R.id.tv_title);
        tvDesc = root.findViewById(R.id.tv_desc);
        // The root's tag is cleared before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ImportantDayView3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImportantDayView3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the root is added only when attachToParent
        // is true and a parent exists, so a null parent leaves it detached.
        View root = inflater.inflate(R.layout.important_day_view_3, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // The component is null because the layout has no binding expressions that could use
        // adapters.
        return new ImportantDayView3Binding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /** Binds the layout's click to the view that shows it. */
    public void setView(@Nullable ImportantDayView3 view) {
        importantDayView3 = view;
        // A null view removes the listener. The lambda captures the argument, not the field, so
        // each call replaces the old listener.
        getRoot().setOnClickListener(view == null ? null : v -> view.handleClick());
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so the pass only marks the flags clear, and
            // hasPendingBindings then returns false.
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
