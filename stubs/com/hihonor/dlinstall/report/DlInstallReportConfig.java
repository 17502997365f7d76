/*
 * Stand-in for Honor's app-market download-install SDK (com.hihonor.dlinstall): the ad report URLs of a download.
 */
package com.hihonor.dlinstall.report;

import java.util.ArrayList;
import java.util.List;

public class DlInstallReportConfig {
    private final List<String> urls;

    private DlInstallReportConfig(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }

    public static class Builder {
        private final List<String> urls = new ArrayList<>();

        private Builder add(List<String> more) {
            if (more != null) {
                urls.addAll(more);
            }
            return this;
        }

        public Builder addDownloadStartReportUrl(List<String> more) {
            return add(more);
        }

        public Builder addDownloadSuccessReportUrl(List<String> more) {
            return add(more);
        }

        public Builder addDownloadFailReportUrl(List<String> more) {
            return add(more);
        }

        public Builder addInstallSuccessReportUrl(List<String> more) {
            return add(more);
        }

        public Builder addInstallFailReportUrl(List<String> more) {
            return add(more);
        }

        public Builder addCommonsReportUrl(List<String> more) {
            return add(more);
        }

        public Builder addClickReportUrl(List<String> more) {
            return add(more);
        }

        public Builder addDpSuccessReportUrl(List<String> more) {
            return add(more);
        }

        public DlInstallReportConfig build() {
            return new DlInstallReportConfig(new ArrayList<>(urls));
        }
    }
}
