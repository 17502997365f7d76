package com.hihonor.assistant.cardstack.ability;

import android.os.Bundle;
import android.view.View;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Display contract that is generic over the card type T and the response type R. Results are
 * wrapped in Optional.
 */
public interface ICardDisplayAbility<T, R> extends ICardAbility {

    /**
     * 获取智慧视界卡片列表
     *
     * @param cardsList 卡片列表
     * @param event 事件类型
     * @return 智慧视界卡片列表
     */
    Optional<R> getIntelligentCards(List<T> cardsList, int event);

    /**
     * 获取智慧视界卡片列表
     *
     * @param cardsList 卡片列表
     * @param event 事件类型
     * @param business 业务类型
     * @return 智慧视界卡片列表
     */
    Optional<R> getIntelligentCards(List<T> cardsList, int event, String business);

    /**
     * 获取智慧视界卡片列表
     *
     * @param cardsList 卡片列表
     * @param event 事件类型
     * @param business 业务类型
     * @param frontList 前置列表
     * @return 智慧视界卡片列表
     */
    Optional<R> getIntelligentCards(List<T> cardsList, int event, String business,
        ArrayList<String> frontList);

    /**
     * 获取智慧视界卡片列表
     *
     * @param cardsList 卡片列表
     * @param event 事件类型
     * @param business 业务类型
     * @param frontList 前置列表
     * @param params 参数
     * @return 智慧视界卡片列表
     */
    Optional<R> getIntelligentCards(List<T> cardsList, int event, String business,
        ArrayList<String> frontList, int[] params);

    /**
     * 获取智慧视界卡片列表
     *
     * @param cardsList 卡片列表
     * @param event 事件类型
     * @param business 业务类型
     * @param frontList 前置列表
     * @param params 参数
     * @param options 选项
     * @return 智慧视界卡片列表
     */
    Optional<R> getIntelligentCards(List<T> cardsList, int event, String business,
        ArrayList<String> frontList, int[] params, Bundle options);

    /**
     * These overloads mirror getIntelligentCards. Each one adds one trailing argument in turn:
     * business, frontList, params, then a Bundle.
     */
    Optional<R> getSortedCards(List<T> cards, int event);

    Optional<R> getSortedCards(List<T> cards, int event, String business);

    Optional<R> getSortedCards(List<T> cards, int event, String business,
        ArrayList<String> frontList);

    Optional<R> getSortedCards(List<T> cards, int event, String business,
        ArrayList<String> frontList, int[] params);

    Optional<R> getSortedCards(List<T> cards, int event, String business,
        ArrayList<String> frontList, int[] params, Bundle extra);

    /**
     * Takes a CardInfo directly rather than T, so it does not follow the interface's card type
     * parameter.
     */
    Optional<View> applyView(CardInfo card);

    boolean reportFailCards(List<T> failedCard);

    /**
     * The parser maps an optional response Bundle to an optional parsed result of any type.
     */
    void setResponseParser(Function<Optional<Bundle>, Optional<?>> parseFunction);

}
