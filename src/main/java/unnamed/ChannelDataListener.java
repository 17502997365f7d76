package unnamed;

import com.hihonor.shortplay.data.RecommendFilter;
import com.hihonor.shortplay.data.ShortPlayDetail;

import java.util.List;

/**
 * Told what the short-play channel's loads bring: the history row, a page of recommendations, a
 * page of filter results (null when none could be read) and a recommend request that needs login.
 */
public interface ChannelDataListener {
    void onGetHistoryData(List<ShortPlayDetail> shortDetailList);

    void onRecommendListData(List<ShortPlayDetail> shortDetailList);

    void onRecommendFilterData(RecommendFilter recommendFilter);

    void onLoginExceptionData(Boolean isLoginException);
}
