/*
 * Each method fills one request object, posts it to ShortPlayHttp under its path with the response
 * class to parse, and hands the parsed response, which may be null, to its callback. The HTTP code
 * is dropped, so callbacks judge success from the response alone. Calls return at once and results
 * arrive only through the callbacks.
 */
package unnamed;

import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.net.ShortPlayHttp;
import com.hihonor.shortplay.net.request.EpisodeDetailsRequest;
import com.hihonor.shortplay.net.request.EpisodeListRequest;
import com.hihonor.shortplay.net.request.UnlockPlayRequest;
import com.hihonor.shortplay.net.response.EpisodeDetailsResponse;
import com.hihonor.shortplay.net.response.EpisodeListResponse;
import com.hihonor.shortplay.net.response.EpisodeVideoDetailResponse;
import com.hihonor.shortplay.net.response.UnlockPlayResponse;

/**
 * The details page's server calls: a page of a short play's episode list (from a token episode, up
 * or down), an episode's details with its play URL, a new play URL for a video, and unlocking
 * episodes from an order on.
 */
public class EpisodeRepository {
    public void fetchEpisodeList(ShortPlayDetail detail, String shortPlayId, String nextToken, String count,
            String direction, int source, EpisodeListCallback callback) {
        EpisodeListRequest request = new EpisodeListRequest();
        request.setShortPlayId(shortPlayId);
        request.setNextToken(nextToken);
        request.setCount(count);
        request.setDirection(direction);
        // detail and direction travel only through the lambda, so EpisodeListCallback can stamp
        // the short play id and direction onto the page it publishes.
        ShortPlayHttp.post("episode/list", request, EpisodeListResponse.class,
                (response, httpCode) -> callback.onResult(detail, direction, response));
    }

    public void fetchEpisodeDetail(ShortPlayDetail detail, int source, String shortPlayId, String episodeId,
            EpisodeDetailsCallback callback) {
        EpisodeDetailsRequest request = new EpisodeDetailsRequest();
        request.setShortPlayId(shortPlayId);
        request.setEpisodeId(episodeId);
        // The detail is passed through so that the callback receives it alongside the response.
        ShortPlayHttp.post("episode/detail", request, EpisodeDetailsResponse.class,
                (response, httpCode) -> callback.onResult(detail, response));
    }

    public void requestVideoUrl(String videoId, VideoUrlRequestCallback callback) {
        // The video request reuses the details request with only its episode id set, to the video
        // id; the short play id stays unset.
        EpisodeDetailsRequest request = new EpisodeDetailsRequest();
        request.setEpisodeId(videoId);
        ShortPlayHttp.post("episode/url", request, EpisodeVideoDetailResponse.class,
                (response, httpCode) -> callback.onResult(response));
    }

    public void unlockEpisode(long shortPlayId, int order, UnlockResultCallback callback) {
        UnlockPlayRequest request = new UnlockPlayRequest();
        request.setShortPlayId(shortPlayId);
        request.setOrder(order);
        // With no SDK config the cp id is sent as an empty string rather than null.
        request.setCpId(ShortPlaySDK.getShortPlayConfig() == null ? "" : ShortPlaySDK.getShortPlayConfig().getCpId());
        ShortPlayHttp.post("episode/unlock", request, UnlockPlayResponse.class,
                (response, httpCode) -> callback.onResult(response));
    }
}
