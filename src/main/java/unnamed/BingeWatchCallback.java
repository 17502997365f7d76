package unnamed;

import com.hihonor.shortplay.net.response.BingeWatchResponse;

/**
 * Told the first page of the binge-watch list (null when it could not be read).
 */
public interface BingeWatchCallback {
    void handleBingeWatchData(BingeWatchResponse.BingeWatchData data);
}
