package com.hihonor.assistant.apprecommend.ability;

import com.hihonor.assistant.cardmgrsdk.model.promote.BoothConfig;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * 展位卡片提供的能力
 *
 * @param <T> 参数
 * @param <R> 结果
 * @param <O> 卡片事件
 */
public interface IPromoteCardAbility<T, R, O> extends ICardAbility{
    /**
     * getPromoteCards
     *
     * @param serviceInfos serviceInfos
     * @return PromoteResponse
     */
    Optional<R> getPromoteCards(List<T> serviceInfos);

    /**
     * getPromoteCardsJson
     *
     * @param serviceInfos serviceInfos
     * @param callBack callBack
     */
    void getPromoteCardsJson(List<BoothConfig> serviceInfos, Consumer<String> callBack);

    /**
     * getPromoteCards
     *
     * @param serviceInfos serviceInfos
     * @param callBack callBack
     */
    void getPromoteCards(List<T> serviceInfos, Consumer<Object> callBack);

    /**
     * sendSwitchState
     *
     * @param booth booth
     */
    void sendSwitchState(Map<String, Object> booth);

    /**
     * sendPromoteCardFeedBack
     *
     * @param params params
     * @return code
     */
    int sendPromoteCardFeedBack(List<O> params);

    /**
     * sendSwitchState
     *
     * @param booth booth
     * @param callBack callBack
     */
    void sendSwitchState(Map<String, Object> booth, Consumer<Object> callBack);

    /**
     * sendPromoteCardFeedBack
     *
     * @param params params
     * @param callBack callBack
     */
    void sendPromoteCardFeedBack(List<O> params, Consumer<Object> callBack);
}
