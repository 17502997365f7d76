/*
 * Exposes one process-wide entry point for card operations by forwarding every call to a single
 * IYOYOCardDisplay delegate that is created together with the manager. Callers get the shared
 * instance through getInstance and pass a Context to init. They then sort, report, expose or
 * operate on CardInfo lists, and each result comes back from the delegate unchanged.
 */
package com.hihonor.assistant.cardstack;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.assistant.cardstack.ability.IYOYOCardDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.hihonor.assistant.cardstack.utils.CardLogger;
import unnamed.YoyoCardDisplay;

public class YOYOCardStackSdkMgr {

    /**
     * The single delegate behind all public methods. It is created when the singleton is built, so
     * it already exists before init is called.
     */
    private final IYOYOCardDisplay<CardInfo, CardsResponse> mYOYOCardDisplay = new YoyoCardDisplay();

    private YOYOCardStackSdkMgr() {
    }

    public static YOYOCardStackSdkMgr getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int getSdkVersion() {
        return mYOYOCardDisplay.getSdkVersion();
    }

    public void init(Context context) {
        if (context == null) {
            CardLogger.error("YOYOCardMgr", " init context is null");
            return;
        }
        // Only the application context is handed on, so the long-lived singleton does not keep an
        // Activity or another short-lived context.
        mYOYOCardDisplay.init(context.getApplicationContext());
    }

    public boolean operateCardList(int operation, ArrayList<CardInfo> cardList) {
        return mYOYOCardDisplay.operateCardList(operation, cardList);
    }

    /**
     * Uses the six-argument overload, so callers must supply every argument. The shorter
     * getSortedCards overloads of the delegate are not exposed here.
     */
    public Optional<CardsResponse> getSortedCards(
        List<CardInfo> infoList, int event, String business, ArrayList<String> frontList,
        int[] prior, Bundle extra) {
        return mYOYOCardDisplay.getSortedCards(infoList, event, business, frontList, prior,
            extra);
    }

    public boolean reportFailCards(List<CardInfo> failedCard) {
        return mYOYOCardDisplay.reportFailCards(failedCard);
    }

    public boolean registerCardChangeListener(IDisplayCardChangeListener listener) {
        return mYOYOCardDisplay.registerCardChangeListener(listener);
    }

    public int updateCardsExpose(List<CardInfo> exposeCards) {
        return mYOYOCardDisplay.updateCardsExpose(exposeCards);
    }

    /**
     * The holder class is initialised on first access to INSTANCE, which gives lazy, thread-safe
     * creation through JVM class initialisation.
     */
    public static final class SingletonHolder {

        public static final YOYOCardStackSdkMgr INSTANCE = new YOYOCardStackSdkMgr();
    }
}
