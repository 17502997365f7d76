package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

/**
 * A real-time remind: a news that floats over the board, with its remind's own title, picture and
 * tag, and the tab that a tap on it jumps to.
 */
public class RemindNewsInfo extends NewsModel {
    private String remindTitle;

    private String remindPic;

    private String remindTagUrl;

    private String tabKey;

    public String getRemindTitle() {
        return remindTitle;
    }

    public void setRemindTitle(String remindTitle) {
        this.remindTitle = remindTitle;
    }

    public String getRemindPic() {
        return remindPic;
    }

    public void setRemindPic(String remindPic) {
        this.remindPic = remindPic;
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
