/*
 * Answers a request by subscribing, on a background task, to the repository's temperature data.
 * Every model it emits is sent to the callback as a Bundle built by createResponse(0), with the
 * model stored under "data".
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.hihonor.capability.Callback;
import com.hihonor.capability.temperature.model.TempDataModel;

public class TemperatureFetcher extends AsyncTaskBase {
    private void dispatchResult(Callback callback, TempDataModel model) {
        Bundle result = createResponse(0);
        result.putParcelable("data", model);
        try {
            callback.onResponse(result);
        } catch (RemoteException e) {
            BleLog.error("kit_temperature", "execute RemoteException");
        }
    }

    private void observeTemperature(Callback callback) {
        TemperatureFetcher fetcher = this;
        TempDataRepository.getTemperatureData().observeForever(model -> {
            fetcher.dispatchResult(callback, model);
        });
    }

    @Override
    public void enqueue(Bundle bundle, Callback callback) {
        TemperatureFetcher fetcher = this;
        // Each enqueue registers another observeForever observer, so repeated calls deliver every
        // update once per call.
        runAsync(() -> {
            fetcher.observeTemperature(callback);
        });
    }
}
