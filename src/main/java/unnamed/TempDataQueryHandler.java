/*
 * Handles a temperature query from a Bundle request, loading up to the requested limit of records
 * ending now, either for a device or for a user, keeping only valid records and returning them
 * under the key data.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.capability.temperature.model.TempDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 温度查询请求处理
 */
public class TempDataQueryHandler extends AsyncTaskBase {
    @Override
    public Bundle execute(Bundle request) {
        String deviceId = request.getString("deviceId");
        String userId = request.getString("userId");
        int limit = request.getInt("key_data_limit", 1);
        // The end time is in seconds, not milliseconds.
        long endData = System.currentTimeMillis() / 1000L;
        List<TempDataModel> tempDataModels;
        if (TextUtils.isEmpty(deviceId)) {
            tempDataModels = TempDataRepository.queryByUser(userId, limit, endData);
        } else {
            tempDataModels = TempDataRepository.queryByDevice(deviceId, userId, limit, endData);
        }
        // Filters the repository's list in place, so that list must be modifiable; the copy into
        // an ArrayList follows because putParcelableArrayList takes an ArrayList.
        tempDataModels.removeIf(tempDataModel -> !tempDataModel.isValid());
        ArrayList<TempDataModel> tempDataModelList = new ArrayList<>(tempDataModels);

        Bundle response = createResponse(0);
        response.putParcelableArrayList("data", tempDataModelList);
        return response;
    }
}
