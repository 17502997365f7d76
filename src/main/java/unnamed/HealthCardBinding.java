/*
 * Holds the views of one inflated guide card. The root also serves as the card container, and the
 * icon, the three texts and the guide image are each found once by id. The caller picks the layout
 * through inflate's layout id, so whatever layout it passes needs a
 * HealthCardContainerConstraintLayout root and all five ids.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.contentcard.myhealth.presentation.ui.widget.HealthCardContainerConstraintLayout;
import com.hihonor.contentcard.myhealth.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * View binding of layout/health_layout_not_data_item (and health_second_drink_bed_item, which
 * stands for it), the health page's guide card that HealthCardViewHolder binds.
 */
public final class HealthCardBinding implements ViewBinding {
    @NonNull
    public final HealthCardContainerConstraintLayout rootView;

    @NonNull
    public final HealthCardContainerConstraintLayout cardContainer;

    @NonNull
    public final View iconView;

    @NonNull
    public final HwTextView titleText;

    @NonNull
    public final HwTextView contentText;

    @NonNull
    public final HwTextView buttonText;

    @NonNull
    public final View guideImage;

    private HealthCardBinding(@NonNull HealthCardContainerConstraintLayout rootView) {
        this.rootView = rootView;
        // cardContainer is the root itself, not a child lookup, so both fields refer to the same
        // view.
        cardContainer = rootView;
        // The icon and the guide image are typed only as View, so the layout may use any view kind
        // for them.
        iconView = find(rootView, R.id.icon_view);
        titleText = find(rootView, R.id.title_text);
        contentText = find(rootView, R.id.content_text);
        buttonText = find(rootView, R.id.button_text);
        guideImage = find(rootView, R.id.guide_image);
    }

    @NonNull
    @Override
    public HealthCardContainerConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HealthCardBinding inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutId, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout id comes from the caller; HealthViewHolderFactory passes its view type. The
        // parent only gives layout params; the root is added afterwards only when asked.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthCardBinding bind(@NonNull View rootView) {
        // The root must be a HealthCardContainerConstraintLayout, or this cast throws.
        return new HealthCardBinding((HealthCardContainerConstraintLayout) rootView);
    }

    private static <V extends View> V find(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        // A missing id fails at once with NullPointerException naming the resource, instead of
        // leaving a field null.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
