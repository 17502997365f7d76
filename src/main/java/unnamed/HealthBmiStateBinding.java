/*
 * Holds the bar container and the cursor of one inflated state bar, each found once by id when the
 * binding is built. Callers get a binding from inflate, or from bind on a view inflated elsewhere,
 * and then reach the views through its final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.hiboard.R;

/** View binding of layout/health_bmi_state, the BMI card's state bar: the coloured bar and the cursor over it. */
public final class HealthBmiStateBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView cursor;

    /**
     * Both children must be in the layout, or find throws before any binding is returned.
     */
    private HealthBmiStateBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        container = find(rootView, R.id.container);
        cursor = find(rootView, R.id.cursor);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HealthBmiStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HealthBmiStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root the parent's layout
        // params. The root is added by hand only when asked and a parent exists.
        View root = inflater.inflate(R.layout.health_bmi_state, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthBmiStateBinding bind(@NonNull View rootView) {
        // The root view must be a FrameLayout; any other view fails this cast.
        return new HealthBmiStateBinding((FrameLayout) rootView);
    }

    private static <V extends View> V find(View rootView, int id) {
        // A missing id throws NullPointerException carrying the id's resource name, so no field is
        // ever left null.
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
