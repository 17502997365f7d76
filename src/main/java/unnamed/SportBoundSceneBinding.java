/*
 * Binds the sport bound scene layout. inflate builds the tree unattached, adds it to the parent
 * only when attachToParent is true and the parent is non-null, then hands it to bind. bind casts
 * the root to LinearLayout, and the constructor resolves the three children by id. An absent child
 * throws at once, naming its resource, so callers can use the fields without null checks.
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

import com.hihonor.hiboard.R;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/** View binding of layout/sport_bound_scene, the sport card shown before the health app is signed in, updated or agreed to: a message and its action button. */
public final class SportBoundSceneBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout stepsLayout;

    @NonNull
    public final HwTextView messageText;

    @NonNull
    public final HwButton actionButton;

    private SportBoundSceneBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups run in field order; a missing steps layout stops construction before the message
        // and button are searched.
        stepsLayout = find(rootView, R.id.steps_layout);
        messageText = find(rootView, R.id.message_text);
        actionButton = find(rootView, R.id.action_button);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SportBoundSceneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportBoundSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; adding the view is left to the next step,
        // so the returned root is always the layout's own root.
        View root = inflater.inflate(R.layout.sport_bound_scene, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportBoundSceneBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout fails here with ClassCastException.
        return new SportBoundSceneBinding((LinearLayout) rootView);
    }

    private static <V extends View> V find(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
