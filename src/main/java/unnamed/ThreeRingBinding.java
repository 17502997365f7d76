/*
 * Wraps an inflated or existing three_ring view tree and resolves its nine child views once, in
 * the constructor, into final fields. Both inflate methods inflate without attaching. They add the
 * root to the parent only when asked and a parent is given, then hand the root to bind, which
 * casts it to FrameLayout and runs the lookups. Each lookup goes through find, so a layout that
 * lacks any of the ids fails at bind time, with the id's resource name in the message.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.hiboard.R;

/** View binding of layout/three_ring, the step, calorie and strength rings: each a layer with its ring image and icon. */
public final class ThreeRingBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout strengthLayout;

    @NonNull
    public final ImageView strengthImage;

    @NonNull
    public final ImageView strengthIcon;

    @NonNull
    public final ConstraintLayout calorieLayout;

    @NonNull
    public final ImageView calorieImage;

    @NonNull
    public final ImageView calorieIcon;

    @NonNull
    public final ConstraintLayout stepLayout;

    @NonNull
    public final ImageView stepImage;

    @NonNull
    public final ImageView stepIcon;

    private ThreeRingBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Lookups run in field order, and the first missing id throws, so no binding object is
        // returned at all.
        strengthLayout = find(rootView, R.id.strength_layout);
        strengthImage = find(rootView, R.id.strength_image);
        strengthIcon = find(rootView, R.id.strength_icon);
        calorieLayout = find(rootView, R.id.calorie_layout);
        calorieImage = find(rootView, R.id.calorie_image);
        calorieIcon = find(rootView, R.id.calorie_icon);
        stepLayout = find(rootView, R.id.step_layout);
        stepImage = find(rootView, R.id.step_image);
        stepIcon = find(rootView, R.id.step_icon);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThreeRingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThreeRingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false still lets it supply layout params. Attaching is
        // done below so that this method gets the row itself; an attaching inflate would return
        // the parent.
        View root = inflater.inflate(R.layout.three_ring, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThreeRingBinding bind(@NonNull View rootView) {
        // The root view must itself be a FrameLayout, or this cast throws ClassCastException
        // before any lookup.
        return new ThreeRingBinding((FrameLayout) rootView);
    }

    private static <V extends View> V find(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName turns the numeric id into its package:type/name form for the
            // message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
