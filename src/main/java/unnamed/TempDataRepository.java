package unnamed;

import androidx.lifecycle.LiveData;

import com.hihonor.capability.temperature.model.TempDataModel;
import com.hihonor.capability.temperature.source.TempDataBase;

import java.util.List;

/**
 * The temperature functions' reads of the body temperature store (TempDataBase's table), in
 * valid readings only (state 1). Its callers named it TemperatureRepository (the name that the H5
 * container's cipher object holds) and AnimateEventManager.
 */
public final class TempDataRepository {
    private TempDataRepository() {
    }

    private static TempDataDao dao() {
        return TempDataBase.getInstance().getDao();
    }

    /** The user's latest readings measured up to endTime, newest first. */
    public static List<TempDataModel> queryByUser(String userId, int limit, long endTime) {
        return dao().getRecentByUser(userId, limit, endTime);
    }

    /** The latest readings of the user on one device measured up to endTime, newest first. */
    public static List<TempDataModel> queryByDevice(String deviceId, String userId, int limit, long endTime) {
        return dao().getRecentByDevice(deviceId, userId, limit, endTime);
    }

    /** Readings between startTime and endTime, oldest first. */
    public static List<TempDataModel> queryTempData(long startTime, long endTime, String deviceId, String userId) {
        return dao().getRangeAscending(startTime, endTime, deviceId, userId);
    }

    /** Readings of one measure type between startTime and endTime, newest first. */
    public static List<TempDataModel> queryTempDataByType(long startTime, long endTime, int measureType,
        String deviceId, String userId) {
        return dao().getStateOneInRange(startTime, endTime, measureType, deviceId, userId);
    }

    /** The stored reading, updated as the table changes. */
    public static LiveData<TempDataModel> getTemperatureData() {
        return dao().getFirstLiveData();
    }
}
