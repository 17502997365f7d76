/*
 * Binds the step count card layout. inflate builds the tree unattached, adds it to the parent only
 * when requested and a parent exists, then bind casts the root. The constructor resolves the five
 * children. The root LinearLayout is also cardLayout. Each lookup throws with the missing id's
 * resource name, so an existing binding holds every view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.contentcard.myhealth.view.sport.view.ThreeRingView;
import com.hihonor.hiboard.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/** View binding of layout/step_count_card, the step count card: today's steps with their label and record time, and the three activity rings. */
public final class StepCountCardBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout cardLayout;

    @NonNull
    public final HwTextView stepCountLabel;

    @NonNull
    public final HwTextView stepCountValue;

    @NonNull
    public final HwTextView stepCountText;

    @NonNull
    public final HwTextView recordTimeText;

    @NonNull
    public final ThreeRingView threeRingView;

    private StepCountCardBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The card layout is the root, which findChildViewById would not match, so it is assigned
        // directly.
        cardLayout = rootView;
        // The lookups run in field order; the first missing id ends construction and later views
        // are not searched.
        stepCountLabel = find(rootView, R.id.step_count_label);
        stepCountValue = find(rootView, R.id.step_count_value);
        stepCountText = find(rootView, R.id.step_count_text);
        recordTimeText = find(rootView, R.id.record_time_text);
        threeRingView = find(rootView, R.id.three_ring_view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StepCountCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StepCountCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends its layout params to the root here, while attaching is left to the
        // explicit add below.
        View root = inflater.inflate(R.layout.step_count_card, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StepCountCardBinding bind(@NonNull View rootView) {
        // Throws ClassCastException when the given root is not a LinearLayout.
        return new StepCountCardBinding((LinearLayout) rootView);
    }

    private static <V extends View> V find(View rootView, int id) {
        // findChildViewById searches only the root's descendants and returns null when none
        // carries this id.
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
