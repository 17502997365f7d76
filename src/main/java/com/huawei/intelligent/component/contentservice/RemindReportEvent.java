package com.huawei.intelligent.component.contentservice;

import java.util.Locale;

/**
 * The values of a real-time remind window's report (shown, opened, closed): the remind's kind ("0"
 * picture, "1" video, "2" text), the news' content provider and id, and the page it was shown on.
 */
public final class RemindReportEvent {
    private final String remindType;

    private final String cpId;

    private final String newsId;

    private final String sourcePage;

    private RemindReportEvent(Builder builder) {
        remindType = builder.remindType;
        cpId = builder.cpId;
        newsId = builder.newsId;
        sourcePage = builder.sourcePage;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "{\"remindType\":\"%s\",\"cpId\":\"%s\",\"newsId\":\"%s\",\"sourcePage\":\"%s\"}",
                remindType, cpId, newsId, sourcePage);
    }

    public static final class Builder {
        private String remindType;

        private String cpId;

        private String newsId;

        private String sourcePage;

        public Builder setRemindType(String remindType) {
            this.remindType = remindType;
            return this;
        }

        public Builder setCpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setSourcePage(String sourcePage) {
            this.sourcePage = sourcePage;
            return this;
        }

        public RemindReportEvent build() {
            return new RemindReportEvent(this);
        }
    }
}
