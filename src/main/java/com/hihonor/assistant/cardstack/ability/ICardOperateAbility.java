/*
 * Adds write operations on cards, each chosen by an integer operation code, plus removal of the
 * whole stack and an exposure update that returns an integer.
 */
package com.hihonor.assistant.cardstack.ability;

import java.util.ArrayList;
import java.util.List;

public interface ICardOperateAbility<T, R> extends ICardAbility {

    boolean operateCard(int operateCode, T card);

    boolean operateCardList(int operateCode, ArrayList<T> cardList);

    boolean removeCardStack();

    int updateCardsExpose(List<T> cardInfoList);
}
