/*
 * Binds the empty sport card layout, whose root LinearLayout is its only bound view. inflate
 * creates the tree unattached, adds it to the parent only when asked and a parent exists, and bind
 * wraps the root. No child is looked up, so binding fails only when the root is not a
 * LinearLayout.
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

/** View binding of layout/sport_card_empty_one, a sport card with no data yet; a tap on its content opens the health app. */
public final class SportCardEmptyOneBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout content;

    private SportCardEmptyOneBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // content is the root itself; listeners set on either field land on one view.
        content = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SportCardEmptyOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportCardEmptyOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sport_card_empty_one, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportCardEmptyOneBinding bind(@NonNull View rootView) {
        return new SportCardEmptyOneBinding((LinearLayout) rootView);
    }
}
