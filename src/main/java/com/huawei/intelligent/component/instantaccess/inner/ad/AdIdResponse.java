/*
 * Models a cloud response that carries ad-slot configuration: the inherited PublicResponse fields
 * plus data, whose adList holds one AdIdItem per configured ad. Each AdIdItem says where and how
 * an ad is placed (line, site, slot id, package, service, priorities, RTA providers) and may embed
 * a CandidateService with the titles, icons and launch details of the service shown. All fields
 * are public and mirrored by plain getters and setters, and no method validates or copies
 * anything.
 */
package com.huawei.intelligent.component.instantaccess.inner.ad;

import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.PublicResponse;

import java.util.List;

public class AdIdResponse extends PublicResponse {
    /**
     * 数据信息
     */
    public AdIdData data;

    /**
     * Returns null when data was never set, so callers must check before reaching adList.
     */
    public AdIdData getData() {
        return data;
    }

    public void setData(AdIdData data) {
        this.data = data;
    }

    /**
     * 广告id模型
     */
    public static class AdIdItem {
        public String line;
        /**
         * 广告位
         */
        public String adSite;
        public String adId;
        public String site;
        public String service;
        public String type;
        /**
         * Compared as a string: InstantAccessAd.deleteSpecialType treats "1" as special, rewrites
         * it to "0" and moves the item to the end of its list.
         */
        public String serviceType;

        public String pkg;
        /**
         * Stored and returned by reference with no copy, so changes made to the list obtained from
         * getPriorities show up in this item.
         */
        public List<String> priorities;
        public String slotId;

        /**
         * Stays null unless set; readers must check before using it.
         */
        public CandidateService serviceData;
        /**
         * getRtaAdProviders hands back this same array instance, so writing into it alters this
         * item.
         */
        public String[] rtaAdProviders;

        public String getSlotId() {
            return slotId;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public CandidateService getServiceData() {
            return serviceData;
        }

        public void setServiceData(CandidateService serviceData) {
            this.serviceData = serviceData;
        }

        public void setService(String service) {
            this.service = service;
        }

        public List<String> getPriorities() {
            return priorities;
        }

        public void setPriorities(List<String> priorities) {
            this.priorities = priorities;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String[] getRtaAdProviders() {
            return rtaAdProviders;
        }

        public void setRtaAdProviders(String[] rtaAdProviders) {
            this.rtaAdProviders = rtaAdProviders;
        }

        @Override
        public String toString() {
            // Lists only adId, type, line, slotId, pkg, service and site; adSite, serviceType,
            // priorities, serviceData and rtaAdProviders are left out, and a null field prints as
            // the word null inside its quotes.
            return "AdIdItem{"
                    + "adId='" + adId + '\''
                    + ", type='" + type + '\''
                    + ", line='" + line + '\''
                    + ", slotId='" + slotId + '\''
                    + ", pkg='" + pkg + '\''
                    + ", service='" + service + '\''
                    + ", site='" + site + '\''
                    + '}';
        }

        public String getLine() {
            return line;
        }

        public void setLine(String line) {
            this.line = line;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getAdSite() {
            return adSite;
        }

        public void setAdSite(String adSite) {
            this.adSite = adSite;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getService() {
            return service;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Describes the service an ad stands for: display text and icons, category, and the values
     * used to start it (package, activity, intent, hurl, startMode, directServiceId). Getters
     * return the raw fields, so any of the strings may be null.
     */
    public static class CandidateService {
        /**
         * 服务icon
         */
        public String icon;
        /**
         * 中文标题
         */
        public String titleCn;
        /**
         * 英文标题
         */
        public String titleEn;
        /**
         * 服务所属类别
         */
        public String category;
        public String cpIcon;
        public String hurl;
        public String service;
        /**
         * Primitive int, so it reads 0 when never set rather than null.
         */
        public int startMode;
        /**
         * 应用包名
         */
        public String pkg;

        public String activity;

        /**
         * 拉起参数
         */
        public String intent;
        /**
         * Unlike AppView.getDirectServiceId, getDirectServiceId here returns null when unset
         * instead of an empty string.
         */
        public String directServiceId ;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitleCn() {
            return titleCn;
        }

        public void setTitleCn(String titleCn) {
            this.titleCn = titleCn;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCpIcon() {
            return cpIcon;
        }

        public void setCpIcon(String cpIcon) {
            this.cpIcon = cpIcon;
        }

        public String getHurl() {
            return hurl;
        }

        public void setHurl(String hurl) {
            this.hurl = hurl;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public int getStartMode() {
            return startMode;
        }

        public void setStartMode(int startMode) {
            this.startMode = startMode;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public String getDirectServiceId() {
            return directServiceId;
        }

        public void setDirectServiceId(String directServiceId) {
            this.directServiceId = directServiceId;
        }
    }

    /**
     * 返回的数据
     */
    public static class AdIdData {
        /**
         * Null until set; the getter returns the stored list itself, so callers that modify it
         * change this response.
         */
        public List<AdIdItem> adList;

        public List<AdIdItem> getAdList() {
            return adList;
        }

        public void setAdList(List<AdIdItem> adList) {
            this.adList = adList;
        }
    }
}
