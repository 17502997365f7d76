/*
 * Extends the base express-service model with the state of one on-screen service: its source kind
 * (serviceType), lock status and positions, flow ability, ad data and unique ad id. Two static
 * factories build beans from an ad-id response item or from a base model, and a static sync copies
 * base fields onto an existing bean. serviceType drives identity and lookup. isEquals and hashCode
 * key flow services on abilityId and other types on package and service names. The query helpers
 * key flow services on abilityId, PPS ads on uniqueId and every other type on appServiceName.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.instantaccess.inner.ad.AdIdResponse;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.Objects;

/**
 * 上屏服务数据Bean
 */
public class UpstairsServiceDataBean extends ExpressServiceModel {
    /**
     * TAG 标签
     */
    public static final String TAG = "UpstairsServiceDataBean";

    /**
     * 已锁定
     */
    public static final int LOCKED = 1;

    /**
     * 未锁定
     */
    public static final int UNLOCKED = 0;

    /**
     * 干预服务
     */
    public static final String INTERVENING_SERVICE = "intervening_service";

    /**
     * 广告服务相关
     */
    public static final String AD_PPS_SERVICE = "ad_pps_service";

    /**
     * AG广告
     */
    public static final String AD_AG_SERVICE = "ad_ag_service";

    /**
     * RTA广告
     */
    public static final String AD_RTA_SERVICE = "ad_rta_service";

    /**
     * 实时服务相关
     */
    public static final String FLOW_SERVICE = "flow_service";

    /**
     * 即刻服务
     */
    public static final String INSTANT_ACCESS = "instant_access";

    /**
     * 預置服务
     */
    public static final String PRESET_SERVICE = "preset_service";

    /**
     * 候选
     */
    public static final String CANDIDATE_SERVICE = "candidate_service";
    /**
     * 非一次性服务
     */
    public static final String NOT_ONCE_SERVICE = "0";

    /**
     * 一次性服务
     */
    public static final String ONCE_SERVICE = "1";

    /**
     * 锁定状态 默认未锁定
     */
    public int lockStatus = UNLOCKED;

    /**
     * 锁定位置
     */
    public int lockedPosition = -1;

    /**
     * 干预服务索引
     */
    public int interveningPosition = -1;

    /**
     * 服务类型
     */
    public String serviceType = INSTANT_ACCESS;

    /**
     * 实时服务能力ID
     */
    public String abilityId;
    /**
     * 服务能力所属dm形式
     */
    public String abilityFrom;

    /**
     * 关联服务的自定义信息
     */
    public AgAppInfo agAppInfo;

    /**
     * 关联服务上的js拉起信息
     */
    public DirectServiceInfo directServiceInfo;

    /**
     * 广告id，分开 上屏需要单独 id
     */
    public String adId;

    /**
     * 是否无数据
     */
    public boolean isEmpty = false;

    /**
     * 是否是游戏
     */
    public boolean isGame;
    /**
     * 广告类型
     */
    public String adType;
    /**
     * 广告数据
     */
    public INativeAd nativeAd;
    /**
     * 广告内容信息
     */
    public String nativeAdInfo;

    /**
     * 位置
     */
    public int pos;

    /**
     * 广告唯一标志符
     */
    public String uniqueId;

    /**
     * 自定义服务类型
     */
    public String contrivedServiceType;

    /**
     * 将表现数据同步到上屏服务数据
     *
     * @param upstairsServiceData 上屏服务数据
     * @param expressServiceModel 表现数据
     */
    public static void syncUpstairsServiceDataBean(final UpstairsServiceDataBean upstairsServiceData,
        final ExpressServiceModel expressServiceModel) {
        // Copies sixteen display and launch fields from the model into the given bean in place.
        // Unlike the factory below, it does not copy access time or category, and it leaves
        // bean-only fields such as type, lock and ad data untouched. Both arguments must be
        // non-null.
        upstairsServiceData.setAppId(expressServiceModel.getAppId());
        upstairsServiceData.setAppPackName(expressServiceModel.getAppPackName());
        upstairsServiceData.setActivity(expressServiceModel.getActivity());
        upstairsServiceData.setDirectServiceId(expressServiceModel.getDirectServiceId());
        upstairsServiceData.setAppServiceName(expressServiceModel.getAppServiceName());
        upstairsServiceData.setTitleCn(expressServiceModel.getTitleCn());
        upstairsServiceData.setTitleEn(expressServiceModel.getTitleEn());
        upstairsServiceData.setIconUrl(expressServiceModel.getIconUrl());
        upstairsServiceData.setStartUrl(expressServiceModel.getStartUrl());
        upstairsServiceData.setStartHurl(expressServiceModel.getStartHurl());
        upstairsServiceData.setProba(expressServiceModel.getProba());
        upstairsServiceData.setStartMode(expressServiceModel.getStartMode());
        upstairsServiceData.setCpIcon(expressServiceModel.getCpIcon());
        upstairsServiceData.setShortcut(expressServiceModel.getShortcut());
        upstairsServiceData.setIsForceShow(expressServiceModel.getIsForceShow());
        upstairsServiceData.setJumpUrl(expressServiceModel.getJumpUrl());
    }

    /**
     * 转换上屏信息
     *
     * @param candidateService 表现数据
     * @return UpstairsServiceDataBean
     */
    public static UpstairsServiceDataBean toUpstairsServiceDataBean(final AdIdResponse.AdIdItem candidateService) {
        // A null item yields null rather than an empty bean, so callers must check the result.
        if (candidateService == null) {
            return null;
        }
        // The item's service data is read without a null check, so the item must carry it.
        final AdIdResponse.CandidateService itemData = candidateService.getServiceData();
        final UpstairsServiceDataBean upstairsServiceDataBean = new UpstairsServiceDataBean();
        // The direct service id is stored twice: here as adId and again below as directServiceId.
        upstairsServiceDataBean.setAdId(itemData.getDirectServiceId());
        upstairsServiceDataBean.setAppPackName(itemData.getPkg());
        upstairsServiceDataBean.setActivity(itemData.getActivity());
        upstairsServiceDataBean.setDirectServiceId(itemData.getDirectServiceId());
        upstairsServiceDataBean.setAppServiceName(itemData.getService());
        upstairsServiceDataBean.setTitleCn(itemData.getTitleCn());
        upstairsServiceDataBean.setTitleEn(itemData.getTitleEn());
        upstairsServiceDataBean.setIconUrl(itemData.getIcon());
        // An intent that StringUtil.isEmptyString treats as empty is stored as an empty string.
        upstairsServiceDataBean.setStartUrl(
            StringUtil.isEmptyString(itemData.getIntent()) ? "" : itemData.getIntent());
        upstairsServiceDataBean.setStartHurl(itemData.getHurl());
        upstairsServiceDataBean.setStartMode(itemData.getStartMode());
        upstairsServiceDataBean.setCpIcon(itemData.getCpIcon());
        // Category is copied here, but appId, proba, shortcut and accessTime are not set on this
        // path.
        upstairsServiceDataBean.setCategory(itemData.getCategory());
        // The item's service type goes into contrivedServiceType; serviceType keeps its default
        // INSTANT_ACCESS.
        upstairsServiceDataBean.setContrivedServiceType(candidateService.getServiceType());
        return upstairsServiceDataBean;
    }

    /**
     * 转换上屏信息
     *
     * @param expressServiceModel 表现数据
     * @return UpstairsServiceDataBean
     */
    public static UpstairsServiceDataBean toUpstairsServiceDataBean(final ExpressServiceModel expressServiceModel) {
        // A null model yields null, as in the other factory.
        if (expressServiceModel == null) {
            return null;
        }
        // A bean passed in is returned as the same instance, not a copy, so later changes to the
        // result also change the argument.
        if (expressServiceModel instanceof UpstairsServiceDataBean) {
            return (UpstairsServiceDataBean) expressServiceModel;
        }
        // Any other model is copied field by field into a new bean. The bean-only fields keep
        // their defaults: unlocked, both positions -1, type INSTANT_ACCESS.
        final UpstairsServiceDataBean upstairsServiceDataBean = new UpstairsServiceDataBean();
        upstairsServiceDataBean.setAppId(expressServiceModel.getAppId());
        upstairsServiceDataBean.setAppPackName(expressServiceModel.getAppPackName());
        upstairsServiceDataBean.setActivity(expressServiceModel.getActivity());
        upstairsServiceDataBean.setDirectServiceId(expressServiceModel.getDirectServiceId());
        upstairsServiceDataBean.setAppServiceName(expressServiceModel.getAppServiceName());
        upstairsServiceDataBean.setTitleCn(expressServiceModel.getTitleCn());
        upstairsServiceDataBean.setTitleEn(expressServiceModel.getTitleEn());
        upstairsServiceDataBean.setIconUrl(expressServiceModel.getIconUrl());
        upstairsServiceDataBean.setStartUrl(expressServiceModel.getStartUrl());
        upstairsServiceDataBean.setStartHurl(expressServiceModel.getStartHurl());
        upstairsServiceDataBean.setProba(expressServiceModel.getProba());
        upstairsServiceDataBean.setStartMode(expressServiceModel.getStartMode());
        upstairsServiceDataBean.setCpIcon(expressServiceModel.getCpIcon());
        upstairsServiceDataBean.setShortcut(expressServiceModel.getShortcut());
        // Access time and category are copied on this path, which syncUpstairsServiceDataBean does
        // not do.
        upstairsServiceDataBean.setAccessTime(expressServiceModel.getAccessTime());
        upstairsServiceDataBean.setCategory(expressServiceModel.getCategory());
        upstairsServiceDataBean.setIsForceShow(expressServiceModel.getIsForceShow());
        upstairsServiceDataBean.setJumpUrl(expressServiceModel.getJumpUrl());
        return upstairsServiceDataBean;
    }

    public String getAbilityFrom() {
        return abilityFrom;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }

    public AgAppInfo getAgAppInfo() {
        return agAppInfo;
    }

    public String getContrivedServiceType() {
        return contrivedServiceType;
    }

    public DirectServiceInfo getDirectServiceInfo() {
        return directServiceInfo;
    }

    public int getInterveningPosition() {
        return interveningPosition;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public int getLockedPosition() {
        return lockedPosition;
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    public String getNativeAdInfo() {
        return nativeAdInfo;
    }

    public int getPos() {
        return pos;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null and for unrelated classes, so those return false before the
        // identity shortcut; a subclass instance can pass this check.
        if (!(object instanceof UpstairsServiceDataBean)) {
            return false;
        }
        if (object == this) {
            return true;
        }
        // The comparison is handed to isEquals, which picks its fields from this bean's
        // serviceType.
        return isEquals((UpstairsServiceDataBean) object);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that isEquals compares for this bean's serviceType; the base
        // class hashes the package and service names.
        if (FLOW_SERVICE.equals(serviceType)) {
            // Objects.hash accepts a null abilityId, so hashing does not throw here even when
            // isEquals would.
            return Objects.hash(abilityId);
        }
        return super.hashCode();
    }

    /**
     * Only the PPS and AG types count as ad services; AD_RTA_SERVICE is not included.
     */
    public boolean isAdService() {
        return AD_PPS_SERVICE.equals(serviceType) || AD_AG_SERVICE.equals(serviceType);
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isGame() {
        return isGame;
    }

    /**
     * Any lockStatus other than LOCKED (1) counts as unlocked, including values other than 0.
     */
    public boolean isLocked() {
        return lockStatus == LOCKED;
    }

    /**
     * 设置服务能力来源
     *
     * @param pabilityFrom 能力来源
     */
    public void setAbilityFrom(final String pabilityFrom) {
        abilityFrom = pabilityFrom;
    }

    public void setAbilityId(final String pabilityId) {
        abilityId = pabilityId;
    }

    public void setAdId(final String padId) {
        adId = padId;
    }

    public void setAdType(final String type) {
        adType = type;
    }

    public void setAgAppInfo(final AgAppInfo pagAppInfo) {
        agAppInfo = pagAppInfo;
    }

    public void setContrivedServiceType(final String pcontrivedServiceType) {
        contrivedServiceType = pcontrivedServiceType;
    }

    /**
     * 设置directServiceInfo
     *
     * @param directServiceInfo js拉起功能所需信息
     */
    public void setDirectServiceInfo(final DirectServiceInfo directServiceInfo) {
        this.directServiceInfo = directServiceInfo;
    }

    public void setEmpty(final boolean pempty) {
        isEmpty = pempty;
    }

    public void setGame(final boolean pGame) {
        isGame = pGame;
    }

    public void setInterveningPosition(final int pinterveningPosition) {
        interveningPosition = pinterveningPosition;
    }

    public void setLockStatus(final int plockStatus) {
        lockStatus = plockStatus;
    }

    public void setLockedPosition(final int plockedPosition) {
        lockedPosition = plockedPosition;
    }

    /**
     * 设置广告数据，并同步广告唯一标志符
     *
     * @param padNativeAd 广告数据
     */
    public void setNativeAd(final INativeAd padNativeAd) {
        // The ad is stored even when null, but uniqueId changes only for a non-null ad. Clearing
        // the ad therefore keeps the previous uniqueId.
        nativeAd = padNativeAd;
        if (padNativeAd != null) {
            setUniqueId(nativeAd.getUniqueId());
        }
    }

    public void setNativeAdInfo(final String pnativeAdInfo) {
        nativeAdInfo = pnativeAdInfo;
    }

    public void setPos(final int ppos) {
        pos = ppos;
    }

    public void setServiceType(final String pserviceType) {
        serviceType = pserviceType;
    }

    public void setUniqueId(final String puniqueId) {
        uniqueId = puniqueId;
    }

    /**
     * 判断是否一致
     *
     * @param expressServiceModel 比较内容
     * @return boolean
     */
    public boolean isEquals(final UpstairsServiceDataBean expressServiceModel) {
        // A null argument is logged and reported as not equal instead of throwing.
        if (expressServiceModel == null) {
            // 判断下是否为null
            LogUtil.e(TAG, "isEquals expressServiceModel is null");
            return false;
        }
        // The branch follows this bean's serviceType only, so a flow bean is compared with any
        // other bean by abilityId alone. Example: two flow beans with abilityId "a1" are equal
        // even if their package names differ.
        if (FLOW_SERVICE.equals(serviceType)) {
            // getAbilityId() is dereferenced, so a flow bean needs a non-null abilityId, or this
            // throws NullPointerException.
            return getAbilityId().equals(expressServiceModel.getAbilityId());
        } else {
            // Other types need non-null package and service names on this bean. Titles, icons and
            // ad fields are ignored, so two entries for the same package and service are equal.
            return getAppPackName().equals(expressServiceModel.getAppPackName())
                && getAppServiceName().equals(expressServiceModel.getAppServiceName());
        }
    }

    @Override
    public String toString() {
        return "UpstairsServiceDataBean{" + "lockStatus=" + lockStatus + ", lockedPosition=" + lockedPosition
            + ", serviceType='" + serviceType + '\'' + ", abilityId='" + abilityId + '\'' + ", abilityFrom='"
            + abilityFrom + '\'' + ", appPackName='" + appPackName + '\'' + ", directServiceId='" + directServiceId
            + '\'' + ", appServiceName='" + appServiceName + '\'' + ", titleCn='" + titleCn + '\'' + ", titleEn='"
            + titleEn + '\'' + ", iconUrl='" + iconUrl + '\'' + ", adId='" + adId + '\'' + ", uniqueId='" + uniqueId
            + '}';
    }

    /**
     * getSelectConByType
     *
     * @return String
     */
    public String getSelectConByType() {
        // Returns a selection clause with one placeholder, paired with getSelectConValueByType.
        // Both methods must branch the same way so the clause and its value match. Example: a PPS
        // ad bean yields "contentId = ?" here and its uniqueId from the other method.
        String selectString;
        if (FLOW_SERVICE.equals(serviceType)) {
            selectString = "abilityId = ?";
        } else if (AD_PPS_SERVICE.equals(serviceType)) {
            selectString = "contentId = ?";
        } else {
            // AG, RTA, intervening, preset, candidate and instant-access beans, and any other
            // type, all fall through to appServiceName.
            selectString = "appServiceName = ?";
        }
        return selectString;
    }

    /**
     * getSelectConValueByType
     *
     * @return String[]
     */
    public String[] getSelectConValueByType() {
        // The array always has one element, matching the single ? in the clause. The value is null
        // if the chosen field was never set.
        String[] selectValues = new String[1];
        if (FLOW_SERVICE.equals(serviceType)) {
            selectValues[0] = abilityId;
        } else if (AD_PPS_SERVICE.equals(serviceType)) {
            selectValues[0] = uniqueId;
        } else {
            selectValues[0] = appServiceName;
        }
        return selectValues;
    }
}
