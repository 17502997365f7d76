/*
 * Keeps process-wide static card state: a map of cards keyed by business followed by businessId, a
 * list of the cards from the original request, and a list of cards that came back without views.
 * resetCache, setSortedCards and cacheFromBundle each clear the map before refilling it, so the
 * map reflects only the most recent of those calls. The shared map and lists are concurrent
 * collections, since every member is static and reachable from any thread.
 */
package unnamed;

import com.hihonor.assistant.cardstack.utils.CardLogger;

import android.os.Bundle;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardPool {
    public static String brainSupport;
    
    public static String cachedCardListName;
    
    public static String cachedCardListKey;
    public static String cacheTag;
    public static long cacheTimestamp;
    public static boolean cacheValid;
    public static boolean cardsChanged;
    /** The card size of the last full fetch; another requested size makes the cache unusable. */
    public static String lastCardSize;
    /** The assistant's version code, read once; 0 means not yet read. */
    public static long assistantVersionCode;
    /** The global setting card_batch_no as last seen, and the batch whose cards are loaded. */
    public static String batchNo;
    public static String loadedBatchNo;
    /** Cards that the sort service returned without views. */
    public static final List<CardInfo> noViewCards = new CopyOnWriteArrayList<>();

    /**
     * The key is getBusiness() joined to getBusinessId() with no separator, e.g. business "news"
     * and id "12" give "news12"; a later card with the same key replaces the earlier one.
     */
    public static final Map<String, CardInfo> cardInfoMap = new ConcurrentHashMap<>();

    /**
     * Never reassigned in this class; setOriginCardList refills the same list in place.
     */
    public static List<CardInfo> originCardList = new CopyOnWriteArrayList<>();

    public static void resetCache(List<CardInfo> cacheList) {
        cardInfoMap.clear();
        // Null entries are dropped here, so a list containing nulls still rebuilds the map; an
        // empty list leaves the map empty.
        cacheList.stream().filter((info) -> {
            return Objects.nonNull(info);
        }).forEach((info) -> {
            cardInfoMap.put((info.getBusiness() + info.getBusinessId()), info);
        });
        CardLogger.info("CardPool", "cache reset cardList size:" + cardInfoMap.size());
    }

    public static void cacheFromBundle(Optional<Bundle> optionalBundle) {
        optionalBundle.ifPresent((it) -> {
            CardsResponse response = (CardsResponse)it.getParcelable("cardStackDataWithoutCardView");
            // A missing response or list only logs, leaving both the map and the origin list as
            // they were.
            if (response == null) {
                CardLogger.info("CardPool", "cache cardsResponse is null");
            } else {
                List<CardInfo> cacheList = response.getCardInfoList();
                if (cacheList == null) {
                    CardLogger.info("CardPool", "cache cardInfoList is null");
                } else {
                    cardInfoMap.clear();
                    cacheList.forEach((item) -> {
                        cardInfoMap.put((item.getBusiness() + item.getBusinessId()), item);
                    });
                    CardLogger.debug("CardPool", "cache list:" + cardInfoMap.toString());
                    // The origin list is replaced only when this second parcelable and its list
                    // are both present; otherwise it keeps whatever it held before.
                    response = (CardsResponse)it.getParcelable("cardStackReqResult");
                    if (response != null) {
                        List<CardInfo> cacheOriginList = response.getCardInfoList();
                        if (cacheOriginList != null) {
                            setOriginCardList(cacheOriginList);
                        }
                    }
                }
            }
        });
    }

    public static void setOriginCardList(List<CardInfo> cacheOriginList) {
        CardLogger.debug("CardPool", "setCacheOriginList cacheOriginList :");
        // Clearing first means a null or empty argument leaves the origin list empty rather than
        // unchanged.
        originCardList.clear();
        if (cacheOriginList != null && !cacheOriginList.isEmpty()) {
            cacheOriginList.forEach((item) -> {
                // Each stored entry is the result of CardInfoMapper2.cloneCardInfo, not the
                // caller's object.
                CardInfo cardInfo = CardInfoMapper2.cloneCardInfo(item);
                originCardList.add(cardInfo);
            });
            CardLogger.debug("CardPool", "setCacheOriginList cacheOriginList.size :" + originCardList.size());
        }
    }

    /** The sorted cards become the cache; null clears it. */
    public static void setSortedCards(List<CardInfo> sortedCards) {
        if (sortedCards == null) {
            cardInfoMap.clear();
        } else {
            resetCache(sortedCards);
        }
    }

    public static void saveNoViewCards(List<CardInfo> cards) {
        // The final list object is kept and refilled, so anyone holding it sees the new contents.
        noViewCards.clear();
        noViewCards.addAll(cards);
    }
}
