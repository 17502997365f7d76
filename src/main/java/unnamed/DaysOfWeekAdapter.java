/*
 * getView sets a shared Calendar to the weekday for each position and reads its name back, narrow
 * or short, in the view's locale. getDayForPosition maps positions to weekday numbers counted from
 * the first day of the week and wraps past the last one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A {@link BaseAdapter} showing the day of week names in a row, starting at the calendar's
 * first day of the week.
 */
public class DaysOfWeekAdapter extends BaseAdapter {

    /**
     * Narrow names need API 26 or later; older versions fall back to short names.
     */
    public static final int displayStyle =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Calendar.NARROW_FORMAT : Calendar.SHORT;

    @NonNull
    public final Calendar calendar;
    public final int daysInWeek;
    public final int firstDayOfWeek;

    public DaysOfWeekAdapter() {
        calendar = CalendarUtils.getCalendar();
        daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
        firstDayOfWeek = calendar.getFirstDayOfWeek();
    }

    @Override
    public int getCount() {
        return daysInWeek;
    }

    @Nullable
    @Override
    public Integer getItem(int position) {
        // Positions past the last column return null; negative positions are not checked here.
        if (position >= daysInWeek) {
            return null;
        }
        return getDayForPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (convertView == null) {
            tv = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mtrl_calendar_day_of_week, parent, false);
        }
        // The shared calendar is overwritten on each call, so it holds the weekday of the last
        // cell drawn.
        calendar.set(Calendar.DAY_OF_WEEK, getDayForPosition(position));
        Locale locale = tv.getResources().getConfiguration().locale;

        tv.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, displayStyle, locale));
        // The spoken description uses the long name in the default locale, while the visible text
        // follows the view's configuration locale.
        tv.setContentDescription(
                String.format(
                        parent.getContext().getString(R.string.mtrl_picker_day_of_week_column_header),
                        calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
        return tv;
    }

    public final int getDayForPosition(int position) {
        // With firstDayOfWeek 2 and daysInWeek 7, position 0 gives 2, position 5 gives 7, and
        // position 6 gives 8, which wraps to 1.
        int dayNumberFromFirst = position + firstDayOfWeek;
        if (dayNumberFromFirst > daysInWeek) {
            dayNumberFromFirst = dayNumberFromFirst - daysInWeek;      // day = day + firstDayOfWeek - daysInWeek
        }
        return dayNumberFromFirst;
    }

}
