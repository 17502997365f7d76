package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.bean.PcQueryInfo;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The sync of the browsing history with the account's copy on the personal-centre cloud. That cloud (its
 * address and protocol) is not in this program, so there is no remote copy to merge: the task
 * keeps the local list as it is and ends.
 */
public class HistoryDataTask extends DataProcessTask {
    private static final String TAG = "HistoryDataTask";

    public HistoryDataTask(Context context) {
        super(context);
    }

    @Override
    public String getListType() {
        return PcQueryInfo.HISTORY;
    }

    @Override
    protected void process() {
        LogUtil.i(TAG, "no personal-centre cloud, local list kept");
    }
}
