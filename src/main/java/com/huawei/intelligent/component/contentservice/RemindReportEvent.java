/*
 * Holds a remind report's four string values, which are fixed once built. The Builder collects
 * them through chained setters, build copies them into the event, and toString renders them on one
 * line in braces.
 */
package com.huawei.intelligent.component.contentservice;

/**
 * A real-time remind's report (its kind, its news and content provider, the page it showed on).
 */
public final class RemindReportEvent {
    private final String remindType;

    private final String cpId;

    private final String newsId;

    private final String sourcePage;

    /**
     * The only constructor is private, so an event comes only from Builder.build; any field never
     * set stays null.
     */
    private RemindReportEvent(Builder builder) {
        remindType = builder.remindType;
        cpId = builder.cpId;
        newsId = builder.newsId;
        sourcePage = builder.sourcePage;
    }

    @Override
    public String toString() {
        // A null field prints as the word null; for example, setting only a remind type x gives
        // {remindType=x, cpId=null, newsId=null, sourcePage=null}.
        return "{remindType=" + remindType + ", cpId=" + cpId + ", newsId=" + newsId + ", sourcePage=" + sourcePage
                + "}";
    }

    /**
     * Builds the report.
     */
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
