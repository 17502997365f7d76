/*
 * Each call builds its body, posts it through ShortPlayHttp to its own path and hands the answer
 * to a one-method callback, with the response turned to null unless the server says it succeeded.
 * The class keeps no state between calls. The two calls that change the list also send the cp id,
 * which is read from the SDK's config on every call.
 */
package unnamed;

import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.net.ShortPlayHttp;
import com.hihonor.shortplay.net.request.BingeWatchBody;
import com.hihonor.shortplay.net.request.EpisodeListRequest;
import com.hihonor.shortplay.net.response.BaseResponse;
import com.hihonor.shortplay.net.response.BingeWatchResponse;

/**
 * The binge-watch list's server calls: a page of the list, removing short plays from it and
 * adding one to it.
 */
public class ShortPlayBingeWatchApi {
    /**
     * Gets the list page, or null when no answer came or the server did not report success.
     */
    public interface BingeWatchListCallback {
        void onResult(BingeWatchResponse data);
    }

    public interface AddFavoriteCallback {
        void onResult(BaseResponse resp);
    }

    /**
     * Gets the response (null unless successful) and a code that tells why it failed.
     */
    public interface UnlockEpisodeCallback {
        void onResult(BaseResponse resp, int errorCode);
    }

    /**
     * pageSize is sent as the count and first as the next token, so passing a page's token asks
     * for the page after it.
     */
    public void fetchBingeWatchList(String pageSize, String first, BingeWatchListCallback callback) {
        EpisodeListRequest request = new EpisodeListRequest();
        request.setCount(pageSize);
        request.setNextToken(first);
        // The HTTP status is not passed on here, so a caller only sees null on failure.
        ShortPlayHttp.post("binge/list", request, BingeWatchResponse.class,
                (response, httpCode) -> callback.onResult(response != null && response.isSuccess() ? response : null));
    }

    public void addFavorite(String shortPlayIds, AddFavoriteCallback callback) {
        BingeWatchBody body = new BingeWatchBody();
        body.setShortPlayId(shortPlayIds);
        body.setCpId(cpId());
        // The request is posted to the remove path.
        ShortPlayHttp.post("binge/remove", body, BaseResponse.class,
                (response, httpCode) -> callback.onResult(response != null && response.isSuccess() ? response : null));
    }

    public void unlockEpisode(String shortPlayIds, String shortPlayName, UnlockEpisodeCallback callback) {
        BingeWatchBody body = new BingeWatchBody();
        body.setShortPlayId(shortPlayIds);
        body.setShortPlayName(shortPlayName);
        body.setCpId(cpId());
        ShortPlayHttp.post("binge/add", body, BaseResponse.class, (response, httpCode) -> {
            boolean success = response != null && response.isSuccess();
            // The server's result code is preferred; the HTTP status is used only when there is no
            // body, so an empty 500 answer gives code 500.
            Integer code = response == null ? null : response.getResultCode();
            callback.onResult(success ? response : null, code == null ? httpCode : code);
        });
    }

    /**
     * Gives "" when the SDK has no config yet, so a request is still sent without a provider id.
     */
    private static String cpId() {
        return ShortPlaySDK.getShortPlayConfig() == null ? "" : ShortPlaySDK.getShortPlayConfig().getCpId();
    }
}
