/*
 * Binds the second-page sport card layout. inflate creates the tree, attaches it only when asked,
 * and calls the constructor directly; there is no bind method. The constructor looks up each
 * distinct id once and copies that reference into every alias field. For example, typeIcon,
 * ivTypeIcon, iconView and leftIcon are one ImageView, so a change made through any of these names
 * shows through all of them. The root is held as a plain View, so no cast is applied to it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hihonor.hiboard.R;

/**
 * Binding for layout/my_sport_sec_page_normal, the sport second page's card with data (steps,
 * calories, active hours, exercise time, recent sport): its icon, title, record time, value, unit,
 * status, the chart areas and the default text. Each card's binder names these views in its own
 * words, so each view is held under each of its names.
 */
public final class SportSecPageNormalBinding implements ViewBinding {
    /**
     * Private, unlike the other fields; callers reach it only through getRoot.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View constraintLayout;

    @NonNull
    public final ImageView typeIcon;
    @NonNull
    public final ImageView ivTypeIcon;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final TextView typeTitle;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView folderTitle;

    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView tvRecordTime;
    @NonNull
    public final TextView recordTimeText;
    @NonNull
    public final TextView tvDate;

    @NonNull
    public final View dataLayout;
    @NonNull
    public final View recentSportLayout;

    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView tvValue;
    @NonNull
    public final TextView tvNum;

    @NonNull
    public final TextView unitText;
    @NonNull
    public final TextView tvUnit;

    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView tvTargetText;
    @NonNull
    public final TextView tvTimeRatio;
    @NonNull
    public final TextView detailText;

    @NonNull
    public final View defaultContent;
    @NonNull
    public final View emptyView;
    @NonNull
    public final View emptyLayout;

    @NonNull
    public final View contentLayout;
    @NonNull
    public final ViewGroup chartContainer;
    @NonNull
    public final HorizontalScrollView horizontalScrollView;

    private SportSecPageNormalBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Lookups use findViewById on the root, which also matches the root itself, and no result
        // is checked before it is stored.
        constraintLayout = rootView.findViewById(R.id.constraint_layout);
        typeIcon = rootView.findViewById(R.id.type_icon);
        // The three assignments after each lookup copy that reference, so each alias group shares
        // a single view object.
        ivTypeIcon = typeIcon;
        iconView = typeIcon;
        leftIcon = typeIcon;
        typeTitle = rootView.findViewById(R.id.type_title);
        tvTitle = typeTitle;
        titleText = typeTitle;
        folderTitle = typeTitle;
        timeText = rootView.findViewById(R.id.time_text);
        tvRecordTime = timeText;
        recordTimeText = timeText;
        tvDate = timeText;
        dataLayout = rootView.findViewById(R.id.data_layout);
        // The recent sport card and the data cards fill the same container, so hiding it under one
        // name hides it under the other.
        recentSportLayout = dataLayout;
        valueText = rootView.findViewById(R.id.value_text);
        tvValue = valueText;
        tvNum = valueText;
        unitText = rootView.findViewById(R.id.unit_text);
        tvUnit = unitText;
        statusText = rootView.findViewById(R.id.status_text);
        // Target text, time ratio and detail text are one TextView; whichever binder sets its text
        // last decides what is shown.
        tvTargetText = statusText;
        tvTimeRatio = statusText;
        detailText = statusText;
        defaultContent = rootView.findViewById(R.id.default_content);
        // The default content, empty view and empty layout are one view; toggling its visibility
        // under any of these names affects all of them.
        emptyView = defaultContent;
        emptyLayout = defaultContent;
        contentLayout = rootView.findViewById(R.id.content_layout);
        chartContainer = rootView.findViewById(R.id.chart_container);
        horizontalScrollView = rootView.findViewById(R.id.horizontal_scroll_view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SportSecPageNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportSecPageNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.my_sport_sec_page_normal, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // The root is typed View, so any inflated root is accepted without a cast.
        return new SportSecPageNormalBinding(root);
    }
}
