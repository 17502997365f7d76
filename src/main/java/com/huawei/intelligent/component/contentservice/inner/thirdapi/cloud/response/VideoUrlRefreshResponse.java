/*
 * Response whose data is a DataBean holding an int expire and a realUrl string. A nested Data
 * class has the same two fields, but the data field, its getter and its setter are all typed
 * DataBean. Every accessor reads or assigns directly, so expire reads 0 and realUrl null until
 * set.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

public class VideoUrlRefreshResponse extends PublicResponse {
    public DataBean data;

    /**
     * Same shape as DataBean, but separate from the data field's type.
     */
    public static class Data {
        public int expire;
        public String realUrl;

        public int getExpire() {
            return this.expire;
        }

        public String getRealUrl() {
            return this.realUrl;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public void setRealUrl(String realUrl) {
            this.realUrl = realUrl;
        }
    }

    /**
     * Type of the response's data field, so values stored in data land in this class.
     */
    public static class DataBean {
        public int expire;
        public String realUrl;

        public int getExpire() {
            return this.expire;
        }

        public String getRealUrl() {
            return this.realUrl;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public void setRealUrl(String realUrl) {
            this.realUrl = realUrl;
        }
    }

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }
}
