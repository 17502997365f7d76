package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

/**
 * A news of the real-time remind window: the news, with the picture, title and tag image that the
 * remind shows in place of the news' own (each may be empty: the news' own is shown then), and the
 * news list's tab that the remind leads to.
 */
public class RemindNewsInfo extends NewsModel {
    private String remindPic;

    private String remindTitle;

    private String remindTagUrl;

    private String tabKey;

    public String getRemindPic() {
        return remindPic;
    }

    public void setRemindPic(String remindPic) {
        this.remindPic = remindPic;
    }

    public String getRemindTitle() {
        return remindTitle;
    }

    public void setRemindTitle(String remindTitle) {
        this.remindTitle = remindTitle;
    }

    public String getRemindTagUrl() {
        return remindTagUrl;
    }

    public void setRemindTagUrl(String remindTagUrl) {
        this.remindTagUrl = remindTagUrl;
    }

    public String getTabKey() {
        return tabKey;
    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }
}
