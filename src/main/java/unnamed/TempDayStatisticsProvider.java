/*
 * Answers a temperature statistics query held in a Bundle. It reads a time range, an optional
 * measure type and device and user ids, fetches matching records from TempDataRepository, groups
 * them by day and returns them under "data" in a response with code 0. Grouping keys each record
 * by TimeRange.getDayStart of its measure time in a LinkedHashMap, so days come out in the order
 * they first appear in the query result.
 */
package unnamed;

import android.os.Bundle;

import com.hihonor.capability.temperature.model.DayStatisticModel;
import com.hihonor.capability.temperature.model.TempDataModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TempDayStatisticsProvider extends AsyncTaskBase {
    /**
     * query day statistics temperature information
     *
     * @param extras is the query statistics data
     * @return statistics data
     */
    @Override
    public Bundle execute(Bundle extras) {
        // Missing keys are not rejected: getLong yields 0 and getString yields null, and these are
        // passed to the repository as they are.
        long startTime = extras.getLong("startTime");
        long endTime = extras.getLong("endTime");
        int measureType = extras.getInt("measureType", -1);
        String deviceId = extras.getString("deviceId");
        String userId = extras.getString("userId");
        ArrayList<DayStatisticModel> records;
        // -1 means no measure type was given, so all data is queried
        if (measureType == -1) {
            records = toDayStatistics(TempDataRepository.queryTempData(startTime, endTime,
                deviceId, userId));
        } else {
            records = toDayStatistics(TempDataRepository.queryTempDataByType(startTime, endTime, measureType,
                deviceId, userId));
        }
        Bundle result = createResponse(0);
        result.putParcelableArrayList("data", records);
        return result;
    }

    public final ArrayList<DayStatisticModel> toDayStatistics(List<TempDataModel> result) {
        // A null or empty result gives an empty list, so the response still carries a "data"
        // entry.
        if (result == null || result.isEmpty()) {
            return new ArrayList<>();
        }
        Map<Long, DayStatisticModel> map = new LinkedHashMap<>();
        for (TempDataModel ret : result) {
            long dayTimestamp = TimeRange.getDayStart(ret.getMeasureTime());
            DayStatisticModel dayModel = map.get(dayTimestamp);
            if (dayModel == null) {
                dayModel = new DayStatisticModel();
                dayModel.setTimestamp(dayTimestamp);
                map.put(dayTimestamp, dayModel);
            }
            dayModel.getDataList().add(ret);
        }
        ArrayList<DayStatisticModel> records = new ArrayList<>(map.values());
        // calculate runs only after grouping has finished, so each day's model sees every record
        // that falls on that day.
        for (DayStatisticModel model : records) {
            model.calculate();
        }
        return records;
    }
}
