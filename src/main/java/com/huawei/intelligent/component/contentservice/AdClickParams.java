package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;

/**
 * Where a list's clicks come from, sent with their click reports: the report arguments of
 * {@link ReportArgBean} (source number of the entry that opened the list, app-market click type,
 * ad id, tab key, display form…) and the extra info.
 */
public class AdClickParams extends ReportArgBean {
    private String extraInfo;

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "AdClickParams{extraInfo=" + extraInfo + ", sourceNum=" + getSourceNum() + ", agdClickType="
                + getAgdClickType() + "}";
    }
}
