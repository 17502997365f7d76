/*
 * Holds the one container of an inflated chart frame, a LinearLayout found by id under the
 * FrameLayout root. Code that draws a chart adds its chart view to that container through this
 * binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.hiboard.R;

/** View binding of layout/health_common_chart, a health chart's frame: the container its chart view is put in. */
public final class HealthCommonChartBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout container;

    /**
     * The container must exist in the layout, or find throws and no binding is made.
     */
    private HealthCommonChartBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        container = find(rootView, R.id.container);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HealthCommonChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HealthCommonChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params without attaching. The root is added to it only when
        // attachToParent is true and the parent is not null.
        View root = inflater.inflate(R.layout.health_common_chart, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthCommonChartBinding bind(@NonNull View rootView) {
        // Any root that is not a FrameLayout fails this cast.
        return new HealthCommonChartBinding((FrameLayout) rootView);
    }

    private static <V extends View> V find(View rootView, int id) {
        // A missing id throws NullPointerException with the id's resource name, so container is
        // never null.
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
