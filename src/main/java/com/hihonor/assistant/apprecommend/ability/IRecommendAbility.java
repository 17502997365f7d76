package com.hihonor.assistant.apprecommend.ability;

import android.os.Bundle;

import com.hihonor.assistant.apprecommend.AppRecSdkConst;
import com.hihonor.assistant.apprecommend.IDisplayCardChangeListener;
import com.hihonor.assistant.apprecommend.utils.SettingGlobalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * R is the response type and S the per-card info type; the manager uses RecommendResponse and
 * ServiceInfo. getRecommendApps has two forms: the five-argument one returns R directly, and the
 * Bundle one returns an Optional. handleEvent expects one of the Recommend.Event strings, but that
 * annotation is source-only, so any string compiles. unRegisterRecommendCardChangeListener takes
 * no listener, so it undoes the earlier register call rather than removing one chosen listener.
 */
public interface IRecommendAbility<R, S> extends ICardAbility {
    /**
     * 判断是否同意协议
     *
     * @return true 同意，false不同意
     */
    boolean isOpenAgreement();

    /**
     * 判断是否开启智能能力
     *
     * @return true 开启，false 未开启
     */
    boolean isOpenIntelli();

    /**
     * setting共享工具类
     *
     * @return SettingGlobalUtil
     */
    SettingGlobalUtil getSettingGlobalUtil();

    /**
     * register recommend card listener
     *
     * @param listener IDisplayCardChangeListener
     * @return whether registered
     */
    boolean registerRecommendCardChangeListener(IDisplayCardChangeListener listener);

    /**
     * unregister recommend card listener, be corresponding by register
     *
     * @return whether unregistered
     */
    boolean unRegisterRecommendCardChangeListener();

    /**
     * send recommend state
     *
     * @param state enable or disable
     * @return result code
     */
    int sendRecommendState(boolean state);

    /**
     * un recommend app
     *
     * @param serviceId serviceId
     * @return result code
     */
    int unRecommendApp(String serviceId);

    /**
     * 获取推荐服务列表，共用
     *
     * @param from               from
     * @param isFirst            isFirst
     * @param time               time
     * @param isForce            isForce
     * @param localServicesCount localServicesCount
     * @return R
     */
    R getRecommendApps(String from, boolean isFirst, long time,
                       boolean isForce, int localServicesCount);

    /**
     * 获取推荐服务列表
     *
     * @param serviceIdParm 服务接口
     * @param paramsJson    参数
     * @return 推荐服务列表
     */
    Optional<Bundle> getRecommendApps(String serviceIdParm, Bundle paramsJson);

    /**
     * 通知服务事件类型，共用
     *
     * @param from from
     */
    void handleEvent(@AppRecSdkConst.Recommend.Event String from);

    /**
     * handleCardEvent
     *
     * @param from      from
     * @param cardId    cardId
     * @param info      info
     * @param extraInfo extraInfo
     * @return int
     */
    int handleCardEvent(String from, String cardId, S info, HashMap<String, Object> extraInfo);

    /**
     * handleCardEvent
     *
     * @param from   from
     * @param cardId cardId
     * @param info   info
     * @return int
     */
    int handleCardEvent(String from, String cardId, S info);

    /**
     * handleBusiness
     *
     * @param from      from
     * @param params    params
     * @param extraInfo extraInfo
     * @return R
     */
    R handleBusiness(String from, List<Map<String, Object>> params, String extraInfo);

    /**
     * handleBusiness
     *
     * @param from      from
     * @param params    params
     * @param extraInfo extraInfo
     * @return R
     */
    R handleBusiness(String from, Map<String, Object> params, String extraInfo);
}
