/*
 * Declares the temperature table's operations as abstract methods with no query text of their own,
 * so their behaviour lies wholly in the implementing class. TempDataRepository reads through five
 * of them.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;

import com.hihonor.capability.temperature.model.TempDataModel;

import java.util.List;

/**
 * The body temperature table's access, as TempDataDaoImpl implements it.
 */
@Dao
public interface TempDataDao {
    long[] insertAndReturnIds(List<TempDataModel> list);

    void deleteUnsyncedInRange(long startTime, long endTime, int measureType, String deviceId, String userId);

    List<TempDataModel> getRecentByUser(String userId, int limit, long maxMeasureTime);

    List<TempDataModel> getRecentByDevice(String deviceId, String userId, int limit, long maxMeasureTime);

    void markCloudSynced(String userId);

    TempDataModel getFirst();

    void delete(TempDataModel tempDataModel);

    List<TempDataModel> getStateOneInRange(long startTime, long endTime, int measureType, String deviceId, String userId);

    /**
     * This is the one reactive read. Observers of the returned LiveData get each new value on the
     * main thread, while every other method returns a single result on the caller's thread.
     */
    LiveData<TempDataModel> getFirstLiveData();

    void resetStateInRange(long startTime, long endTime, int measureType, String deviceId, String userId);

    List<TempDataModel> getUnsynced(String userId);

    List<TempDataModel> getRangeAscending(long startTime, long endTime, String deviceId, String userId);
}
