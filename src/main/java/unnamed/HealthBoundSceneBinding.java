/*
 * Holds the title and the description of one inflated health prompt, found once by id when the
 * binding is built. A binding comes from inflate, or from bind on a view inflated elsewhere, and
 * its final fields give the views to the code that fills their text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.hiboard.R;

/** View binding of layout/health_bound_scene, the health card shown before the health app is signed in, updated or agreed to: a title and its description. */
public final class HealthBoundSceneBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView descView;

    /**
     * Both text views must exist in the layout, or construction fails in find.
     */
    private HealthBoundSceneBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        titleView = find(rootView, R.id.title_view);
        descView = find(rootView, R.id.desc_view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HealthBoundSceneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HealthBoundSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The root joins the parent only when
        // attachToParent is true and a parent was given.
        View root = inflater.inflate(R.layout.health_bound_scene, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthBoundSceneBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout; any other root type fails this cast.
        return new HealthBoundSceneBinding((LinearLayout) rootView);
    }

    private static <V extends View> V find(View rootView, int id) {
        // A missing id turns into a NullPointerException carrying the id's resource name, so the
        // fields are never null.
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
