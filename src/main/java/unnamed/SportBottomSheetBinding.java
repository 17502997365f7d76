/*
 * Binds the sport detail sheet's layout to typed fields. inflate builds the view tree without
 * attaching it, adds it to the parent only when asked and a parent exists, then passes the root to
 * bind. The constructor resolves each required child once. The layout's root is itself the sheet,
 * so rootView and bottomSheet hold the same object. A missing child throws during construction,
 * naming its resource, so every field of an existing binding refers to a view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.contentcard.myhealth.R;
import com.hihonor.contentcard.myhealth.view.health.SportHealthCustomNestedScrollView;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/** View binding of layout/my_sport_layout_bottom_sheet, the sport detail sheet (SportBottomSheetManager). */
public final class SportBottomSheetBinding implements ViewBinding {
    @NonNull
    public final HwBottomSheet rootView;

    @NonNull
    public final HwBottomSheet bottomSheet;

    @NonNull
    public final SportHealthCustomNestedScrollView scrollView;

    @NonNull
    public final HwRecyclerView recyclerView;

    @NonNull
    public final HwImageView shareIcon;

    private SportBottomSheetBinding(@NonNull HwBottomSheet rootView) {
        this.rootView = rootView;
        // findChildViewById searches only below the root and never matches the root itself, so the
        // root-level field is assigned directly rather than looked up.
        bottomSheet = rootView;
        scrollView = find(rootView, R.id.my_sport_card_nestedScrollView);
        recyclerView = find(rootView, R.id.my_sport_card_recycleView);
        shareIcon = find(rootView, R.id.my_sport_card_share);
    }

    @NonNull
    @Override
    public HwBottomSheet getRoot() {
        return rootView;
    }

    @NonNull
    public static SportBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent but with false lets the parent supply layout params while
        // keeping the layout's own root as the result, which bind needs.
        View root = inflater.inflate(R.layout.my_sport_layout_bottom_sheet, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportBottomSheetBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the view passed in is not an HwBottomSheet.
        return new SportBottomSheetBinding((HwBottomSheet) rootView);
    }

    private static <V extends View> V find(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        // The first missing id ends construction, so later lookups in the constructor do not run.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
