/*
 * Helpers that read a DataItem's duration and format it for display, preferring the sub-item when
 * there is one.
 */
package unnamed;

import android.content.Context;

public class RecordUtils {
    /**
     * Example: a sub-item count of 2 with a non-null sub-item returns the sub-item's duration,
     * while a count of 0 returns the item's own duration. A null item gives 0.
     */
    public static long getDuration(DataItem dataItem) {
        if (null == dataItem) {
            return 0L;
        }
        if (dataItem.getSubItemCount() != 0 && dataItem.getSubItem() != null) {
            return dataItem.getSubItem().getDurationMillis();
        }
        return dataItem.getDurationMillis();
    }

    public static CharSequence formatDuration(Context context, DataItem dataItem) {
        if (null == dataItem) {
            return "";
        }
        if (dataItem.getSubItemCount() == 0 || dataItem.getSubItem() == null) {
            return dataItem.isLongFormat() ? SizeFormatter.formatCompact(Long.valueOf(dataItem.getDurationMillis())) : SizeFormatter.formatFull(context, dataItem.getDurationMillis());
        }
        String oneDuration;
        String allDuration;
        // Both durations use the same style, and the combined text "sub total" highlights the
        // total part.
        if (dataItem.isLongFormat()){
            allDuration = SizeFormatter.formatCompact(dataItem.getDurationMillis());
            oneDuration = SizeFormatter.formatCompact(dataItem.getSubItem().getDurationMillis());
        }else {
            allDuration = SizeFormatter.formatFull(context, dataItem.getDurationMillis());
            oneDuration = SizeFormatter.formatFull(context, dataItem.getSubItem().getDurationMillis());
        }
        return TextStyler.highlight(oneDuration + " " + allDuration, allDuration);
    }

    public static boolean isFlagged(DataItem dataItem) {
        // The item must be non-null. The comparison is exact and case-sensitive, so "y" gives
        // false.
        return "Y".equals(dataItem.getFlag());
    }
}
