/*
 * Loads the watch history page by page from LocalHistoryDao, then fetches details for those ids
 * through ShortPlayChannelApi; HistoryListCallback receives the result with this view model. The
 * helpers then pair each detail with its record and build a flat list where a date string header
 * comes before the first item of each date. shownDates is kept between pages, so a date already
 * headed on an earlier page gets no second header. Page 0 clears it.
 */
package com.hihonor.shortplay.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.TimeUtil;
import com.hihonor.shortplay.data.ShortPlayDetail;

import java.util.ArrayList;
import java.util.List;

import com.hihonor.shortplay.db.DataCallback;
import unnamed.HistoryListCallback;
import unnamed.HistoryRecord;
import unnamed.LocalHistoryDao;
import unnamed.ShortPlayChannelApi;
import unnamed.ShortPlayReporter;

public class ShortPlayHistoryViewModel extends ViewModel {
    public static final int firstPage = 0;
    public final ShortPlayChannelApi historyRepository;
    public final SingleLiveData<List<Object>> historyItems;
    public final MutableLiveData<Boolean> loadingState;
    /**
     * Date headers already emitted since the last page-0 load; queryByPage(0) must come first for
     * a fresh list.
     */
    public List<String> shownDates;

    public ShortPlayHistoryViewModel() {
        historyRepository = new ShortPlayChannelApi();
        shownDates = new ArrayList<>();
        historyItems = new SingleLiveData<>();
        loadingState = new MutableLiveData<>();
    }

    /**
     * The first page holds 12 rows and each later page 9, so the offset skips the first page plus
     * the full later pages before this one. Page 1 starts at 12, and page 3 at 12 + 2 × 9 = 30.
     */
    public void queryByPage(int page) {
        int pageSize = firstPage;
        int offset = firstPage;

        if (page == firstPage) {
            shownDates.clear(); // 首页清空已展示日期记录
            pageSize = 12;
        } else {
            pageSize = 9;
            offset = 12 + (page - 1) * pageSize;
        }

        LogUtil.i("ShortPlayHistoryViewModel", "queryByPage page:" + page);
        LocalHistoryDao.queryByPage(pageSize, offset, new DataCallback() {
            @Override
            public void onError(Throwable e) {
                LogUtil.i("ShortPlayHistoryViewModel", "queryByPage error:" + e);
                historyItems.setValue(null);
            }

            @Override
            public void onSuccess(Object data) {
                // An empty result and a failed query both publish null, so observers cannot tell
                // them apart.
                List<HistoryRecord> recordList = (List<HistoryRecord>) data;
                LogUtil.i("ShortPlayHistoryViewModel", "queryByPage size:" + recordList.size());
                if (!ArrayUtil.isEmpty(recordList)) {
                    queryShortPlayDetailList(recordList);
                } else {
                    historyItems.setValue(null);
                }
            }
        });
    }

    /**
     * Ids are joined in record order, e.g. 5 and 9 become "5,9". An empty list makes no request
     * and publishes nothing.
     */
    private void queryShortPlayDetailList(List<HistoryRecord> recordList) {
        if (!ArrayUtil.isEmpty(recordList)) {
            StringBuilder inConditions = new StringBuilder();
            for (int i = 0; i < recordList.size(); i++) {
                long id = recordList.get(i).shortPlayId;
                if (i != 0) {
                    inConditions.append(",");
                }
                inConditions.append(id);
            }
            LogUtil.d("ShortPlayHistoryViewModel", "fetchShortPlayDetailList shortPlayIds:" + inConditions);
            historyRepository.fetchShortPlayDetailList(inConditions.toString(), new HistoryListCallback(this, recordList));
        }
    }

    /**
     * The result mixes two types: String date headers and ShortPlayDetail items. Its order follows
     * dataList, and the shared shownDates decides which headers appear.
     */
    public final List<Object> buildHistoryItems(List<ShortPlayDetail> dataList) {
        List<Object> finalList = new ArrayList<>();
        dataList.forEach(detail -> {
            addWithDateHeader(finalList, detail);
        });
        return finalList;
    }

    private void addWithDateHeader(List<Object> finalList, ShortPlayDetail detail) {
        if (!shownDates.contains(detail.getHistoryDataTime())) {
            finalList.add(detail.getHistoryDataTime());
            shownDates.add(detail.getHistoryDataTime());
        }
        finalList.add(detail);
    }

    /**
     * Walks every record against every detail, so the output follows record order, not the
     * server's order. A detail whose id matches no record is dropped. A detail matching two
     * records is added twice, updated by the later record. The details passed in are changed in
     * place.
     */
    public final List<ShortPlayDetail> matchHistoryDetails(List<HistoryRecord> recordList, List<ShortPlayDetail> detailList) {
        List<ShortPlayDetail> matchList = new ArrayList<>();
        recordList.forEach(record -> detailList.forEach(detail -> fillHistoryDetail(record, matchList, detail)));
        return matchList;
    }

    /**
     * Copies the record's update time, formatted by TimeUtil, along with its episode and order
     * onto the detail, so the list shows where the user left off.
     */
    public static void fillHistoryDetail(HistoryRecord record, List<ShortPlayDetail> matchList, ShortPlayDetail detail) {
        if (detail.getShortPlayId() == record.shortPlayId) {
            detail.setHistoryDataTime(TimeUtil.convertTimeToStr(record.updateTime));
            detail.setOrder(record.order);
            detail.setEpisodeId(record.episodeId);
            matchList.add(detail);
        }
    }

    public final void reportShortPlayDetails(List<ShortPlayDetail> data) {
        JsonArray jsonArray = new JsonArray();
        for (ShortPlayDetail detail : data) {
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
        ShortPlayReporter helper = new ShortPlayReporter();
        helper.report(jsonArray);
    }
}
