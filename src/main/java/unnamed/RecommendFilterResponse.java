package unnamed;

import com.hihonor.shortplay.data.RecommendFilter;
import com.hihonor.shortplay.net.response.RequestBaseResponse;

/**
 * The server's page of short plays that match the channel's filter options.
 */
public class RecommendFilterResponse extends RequestBaseResponse<RecommendFilter> {
}
