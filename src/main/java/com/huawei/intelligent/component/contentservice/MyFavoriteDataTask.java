package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.bean.PcQueryInfo;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * The sync of the favourites with the account's copy on the personal-centre cloud. That cloud (its
 * address and protocol) is not in this program, so there is no remote copy to merge: the task
 * keeps the local list as it is and ends.
 */
public class MyFavoriteDataTask extends DataProcessTask {
    private static final String TAG = "MyFavoriteDataTask";

    public MyFavoriteDataTask(Context context) {
        super(context);
    }

    @Override
    public String getListType() {
        return PcQueryInfo.FAVORITE;
    }

    @Override
    protected void process() {
        LogUtil.i(TAG, "no personal-centre cloud, local list kept");
    }
}
