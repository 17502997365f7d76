/*
 * Reads the Material calendar theme attributes once and turns them into ready-made styles for day
 * and year cells, plus a fill paint for selected ranges. The constructor resolves the calendar
 * style with g86.c, reads each attribute's resource id from the resulting TypedArray and passes it
 * to ng0.a. It then builds the paint from the range fill color. All fields are final and set only
 * in the constructor, so one instance fixes the styles for the context it was built with.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.google.android.material.R;
import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarStyles {

    @NonNull
    public final ng0 dayStyle;
    @NonNull
    public final ng0 dayInvalidStyle;
    @NonNull
    public final ng0 daySelectedStyle;
    @NonNull
    public final ng0 dayTodayStyle;
    @NonNull
    public final Paint rangeFillPaint;
    @NonNull
    public final ng0 yearStyle;
    @NonNull
    public final ng0 yearSelectedStyle;
    @NonNull
    public final ng0 yearTodayStyle;

    public CalendarStyles(@NonNull Context context) {
        // Every read from this array must happen before the recycle call at the end, because a
        // recycled TypedArray can no longer be read.
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(
                g86.c(
                        context,
                        R.attr.materialCalendarStyle,
                        MaterialCalendar.class.getCanonicalName()),
                R.styleable.MaterialCalendar);

        // When an attribute is not set, getResourceId returns the default 0, and that 0 is what
        // ng0.a receives.
        dayStyle = ng0.a(
                context,
                obtainStyledAttributes.getResourceId(R.styleable.MaterialCalendar_dayStyle, 0));
        dayInvalidStyle = ng0.a(
                context,
                obtainStyledAttributes.getResourceId(
                        R.styleable.MaterialCalendar_dayInvalidStyle,
                        0));
        daySelectedStyle = ng0.a(
                context,
                obtainStyledAttributes.getResourceId(
                        R.styleable.MaterialCalendar_daySelectedStyle,
                        0));
        dayTodayStyle = ng0.a(
                context,
                obtainStyledAttributes.getResourceId(R.styleable.MaterialCalendar_dayTodayStyle, 0));
        // The color is read before the year styles, but it is only applied to the paint after
        // every style field has been set.
        ColorStateList rangeFillColor = m86.a(
                context,
                obtainStyledAttributes,
                R.styleable.MaterialCalendar_rangeFillColor);
        yearStyle = ng0.a(
                context,
                obtainStyledAttributes.getResourceId(R.styleable.MaterialCalendar_yearStyle, 0));
        yearSelectedStyle = ng0.a(
                context,
                obtainStyledAttributes.getResourceId(
                        R.styleable.MaterialCalendar_yearSelectedStyle,
                        0));
        yearTodayStyle = ng0.a(
                context,
                obtainStyledAttributes.getResourceId(
                        R.styleable.MaterialCalendar_yearTodayStyle,
                        0));
        rangeFillPaint = new Paint();
        // Only the default color of the state list is used, so any colors tied to particular view
        // states are dropped from the range fill.
        rangeFillPaint.setColor(rangeFillColor.getDefaultColor());
        // Recycling returns the array to the framework, so no attribute can be read after this
        // line.
        obtainStyledAttributes.recycle();
    }
}
