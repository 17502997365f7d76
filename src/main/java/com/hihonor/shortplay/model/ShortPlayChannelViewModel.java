/*
 * Backs the channel (home feed) screen with four data flows, each finishing by setting a LiveData
 * and, when given, calling a ChannelDataListener: recommended shows, recent watch history, the
 * recommendation filter result and the category filter options. History is read from
 * LocalHistoryDao first; the ids found are then sent to ShortPlayChannelApi to fetch details,
 * which HistoryDetailCallback receives with this view model. Recommendation and filter requests
 * report their success ("1") or failure ("0") through AnalyticsUtil with the caller's channel
 * name, id and last id. Each list starts an independent request and nothing orders them against
 * each other.
 */
package com.hihonor.shortplay.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.data.CategoryFilter;
import com.hihonor.shortplay.data.RecommendFilter;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.net.response.RecommendResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import unnamed.AnalyticsUtil;
import unnamed.CategoryFilterCallback;
import unnamed.ChannelDataListener;
import com.hihonor.shortplay.db.DataCallback;
import unnamed.HistoryDetailCallback;
import unnamed.HistoryRecord;
import unnamed.LocalHistoryDao;
import unnamed.RecommendFilterResponse;
import unnamed.ResponseCodeUtil;
import unnamed.ShortPlayChannelApi;
import unnamed.ShortPlayReporter;

public class ShortPlayChannelViewModel extends ViewModel {
    public final ShortPlayChannelApi channelRepository;
    /**
     * Set to true only when a recommend request fails with the login flag, not on other failures.
     */
    public final MutableLiveData<Boolean> needLogin;
    public final MutableLiveData<List<ShortPlayDetail>> recommendList;
    public final MutableLiveData<List<CategoryFilter.Option>> filterList;
    public final MutableLiveData<RecommendFilter> recommendFilter;
    /**
     * Starts at -1 and is overwritten with the error code of each category filter request.
     */
    public int selectedIndex;
    public ShortPlayReporter reportHelper;
    public final MutableLiveData<List<ShortPlayDetail>> historyList;

    public ShortPlayChannelViewModel() {
        this.channelRepository = new ShortPlayChannelApi();
        this.reportHelper = new ShortPlayReporter();
        this.historyList = new MutableLiveData<>();
        this.needLogin = new MutableLiveData<>();
        this.recommendList = new MutableLiveData<>();
        this.filterList = new MutableLiveData<>();
        new MutableLiveData<>();
        this.recommendFilter = new MutableLiveData<>();
        selectedIndex = -1;
    }

    /**
     * The first load asks for "12" items on a phone layout and "16" otherwise. A load-more (isLoad
     * true) asks for "9" or "12". On failure the analytics report comes first. A login failure
     * then only sets needLogin and leaves recommendList unchanged; any other failure sets it to
     * null.
     */
    public void fetchRecommendList(boolean isLoad, int recommendLastId, String channelName, String channelId, ChannelDataListener listener) {
        String pageSize = DeviceUtil.isPhoneLayout() ? "12" : "16";
        if (isLoad) {
            pageSize = DeviceUtil.isPhoneLayout() ? "9" : "12";
        }
        LogUtil.i("ShortPlayChannelViewModel", "fetchRecommendList isLoad:" + isLoad);
        channelRepository.fetchRecommendList(pageSize, new ShortPlayChannelApi.RecommendListCallback() {
            @Override
            public void onResult(RecommendResponse data, boolean needLoginFlag, String errorMsg) {
                if (data != null && data.getData() != null) {
                    recommendList.setValue(data.getData());
                    if (listener != null) {
                        listener.onRecommendListData(data.getData());
                    }
                    AnalyticsUtil.reportRequestResult("1", "", recommendLastId, channelName, channelId);
                } else {
                    AnalyticsUtil.reportRequestResult("0", errorMsg, recommendLastId, channelName, channelId);
                    if (needLoginFlag) {
                        needLogin.setValue(true);
                        if (listener != null) {
                            listener.onLoginExceptionData(true);
                        }
                    } else {
                        recommendList.setValue(null);
                        if (listener != null) {
                            listener.onRecommendListData(null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads at most 8 local history records. When there are none, or the query fails, an empty
     * list (not null) is published, so the history row can be hidden without a null check. Records
     * that are found go on to the network detail lookup.
     */
    public void fetchHistoryList(ChannelDataListener listener) {
        LocalHistoryDao.queryHistoryLimit(8, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                    // The DataCallback hands back an untyped Object, which this query is expected
                    // to fill with HistoryRecord rows.
                    List<HistoryRecord> recordList = (List<HistoryRecord>) data;
                    LogUtil.e("ShortPlayChannelViewModel", "queryHistoryLimit size:" + ArrayUtil.getSize(recordList));
                    if (ArrayUtil.getSize(recordList) > 0) {
                        queryShortPlayDetailList(listener, recordList);
                    } else {
                        historyList.setValue(new ArrayList<>());
                        if (listener != null) {
                            listener.onGetHistoryData(new ArrayList<>());
                        }
                    }
            }

            @Override
            public void onError(Throwable e) {
                historyList.setValue(new ArrayList<>());
                if (listener != null) {
                    listener.onGetHistoryData(new ArrayList<>());
                }
            }
        });

    }

    /**
     * Joins the record ids, in record order, into one comma-separated string: ids 3, 7 and 11
     * become "3,7,11". A single network call then fetches all the details. An empty list makes no
     * call, so the listener hears nothing in that case.
     */
    private void queryShortPlayDetailList(ChannelDataListener listener, List<HistoryRecord> recordList) {
        if (!ArrayUtil.isEmpty(recordList)) {
            StringBuilder inConditions = new StringBuilder();
            for (int i = 0; i < recordList.size(); i++) {
                long id = recordList.get(i).shortPlayId;
                if (i != 0) {
                    inConditions.append(",");
                }
                inConditions.append(id);
            }
            LogUtil.d("ShortPlayChannelViewModel", "fetchShortPlayDetailList shortPlayIds:" + inConditions);
            //根据短剧id, 获取短剧详情
            channelRepository.fetchShortPlayDetailList(inConditions.toString(), new HistoryDetailCallback(this, listener, recordList));
        }
    }

    public void fetchRecommendFilter(List<CategoryFilter.Option> filterList, String offset, int recommendLastId, String channelName, String channelId, ChannelDataListener listener) {
        LogUtil.d("ShortPlayChannelViewModel", "fetchShortPlayRecommendFilter offset:" + offset);
        channelRepository.fetchRecommendFilter(filterList, offset, response -> handleRecommendFilterResponse(listener, recommendLastId, channelName, channelId, response));
    }

    /**
     * Handles the result in this order: a missing response or body publishes null, with no
     * analytics. A non -1 error code is reported as a failure, but handling goes on. Missing data
     * then publishes null. Otherwise success is reported and the filter is published. A body
     * carrying both an error code and data is therefore reported twice, once as "0" and once as
     * "1".
     */
    private void handleRecommendFilterResponse(ChannelDataListener listener, int recommendLastId, String channelName, String channelId, Response<RecommendFilterResponse> response) {
        if (response == null || response.body() == null) {
            LogUtil.d("ShortPlayChannelViewModel", "fetchShortPlayRecommendFilter response is null");
            recommendFilter.setValue(null);
            if (listener != null) {
                listener.onRecommendFilterData(null);
            }
            return;
        }
        int errorCode = ResponseCodeUtil.getErrorCode(response);
        if (errorCode != -1) { //请求异常时
            AnalyticsUtil.reportRequestResult("0", String.valueOf(errorCode), recommendLastId, channelName, channelId);
        }
        RecommendFilter recommendFilter = response.body().getData();
        if (recommendFilter == null) {
            LogUtil.d("ShortPlayChannelViewModel", "fetchShortPlayRecommendFilter recommendFilter is null");
            this.recommendFilter.setValue(null);
            if (listener != null) {
                listener.onRecommendFilterData(null);
            }
            return;
        }
        AnalyticsUtil.reportRequestResult("1", "", recommendLastId, channelName, channelId);
        this.recommendFilter.setValue(recommendFilter);
        if (listener != null) {
            listener.onRecommendFilterData(recommendFilter);
        }
    }

    /**
     * The filter panel's options, each kind as a title row (key and value its name) followed by its
     * values; the error of the request is kept for the panel's tip (-1 when there was none).
     */
    public void getCategoryFilterData(CategoryFilterCallback callback) {
        // selectedIndex is written before the options are built, so it holds the latest request's
        // code even when the response is null. With a null response the callback still gets an
        // empty, non-null list.
        channelRepository.fetchCategoryFilter((response, errorCode) -> {
            selectedIndex = errorCode;
            List<CategoryFilter.Option> options = new ArrayList<>();
            CategoryFilter filter = response == null ? null : response.getData();
            if (filter != null) {
                addOptions(options, ShortPlayChannelApi.KEY_CATEGORY, filter.getCategory());
                addOptions(options, ShortPlayChannelApi.KEY_GENDER, filter.getGender());
                addOptions(options, ShortPlayChannelApi.KEY_EPISODE_NUM, filter.getEpisodeNum());
            }
            if (callback != null) {
                callback.onResult(options);
            }
        });
    }

    /**
     * Adds nothing for a null or empty group, so no title row appears without values. Otherwise it
     * adds a title row whose value equals its key, then one row per value under the same key. For
     * example, key gender with values a and b yields (gender, gender), (gender, a), (gender, b).
     */
    private static void addOptions(List<CategoryFilter.Option> options, String key, List<String> values) {
        if (ArrayUtil.isEmpty(values)) {
            return;
        }
        options.add(option(key, key));
        for (String value : values) {
            options.add(option(key, value));
        }
    }

    private static CategoryFilter.Option option(String key, String value) {
        CategoryFilter.Option option = new CategoryFilter.Option();
        option.key = key;
        option.value = value;
        return option;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Same payload as the other screens' reports, except category_name comes from the detail and
     * falls back to "skit_feed" when that is empty or null.
     */
    public final void reportShortPlayDetails(List<ShortPlayDetail> data) {
        JsonArray jsonArray = new JsonArray();
        for (ShortPlayDetail detail : data) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("category_name", TextUtils.isEmpty(detail.getCategoryName()) ? "skit_feed" : detail.getCategoryName());
            jsonObject.addProperty("group_id", detail.getShortPlayId());
            jsonObject.addProperty("book_id", detail.getShortPlayId());
            jsonObject.addProperty("chapter_id", detail.getEpisodeId());
            jsonObject.addProperty("order", detail.getOrder());
            jsonObject.addProperty("req_id", detail.getReqId());
            jsonObject.addProperty("is_paid", 0);
            jsonObject.addProperty("is_skit_inner", 0);
            jsonObject.addProperty("skit_source", "skit");
            jsonArray.add(jsonObject);
        }
        reportHelper.report(jsonArray);
    }

}
