package unnamed;

import com.hihonor.shortplay.api.ShortPlaySDK;
import com.hihonor.shortplay.data.CategoryFilter;
import com.hihonor.shortplay.net.ShortPlayHttp;
import com.hihonor.shortplay.net.request.EpisodeDetailsRequest;
import com.hihonor.shortplay.net.request.RecommendRequest;
import com.hihonor.shortplay.net.response.RecommendResponse;
import com.hihonor.shortplay.net.response.RequestBaseResponse;
import com.hihonor.shortplay.net.response.ShortPlayDetailResponse;
import com.hihonor.shortplay.net.response.ShortPlayDetailsResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The short plays' catalogue calls to their server.
 */
public class ShortPlayChannelApi {
    /** The HTTP answer that the account's token is not (or no longer) accepted: sign in again. */
    private static final int HTTP_UNAUTHORIZED = 401;

    /** The filter panel's kinds of options (the panel's own names, which its rules test). */
    public static final String KEY_CATEGORY = "\u5206\u7c7b";

    public static final String KEY_GENDER = "\u6027\u522b";

    public static final String KEY_EPISODE_NUM = "\u96c6\u6570";

    public interface DetailListCallback {
        void onResult(ShortPlayDetailsResponse response);
    }

    public interface RecommendListCallback {
        /**
         * @param data the page, null when it could not be had
         * @param needLoginFlag the server wants the user signed in
         * @param errorMsg the server's message, or the HTTP status, when there is no page
         */
        void onResult(RecommendResponse data, boolean needLoginFlag, String errorMsg);
    }

    public interface RecommendFilterCallback {
        /** The answer as received (its HTTP status and body); null when none came. */
        void onResult(Response<RecommendFilterResponse> response);
    }

    public interface CategoryFilterListCallback {
        /** The filter options; null when they could not be read. */
        void onResult(CategoryFilterResponse response, int errorCode);
    }

    /** The server's filter options: the values of each kind (category, audience, episode count). */
    public static class CategoryFilterResponse extends RequestBaseResponse<CategoryFilter> {
    }

    public void loadDetail(String shortPlayId, DetailLoadCallback callback) {
        EpisodeDetailsRequest request = new EpisodeDetailsRequest();
        request.setShortPlayId(shortPlayId);
        ShortPlayHttp.post("shortplay/detail", request, ShortPlayDetailResponse.class,
                (response, httpCode) -> callback.onResult(response));
    }

    /**
     * The details of several short plays at once (ids joined by commas).
     */
    public void fetchShortPlayDetailList(String shortPlayIds, DetailListCallback callback) {
        EpisodeDetailsRequest request = new EpisodeDetailsRequest();
        request.setShortPlayId(shortPlayIds);
        ShortPlayHttp.post("shortplay/details", request, ShortPlayDetailsResponse.class,
                (response, httpCode) -> callback.onResult(response));
    }

    /**
     * A page of the channel's recommendations.
     */
    public void fetchRecommendList(String pageSize, RecommendListCallback callback) {
        RecommendRequest request = new RecommendRequest();
        request.setCount(pageSize);
        request.setCpId(cpId());
        ShortPlayHttp.post("shortplay/recommend", request, RecommendResponse.class, (response, httpCode) -> {
            boolean success = response != null && response.isSuccess();
            String errorMsg = response != null ? response.getMessage() : String.valueOf(httpCode);
            callback.onResult(success ? response : null, httpCode == HTTP_UNAUTHORIZED, success ? "" : errorMsg);
        });
    }

    /**
     * A page of the short plays that match the chosen filter options, from offset ("" the first).
     */
    public void fetchRecommendFilter(List<CategoryFilter.Option> filterList, String offset,
            RecommendFilterCallback callback) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (CategoryFilter.Option option : filterList) {
            values.computeIfAbsent(option.key, key -> new ArrayList<>()).add(option.value);
        }
        CategoryFilter filters = new CategoryFilter();
        filters.setCategory(values.get(KEY_CATEGORY));
        filters.setGender(values.get(KEY_GENDER));
        filters.setEpisodeNum(values.get(KEY_EPISODE_NUM));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("filters", filters);
        body.put("offset", offset);
        body.put("cpId", cpId());
        ShortPlayHttp.post("shortplay/filter", body, RecommendFilterResponse.class, (response, httpCode) -> {
            if (httpCode >= 200 && httpCode < 300) {
                callback.onResult(Response.success(httpCode, response));
            } else if (httpCode >= 400) {
                callback.onResult(Response.error(httpCode, ResponseBody.create("", null)));
            } else {
                callback.onResult(null);
            }
        });
    }

    /**
     * The filter options that the channel's filter panel offers.
     */
    public void fetchCategoryFilter(CategoryFilterListCallback callback) {
        RecommendRequest request = new RecommendRequest();
        request.setCpId(cpId());
        ShortPlayHttp.post("shortplay/category", request, CategoryFilterResponse.class, (response, httpCode) -> {
            boolean success = response != null && response.isSuccess();
            Integer code = response == null ? null : response.getResultCode();
            callback.onResult(success ? response : null, success ? -1 : code == null ? httpCode : code);
        });
    }

    private static String cpId() {
        return ShortPlaySDK.getShortPlayConfig() == null ? "" : ShortPlaySDK.getShortPlayConfig().getCpId();
    }
}
