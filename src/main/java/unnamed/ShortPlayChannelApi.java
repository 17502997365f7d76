package unnamed;

import com.hihonor.shortplay.net.ShortPlayHttp;
import com.hihonor.shortplay.net.request.EpisodeDetailsRequest;
import com.hihonor.shortplay.net.response.ShortPlayDetailResponse;
import com.hihonor.shortplay.net.response.ShortPlayDetailsResponse;

/**
 * The short plays' catalogue calls to their server.
 */
public class ShortPlayChannelApi {
    public void loadDetail(String shortPlayId, DetailLoadCallback callback) {
        EpisodeDetailsRequest request = new EpisodeDetailsRequest();
        request.setShortPlayId(shortPlayId);
        ShortPlayHttp.post("shortplay/detail", request, ShortPlayDetailResponse.class,
                (response, httpCode) -> callback.onResult(response));
    }

    /**
     * The details of several short plays at once (ids joined by commas).
     */
    public void fetchShortPlayDetailList(String shortPlayIds, HistoryListCallback callback) {
        EpisodeDetailsRequest request = new EpisodeDetailsRequest();
        request.setShortPlayId(shortPlayIds);
        ShortPlayHttp.post("shortplay/details", request, ShortPlayDetailsResponse.class,
                (response, httpCode) -> callback.onResult(response));
    }
}
