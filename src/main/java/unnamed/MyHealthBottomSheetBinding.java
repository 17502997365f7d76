/*
 * View binding for a bottom-sheet layout: inflate creates the view tree, and bind looks up five
 * required children by id and wraps them with the root in an immutable holder. The root itself is
 * the bottom sheet, so rootView and sheet refer to the same object. If any child is missing, bind
 * throws rather than returning a partial binding.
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

import com.hihonor.contentcard.myhealth.R;
import com.hihonor.contentcard.myhealth.view.health.SportHealthCustomNestedScrollView;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public final class MyHealthBottomSheetBinding implements ViewBinding {
    @NonNull
    public final HwBottomSheet rootView;
    @NonNull
    public final HwBottomSheet sheet;

    @NonNull
    public final SportHealthCustomNestedScrollView myHealthCardNestedScrollView;

    @NonNull
    public final HwRecyclerView myHealthCardRecycleView;

    @NonNull
    public final HwImageView myHealthCardShare;

    @NonNull
    public final LinearLayout myHealthCardViewContainer;

    @NonNull
    public final HwTextView myHealthTitle;

    public MyHealthBottomSheetBinding(@NonNull HwBottomSheet rootView, @NonNull HwBottomSheet sheet,
        @NonNull SportHealthCustomNestedScrollView myHealthCardNestedScrollView,
        @NonNull HwRecyclerView myHealthCardRecycleView, @NonNull HwImageView myHealthCardShare,
        @NonNull LinearLayout myHealthCardViewContainer, @NonNull HwTextView myHealthTitle) {
        this.rootView = rootView;
        this.sheet = sheet;
        this.myHealthCardNestedScrollView = myHealthCardNestedScrollView;
        this.myHealthCardRecycleView = myHealthCardRecycleView;
        this.myHealthCardShare = myHealthCardShare;
        this.myHealthCardViewContainer = myHealthCardViewContainer;
        this.myHealthTitle = myHealthTitle;
    }

    @Override
    @NonNull
    public HwBottomSheet getRoot() {
        return rootView;
    }

    @NonNull
    public static MyHealthBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is inflated unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyHealthBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Inflated with attach false so the returned view is the layout's own root, which is then
        // added by hand; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.my_health_layout_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyHealthBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so breaking out leaves id naming the first missing
        // view, and the code after the block reports it.
        missingId: {
            // Casts the root itself, so a root that is not an HwBottomSheet fails here with
            // ClassCastException rather than the missing-view error.
            HwBottomSheet sheet = (HwBottomSheet) rootView;
            id = R.id.my_health_card_nestedScrollView;
            // Lookups run in a fixed order; e.g. if the scroll view is found but the recycler view
            // is not, the message names my_health_card_recycleView.
            SportHealthCustomNestedScrollView myHealthCardNestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (myHealthCardNestedScrollView == null) {
                break missingId;
            }

            id = R.id.my_health_card_recycleView;
            HwRecyclerView myHealthCardRecycleView = ViewBindings.findChildViewById(rootView, id);
            if (myHealthCardRecycleView == null) {
                break missingId;
            }

            id = R.id.my_health_card_share;
            HwImageView myHealthCardShare = ViewBindings.findChildViewById(rootView, id);
            if (myHealthCardShare == null) {
                break missingId;
            }

            id = R.id.my_health_card_view_container;
            LinearLayout myHealthCardViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (myHealthCardViewContainer == null) {
                break missingId;
            }

            id = R.id.my_health_title;
            HwTextView myHealthTitle = ViewBindings.findChildViewById(rootView, id);
            if (myHealthTitle == null) {
                break missingId;
            }

            return new MyHealthBottomSheetBinding((HwBottomSheet) rootView, sheet, myHealthCardNestedScrollView,
                myHealthCardRecycleView, myHealthCardShare, myHealthCardViewContainer, myHealthTitle);
        }
        // Turns the numeric id into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers get either a fully populated binding or an
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
