/*
 * Wraps an inflated memory_weekly_card layout and looks up each of its nine child views once, so
 * callers reach them through final fields instead of repeated lookups. inflate always inflates
 * detached, adds the root to the parent only when asked, and then hands the root to bind. bind
 * casts the root to LinearLayout and resolves every id through required, which fails at once when
 * an id is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hihonor.hiboard.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * View binding of memory_weekly_card, the weekly memory card of the memory stack: the week's
 * start and end dates, the people line, two titles, the Monday and Sunday titles, the sentence
 * and the action button.
 */
public final class WeeklyCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HwTextView startDate;

    @NonNull
    public final HwTextView endDate;

    @NonNull
    public final HwTextView happyPeople;

    @NonNull
    public final HwTextView title1;

    @NonNull
    public final HwTextView title2;

    @NonNull
    public final HwTextView mondayTitle;

    @NonNull
    public final HwTextView sundayTitle;

    @NonNull
    public final HwTextView sentence;

    @NonNull
    public final HwButton myWeek;

    private WeeklyCardBinding(@NonNull LinearLayout rootView, @NonNull HwTextView startDate,
            @NonNull HwTextView endDate, @NonNull HwTextView happyPeople, @NonNull HwTextView title1,
            @NonNull HwTextView title2, @NonNull HwTextView mondayTitle, @NonNull HwTextView sundayTitle,
            @NonNull HwTextView sentence, @NonNull HwButton myWeek) {
        this.rootView = rootView;
        this.startDate = startDate;
        this.endDate = endDate;
        this.happyPeople = happyPeople;
        this.title1 = title1;
        this.title2 = title2;
        this.mondayTitle = mondayTitle;
        this.sundayTitle = sundayTitle;
        this.sentence = sentence;
        this.myWeek = myWeek;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeeklyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false makes the return value the card's own root rather
        // than the parent, so bind receives the right view; parent must be non-null when
        // attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.memory_weekly_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeeklyCardBinding bind(@NonNull View rootView) {
        // The cast assumes the layout's root is a LinearLayout, and each required call is typed by
        // its constructor parameter, so a view of another class under a matching id throws
        // ClassCastException here rather than later.
        return new WeeklyCardBinding((LinearLayout) rootView,
                required(rootView, R.id.start_date),
                required(rootView, R.id.end_date),
                required(rootView, R.id.happy_people),
                required(rootView, R.id.title1),
                required(rootView, R.id.title2),
                required(rootView, R.id.monday_title),
                required(rootView, R.id.sunday_title),
                required(rootView, R.id.sentence),
                required(rootView, R.id.my_week));
    }

    @NonNull
    private static <T extends View> T required(@NonNull View rootView, int id) {
        // findViewById searches the root and all its descendants and returns the first view with
        // that id.
        T view = rootView.findViewById(id);
        if (view == null) {
            // The resource name in the message identifies the id that the layout lacks, so a
            // mismatched layout fails at bind time rather than at first use of the field.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
