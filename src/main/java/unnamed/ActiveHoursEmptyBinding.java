/*
 * Inflates the sport second page's no-data card and exposes its six views, each under several
 * field names that share one object. Setting text through tvTitle therefore changes the same view
 * as typeTitle. Lookups use plain findViewById, so a missing id leaves every alias of that view
 * null despite the NonNull marks. The constructor is private, so the two inflate overloads are the
 * only way to build the binding, and neither lets the inflater attach the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hihonor.hiboard.R;

/**
 * Binding for layout/my_sport_sec_page_no_data, the sport second page's card without data: its
 * icon, title, time, the no-data text, the start action and the no-data picture. Each card's
 * binder names these views in its own words, so each view is held under each of its names.
 */
public final class ActiveHoursEmptyBinding implements ViewBinding {
    /**
     * Kept private; getRoot is the public way to reach it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View container;

    @NonNull
    public final ImageView typeIcon;
    @NonNull
    public final ImageView ivTypeIcon;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView ivEmptyLeftIcon;

    @NonNull
    public final TextView typeTitle;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView tvRightTitle;

    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView tvRecordTime;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView tvAllNum;

    @NonNull
    public final TextView noDataText;
    @NonNull
    public final TextView tvRemind;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView tvUnit;

    @NonNull
    public final TextView startText;
    @NonNull
    public final TextView tvViewDetail;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView tvDate;

    @NonNull
    public final ImageView noDataIcon;
    @NonNull
    public final ImageView ivEmptyIcon;
    @NonNull
    public final ImageView noIcon;
    @NonNull
    public final ImageView ivStepChart;

    private ActiveHoursEmptyBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Each lookup searches the root and its descendants and yields null if the layout lacks
        // the id.
        container = rootView.findViewById(R.id.container);
        typeIcon = rootView.findViewById(R.id.type_icon);
        // Aliases copy the field just found, so all four names always hold the same ImageView
        // instance.
        ivTypeIcon = typeIcon;
        iconView = typeIcon;
        ivEmptyLeftIcon = typeIcon;
        typeTitle = rootView.findViewById(R.id.type_title);
        tvTitle = typeTitle;
        titleText = typeTitle;
        tvRightTitle = typeTitle;
        // The time, no-data, start and picture views follow the same pattern: one lookup, then
        // three aliases.
        timeText = rootView.findViewById(R.id.time_text);
        tvRecordTime = timeText;
        subtitleText = timeText;
        tvAllNum = timeText;
        noDataText = rootView.findViewById(R.id.no_data_text);
        tvRemind = noDataText;
        descriptionText = noDataText;
        tvUnit = noDataText;
        startText = rootView.findViewById(R.id.start_text);
        tvViewDetail = startText;
        actionText = startText;
        tvDate = startText;
        noDataIcon = rootView.findViewById(R.id.no_data_icon);
        ivEmptyIcon = noDataIcon;
        noIcon = noDataIcon;
        ivStepChart = noDataIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActiveHoursEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActiveHoursEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters here. With attachToParent false or a null
        // parent, the root is returned unattached.
        View root = inflater.inflate(R.layout.my_sport_sec_page_no_data, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ActiveHoursEmptyBinding(root);
    }
}
