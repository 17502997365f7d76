/*
 * Holds the binge-watch (followed shows) screen's data and its favorite and unlock actions, all
 * driven by async callbacks from ShortPlayBingeWatchApi. fetchBingeWatchList publishes page 1
 * straight to bingeWatchData; later pages go through getMergedList, which starts one local history
 * lookup per item. addFavorite and unlockEpisode report their outcome twice: through resultState
 * for observers of this view model, and through a BingeWatchEvent on the default EventBus for
 * other screens. Every LiveData here is a SingleLiveData, so each value reaches an observer once.
 */
package com.hihonor.shortplay.model;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.StringUtils;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.net.response.BaseResponse;
import com.hihonor.shortplay.net.response.BingeWatchResponse;

import java.util.List;

import unnamed.BingeWatchCallback;
import unnamed.BingeWatchEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.LocalHistoryDao;
import unnamed.ShortPlayBingeWatchApi;
import unnamed.ShortPlayDetailCallback;
import unnamed.ShortPlayReporter;

public class ShortPlayBingeWatchViewModel extends ViewModel {
    public static final int defaultPage = 0;
    public final ShortPlayBingeWatchApi repository;

    /**
     * Outcome code of the last favorite or unlock call: 1 after a successful addFavorite, 0 after
     * a successful unlockEpisode, null after either fails.
     */
    public final SingleLiveData<Integer> resultState;

    public final SingleLiveData<BingeWatchResponse.BingeWatchData> bingeWatchData;
    /**
     * Reset to 0 at the start of each merge in getMergedList; the per-item ShortPlayDetailCallback
     * objects are given this view model.
     */
    public int pendingCount;

    public ShortPlayBingeWatchViewModel() {
        this.repository = new ShortPlayBingeWatchApi();
        this.bingeWatchData = new SingleLiveData<>();
        this.resultState = new SingleLiveData<>();
        new SingleLiveData<>();
    }

    /**
     * Page size depends on both the first cursor and the layout. When first is "0" (defaultPage as
     * text) it is "12" on any device. Otherwise it is "9" on a phone layout and "12" elsewhere.
     * For example, first "40" on a phone gives "9". The callback is only invoked on the page-1
     * path and on failure; later pages publish through getMergedList instead.
     */
    public void fetchBingeWatchList(String first, int page, BingeWatchCallback callback) {
        String pageSize = StringUtils.isEquals(first, String.valueOf(defaultPage)) ? "12" : DeviceUtil.isPhoneLayout() ? "9" : "12";
        LogUtil.i("BingeWatchViewModel", "fetchShortPlayDetailList pageSize:" + pageSize);
        repository.fetchBingeWatchList(pageSize, first, new ShortPlayBingeWatchApi.BingeWatchListCallback() {
            @Override
            public void onResult(BingeWatchResponse data) {
                //历史追剧展示
                if (data != null && data.getData() != null) {
                    BingeWatchResponse.BingeWatchData bingeWatchData = data.getData();
                    // Page 1 replaces whatever was shown, so it is published as-is with no local
                    // history merge.
                    if (page == 1) {
                        ShortPlayBingeWatchViewModel.this.bingeWatchData.setValue(bingeWatchData);
                        if (callback != null) {
                            callback.handleBingeWatchData(bingeWatchData);
                        }
                    } else {
                        getMergedList(bingeWatchData);
                    }
                } else {
                    // A null response or null data publishes null, so observers can tell a failed
                    // load from an empty list.
                    ShortPlayBingeWatchViewModel.this.bingeWatchData.setValue(null);
                    if (callback != null) {
                        callback.handleBingeWatchData(null);
                    }
                }
            }
        });
    }

    /**
     * An empty or missing short list needs no lookups and is published at once. Otherwise one
     * LocalHistoryDao query is issued per item. Each query gets its own callback carrying the
     * item, the whole list and the response, so the callbacks can work on the shared list.
     */
    private void getMergedList(BingeWatchResponse.BingeWatchData refreshedData) {
        List<ShortPlayDetail> shortPlayList = refreshedData.getShortList();
        if (ArrayUtil.isEmpty(shortPlayList)) {
            ShortPlayBingeWatchViewModel.this.bingeWatchData.setValue(refreshedData);
            return;
        }
        pendingCount = 0;
        for (ShortPlayDetail bean : shortPlayList) {
            LocalHistoryDao.queryByShortPlayId(bean.getShortPlayId(), new ShortPlayDetailCallback(this, bean, shortPlayList, refreshedData));
        }
    }

    public void addFavorite(String favoriteIds) {
        repository.addFavorite(favoriteIds, new ShortPlayBingeWatchApi.AddFavoriteCallback() {
            @Override
            public void onResult(BaseResponse resp) {
                // Any non-null response counts as success; the same code, 1 or null, goes to
                // resultState and to the event.
                if (resp != null) {
                    resultState.setValue(1);
                    EventBus.getDefault().post(new BingeWatchEvent(1));
                } else {
                    resultState.setValue(null);
                    EventBus.getDefault().post(new BingeWatchEvent(null));
                }
            }
        });
    }

    public void unlockEpisode(String shortPlayIds, String episodeId) {
        repository.unlockEpisode(shortPlayIds, episodeId, new ShortPlayBingeWatchApi.UnlockEpisodeCallback() {
            @Override
            public void onResult(BaseResponse resp, int errorCode) {
                // The code 0 marks an unlock, as opposed to 1 for a favorite, so a single
                // resultState and event type can serve both actions.
                if (resp != null) {
                    resultState.setValue(0);
                    EventBus.getDefault().post(new BingeWatchEvent(0));
                } else {
                    resultState.setValue(null);
                    // only error code 82019 is passed on with the event
                    if (errorCode == 82019) {
                        EventBus.getDefault().post(new BingeWatchEvent(errorCode));
                    } else {
                        EventBus.getDefault().post(new BingeWatchEvent(null));
                    }
                }
            }
        });
    }

    /**
     * Builds one JSON object per detail and sends the array in a single report. The short play id
     * fills both group_id and book_id, and category_name is fixed to "other" for this screen. An
     * empty list still sends an empty array.
     */
    public final void reportDetails(List<ShortPlayDetail> details) {
        JsonArray jsonArray = new JsonArray();
        for (ShortPlayDetail detail : details) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("category_name", "other");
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
        new ShortPlayReporter().report(jsonArray);
    }
}
