/*
 * Intercepts content-provider calls for card lists and card operations, answering some from a
 * static card cache and an external sort service instead of forwarding them to the provider. call
 * first derives a batch status from CardPool's batch number and brain-support flag; with status -1
 * or an unhandled method name it forwards to the superclass call unchanged. List requests go
 * through getSortedCards, which refetches via getNewestCardList, reuses cached cards, or sends the
 * valid cached cards to sortService and passes the reply to dealSortResult; that merges the reply
 * with cache5msOriginalList, detects stale data with findChangedCards and, for cards lacking an
 * original, asks a second provider for views in fillCardView. operateCard and updateCardsExpose
 * requests send report or exposure triggers over the same sortService connection. State is shared
 * through CardPool's static fields and this proxy's public fields, and the extras given to
 * setExtras supply the arguments these paths read.
 */
package unnamed;

import com.hihonor.assistant.cardstack.utils.CardLogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardRvDesc;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.assistant.cardstack.CardStackSdkConst;
import com.hihonor.assistant.cardstack.ability.ICardOperateAbility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The public fields are assigned from outside: sortService, cache5msOriginalList and reqCardSize
 * are dereferenced on the sort, report and exposure paths, so they must be assigned before call
 * reaches those paths.
 */
public class CardProviderProxy extends AssistantProviderClient {

    /**
     * Original card list from the previous load: getSortedCards reuses it for preset-only lists
     * and sends a copy as originalList, and dealSortResult uses it as the merge base.
     * mergeCardFields updates its CardInfo objects in place.
     */
    public List<CardInfo> cache5msOriginalList;
    /**
     * Holds the brainClient connection used for the sort, display-report and exposure triggers.
     * Each request increments taskCount before connecting, and the connection-failure branch
     * decrements it again.
     */
    public CardCacheHolder2 sortService;
    public ICardOperateAbility<CardInfo, CardsResponse> cardOperateAbility;
    /**
     * Requested card size string: compared with CardPool.lastCardSize to decide whether cached
     * cards still fit, recorded by getNewestCardList after a fetch, and forwarded to the view
     * provider in fillCardView.
     */
    public String reqCardSize;
    /**
     * Used for the calling package name, the version-code lookup, the stored batch number and the
     * exposure shared preferences.
     */
    public Context context5;

    public CardProviderProxy(Context context) {
        super(context);
        this.context5 = context;
    }

    public CardProviderProxy withAuthority(String uri) {
        // Same as setUri but typed as this proxy, so calls specific to CardProviderProxy can be
        // chained after it.
        super.setUri(uri);
        return this;
    }

    /**
     * The extras stored here are read by every later call on this proxy as this.extras.
     */
    @Override
    public AssistantProviderClient setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    /**
     * setClassLoader and setUri are overridden only to return this instance for chaining.
     */
    @Override
    public AssistantProviderClient setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
        return this;
    }

    @Override
    public AssistantProviderClient setUri(String uri) {
        super.setUri(uri);
        return this;
    }

    /**
     * Returns the sorted card list, reusing the cached cards where possible.
     */
    public final Optional<Bundle> getSortedCards(String methodName, int batchStatus) {
        // Precedence of cases: a pending broadcast flag wins over everything, then batch status 0
        // tries the cache, 1 always refetches, and any other status falls through to a plain
        // provider call. The flag is cleared before fetching, so one broadcast triggers exactly
        // one reload.
        if (CardPool.cardsChanged) {
            CardPool.cardsChanged = false;
            CardLogger.info("ProviderClientProxy", "get cards by broadCast notify ");
            return getNewestCardList(methodName);
        } else if (batchStatus == 0) {
            // The cached cards were loaded for another requested size, so a different size string
            // forces a full reload through getNewestCardList.
            if (!TextUtils.equals(CardPool.lastCardSize, this.reqCardSize)) {
                CardLogger.info("ProviderClientProxy", "get cards by broadCast notify");
                return getNewestCardList(methodName);
            }

            // A single expired card makes the whole list reload instead of sending the remaining
            // valid cards to the sorter.
            Pair<Boolean, List<CardInfo>> cacheSortedList = getSortCardsOfSortCards();
            if (cacheSortedList.first) {
                return getNewestCardList(methodName);
            }

            // With no valid cached cards the answer is built locally: change flag false and an
            // empty list, with neither the provider nor the sort service contacted.
            if (cacheSortedList.second.isEmpty()) {
                CardLogger.info("ProviderClientProxy", "empty list back");
                CardsResponse cardsResponse = new CardsResponse(false, new ArrayList<>());
                Bundle bundle = new Bundle();
                bundle.putParcelable("cardStackReqResult", cardsResponse);
                return Optional.of(bundle);
            }

            List<CardInfo> sortList = cacheSortedList.second;
            Pair<Boolean, List<CardInfo>> reusePair = null;
            List<CardInfo> originalCards = cache5msOriginalList;

            if (sortList != null && !sortList.isEmpty()) {
                if (originalCards != null && !originalCards.isEmpty()) {
                    // With more than one valid card no reuse is attempted, reusePair stays null
                    // and the list is sent to the sorter.
                    if (sortList.size() > 1) {
                        CardLogger.info("ProviderClientProxy", "checkReuseOriginalCard cardInfoList.size > 1");
                    } else {
                        // Reuse needs the single valid card and every original card to have a
                        // business in PRESET_MAP. Example: sortList holds one preset card and
                        // originalCards two preset cards, so reusePair is (false, originalCards)
                        // and the original list is returned unchanged without sorting.
                        boolean allPreset = true;
                        for (CardInfo card : sortList) {
                            if (!CardStackSdkConst.PRESET_MAP.contains(card.getBusiness())) {
                                allPreset = false;
                                CardLogger.info("ProviderClientProxy", "checkReuseOriginalCard card not preset");
                                break;
                            }
                        }

                        if (allPreset) {
                            for (CardInfo card : originalCards) {
                                if (!CardStackSdkConst.PRESET_MAP.contains(card.getBusiness())) {
                                    allPreset = false;
                                    CardLogger.info("ProviderClientProxy", "checkReuseOriginalCard originCard not preset");
                                    break;
                                }
                            }
                        }

                        if (allPreset) {
                            CardLogger.info("ProviderClientProxy", "checkReuseOriginalCard card reuse");
                            reusePair = new Pair<>(false, originalCards);
                        }
                    }
                }
            } else {
                reusePair = new Pair<>(originalCards != null && originalCards.size() > 0, new ArrayList<>());
            }

            if (reusePair != null) {
                CardLogger.info("ProviderClientProxy", "reuse original list");
                CardsResponse cardsResponse = new CardsResponse(reusePair.first, reusePair.second);
                Bundle reuseBundle = new Bundle();
                reuseBundle.putParcelable("cardStackReqResult", cardsResponse);
                return Optional.of(reuseBundle);
            }

            // The originals are copied card by card through CardInfoMapper2.copyCardInfo before
            // serialization; copyCards iterates the list, so cache5msOriginalList must be non-null
            // here.
            ArrayList<CardInfo> originCards = copyCards(cache5msOriginalList);
            String packageName = context5.getPackageName();

            // send
            HashMap<String, Object> sendMap = new HashMap<>();
            // A fresh UUID per request; dealSortResult compares it with the requestId echoed in
            // the reply and falls back to the cached originals when they differ.
            String requestId = UUID.randomUUID().toString();
            sendMap.put("requestId", requestId);

            // The assistant version code is looked up once and kept in CardPool; 0 marks it as not
            // yet looked up, so a lookup that itself returns 0 is retried on the next request.
            if (CardPool.assistantVersionCode == 0L) {
                CardPool.assistantVersionCode = CardInfoMapper2.getVersionCode(context5, "com.hihonor.assistant");
            }
            sendMap.put("versionCode", CardPool.assistantVersionCode);

            sendMap.put("callingPackage", packageName);
            // Missing keys fall back to an empty algorithm and a limit of 6; this.extras itself
            // must have been set, since it is read without a null check.
            String cardStackReqAlgorithm = this.extras.getString("cardStackReqAlgorithm", "");
            int disCardSize = this.extras.getInt("cardStackReqArgLimit", 6);
            List<String> distributedWidgetList = this.extras.getStringArrayList("cardStackReqWidgetList");

            sendMap.put("limit", disCardSize);
            String widgetStr = "";
            // The widget names become a JSON array string, e.g. a list of two names becomes a
            // two-element JSON array; a missing or empty list sends the empty string, and a
            // JSONException at one index is logged and the loop moves on to the next index.
            if (distributedWidgetList != null && !distributedWidgetList.isEmpty()) {
                int index = 0;
                JSONArray jsonArray = new JSONArray();
                while (index < distributedWidgetList.size()) {
                    try {
                        jsonArray.put(index, distributedWidgetList.get(index));
                    } catch (JSONException e) {
                        CardLogger.error("JsonUtil", "JSONException");
                    }
                    index++;
                }
                widgetStr = jsonArray.toString();
            }
            // Both keys are always present in the request, possibly as empty strings.
            sendMap.put("cardStackReqWidgetList", widgetStr);
            sendMap.put("algorithm", cardStackReqAlgorithm);

            String sortListJson = JsonUtil2.toJsonArrayString(sortList);
            CardLogger.info("ProviderClientProxy", "prepareSortParameter requestId=" + requestId + " sortList.size=" + sortList.size()
                + " origins.size=" + originCards.size());
            sendMap.put("cardStackDataWithoutCardView", sortListJson);
            sendMap.put("originalList", JsonUtil2.toJsonArrayString(originCards));
            // The whole extras Bundle goes into the map as an object rather than as a JSON string.
            sendMap.put("cardExtras", this.extras);

            CardCacheHolder2 holder = this.sortService;
            holder.getClass();
            CardLogger.info("CardSortService", "begin execTrigger.");
            // The task is counted before the connection state is known; only the
            // connection-failure branch below undoes the count.
            holder.taskCount.incrementAndGet();

            Optional optSortResult;
            // Double-checked connect: the lock lets only one thread start binding, and isConnected
            // is re-read inside it because another thread may have connected meanwhile. The state
            // is read once more after the lock, and if still disconnected the result is empty.
            if (holder.brainClient.isConnected()) {
                optSortResult = holder.requestSync(sendMap, "com.hihonor.assistant.CARD_SORT", "CardOperatorAsm");
            } else {
                synchronized (holder.lock) {
                    if (!holder.brainClient.isConnected()) {
                        holder.brainClient.connectWithoutExecutor(holder);
                        CardLogger.info("CardSortService", "try bind And connect");
                        holder.connect(holder.brainClient);
                    }
                }
                if (holder.brainClient.isConnected()) {
                    optSortResult = holder.requestSync(sendMap, "com.hihonor.assistant.CARD_SORT", "CardOperatorAsm");
                } else {
                    holder.taskCount.decrementAndGet();
                    CardLogger.info("CardSortService", "brain client connect failure, result is null");
                    optSortResult = Optional.empty();
                }
            }
            // An empty result, from a failed connection or an empty reply, makes getSortedCards
            // return an empty Optional; otherwise the reply map goes to dealSortResult together
            // with sendMap so the requestId can be checked.
            return optSortResult.flatMap(mapResult -> this.dealSortResult(sendMap, methodName, (Map) mapResult));
        } else if (batchStatus == 1) {
            return getNewestCardList(methodName);
        } else {
            return super.call(methodName);
        }

    }

    /**
     * Picks the card list to merge: the cached originals when the reply is null, carries another
     * requestId or has no cardList, otherwise the parsed cardList. It then checks for stale data,
     * stores the merged list in CardPool and either answers directly or fills missing views
     * through fillCardView.
     */
    public final Optional dealSortResult(Map sendMap, String methodName, Map mapResult) {
        Object requestId = sendMap.get("requestId");
        List<CardInfo> cacheList = cache5msOriginalList;
        Optional<List<CardInfo>> sortListOptional;
        if (mapResult == null) {
            CardLogger.error("ProviderClientProxy", "dealSortResult sortResult is null");
            sortListOptional = findMergeOriginalCard(cacheList);
        } else {
            Object cardList = mapResult.get("cardList");
            Object sortedRequestId = mapResult.get("requestId");
            // Example: sent requestId X and reply requestId Y, so the reply is ignored and the
            // cached originals are merged instead.
            if ((requestId instanceof String) && !requestId.equals(sortedRequestId)) {
                CardLogger.error("ProviderClientProxy", "dealSortResult requestId is not equal, requestId = " + requestId + " sortedRequestId = " + sortedRequestId);
                sortListOptional = findMergeOriginalCard(cacheList);
            } else {
                CardLogger.info("ProviderClientProxy", "dealSortResult =  sortedRequestId = " + sortedRequestId);

                if (cardList == null) {
                    sortListOptional = findMergeOriginalCard(cacheList);
                } else {
                    // cardList is turned back into a string and parsed as a JSON array of
                    // CardInfo.
                    sortListOptional = findMergeOriginalCard(JsonUtil2.fromJsonArray(cardList.toString(), CardInfo.class));
                }
            }
        }

        // findMergeOriginalCard yields empty for a null or empty list, so e.g. a sorter reply with
        // an empty cardList clears the sorted cache and forwards the call to the provider.
        if (!sortListOptional.isPresent()) {
            CardPool.setSortedCards(null);
            return super.call(methodName);
        }

        List<CardInfo> sortList = sortListOptional.get();
        // Result follows the sorted order; matching original objects receive the sorted extras,
        // exposure duration and compared flag, so cached CardInfo instances change in place.
        List<CardInfo> mergeList = mergeCardFields(cache5msOriginalList, sortList);
        // A different card count or a differing updateTime means the cache is stale and the list
        // is reloaded; otherwise the second element lists sorted cards that have no original and
        // need views.
        Pair<Boolean, ArrayList<CardInfo>> changePair = findChangedCards(sortList, cache5msOriginalList);
        boolean isChange = changePair.first;
        ArrayList<CardInfo> originalList = changePair.second;

        if (isChange) {
            CardLogger.info("ProviderClientProxy", "sortCards is change");
            return getNewestCardList(methodName);
        }

        // The merged list is stored as the sorted cache only once no reload is needed.
        CardPool.setSortedCards(mergeList);
        // When every sorted card matched an original, the response is built from mergeList without
        // contacting the view provider.
        if (originalList.isEmpty()) {
            CardLogger.info("ProviderClientProxy", "getNoFillCardList in " + mergeList.size());
            Object isCardListChange = mapResult.get("isCardListChange");
            // Cards without a view come from the sort reply; an empty or missing list skips
            // saveNoViewCards.
            Object cardListWithoutCardView = mapResult.get("cardStackDataWithoutCardView");
            List cardsWithoutView = new ArrayList();
            if (cardListWithoutCardView != null) {
                cardsWithoutView = JsonUtil2.fromJsonArray(cardListWithoutCardView.toString(), CardInfo.class);
            }

            if (cardsWithoutView.size() > 0) {
                CardPool.saveNoViewCards(cardsWithoutView);
            }
            // A missing or non-Boolean isCardListChange value counts as false, so no per-card
            // bundles are attached.
            boolean isChangeFlag = (isCardListChange instanceof Boolean) && ((Boolean) isCardListChange).booleanValue();
            CardsResponse cardsResponse = new CardsResponse(isChangeFlag, mergeList);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cardStackReqResult", cardsResponse);
            if (isChangeFlag) {
                // With an empty map, cards without addition info get bundles with empty size, type
                // and view lists.
                ArrayList<Bundle> bundles = buildCardBundles(mergeList, new ConcurrentHashMap<>());
                if (!bundles.isEmpty() || mergeList.size() == bundles.size()) {
                    CardLogger.warn("ProviderClientProxy", "getNoFillCardList cardStr = " + mergeList.size() + " bundles," + bundles.size());
                    bundle.putParcelableArrayList("cardStackMultiReqResult", bundles);
                }
            }
            return Optional.of(bundle);
        }
        // Only the cards without an original are sent for views; mergeList keeps the full sorted
        // order for the final answer.
        return fillCardView(methodName, originalList, mergeList);
    }

    /**
     * Compares sorted cards with originals by business plus businessId. Example: sorted A
     * (updateTime 5) and new B (display type 0), originals A (updateTime 5) and C: sizes are both
     * 2, A's time matches, B has no original, so the result is (false, [B]).
     */
    public final Pair<Boolean, ArrayList<CardInfo>> findChangedCards(List<CardInfo> sortList, List<CardInfo> originList) {
        ArrayList<CardInfo> noFillList = new ArrayList<>();
        if (originList != null) {
            // A size mismatch reports a change before any card is matched; the empty list is then
            // ignored by the caller.
            if (sortList.size() != originList.size()) {
                CardLogger.info("ProviderClientProxy", "viewFaultAndChangeCheck cardInfoSize is change");
                return new Pair<>(true, noFillList);
            }

            Map<String, CardInfo> originMap = new HashMap<>();
            // On duplicate keys the later original overwrites the earlier one in the map.
            originList.forEach(cardInfo -> originMap.put(cardInfo.getBusiness() + cardInfo.getBusinessId(), cardInfo));

            for (int idx = 0; idx < sortList.size(); idx++) {
                CardInfo sortCard = sortList.get(idx);
                CardInfo originCard = originMap.get(sortCard.getBusiness() + sortCard.getBusinessId());
                if (originCard == null) {
                    // A card without an original always needs a view when its display type is 0;
                    // other display types need one only when the extra hasNativeCard is non-empty,
                    // otherwise the card is skipped without marking a change.
                    boolean shouldCompleteList = true;
                    if (sortCard.getCardDisplayType() != 0) {
                        String value = sortCard.getExtraData("hasNativeCard");
                        if (!TextUtils.isEmpty(value)) {
                            CardLogger.info("ProviderClientProxy",
                                "viewFaultAndChangeCheck info needCompleteView :" + sortCard.getBusiness() + sortCard.getBusinessId());
                        } else {
                            shouldCompleteList = false;
                        }
                    }

                    if (shouldCompleteList) {
                        noFillList.add(sortCard);
                        continue;
                    }
                }

                // A matched card whose updateTime differs stops the scan at once and reports a
                // change.
                if (originCard != null && !(originCard.getUpdateTime() == sortCard.getUpdateTime())) {
                    return new Pair<>(true, noFillList);
                }
            }

            CardLogger.info("ProviderClientProxy", "getChangeCard size = " + noFillList.size());
            return new Pair<>(false, noFillList);
        }
        // Without originals nothing is reported as changed and no card needs a view.
        CardLogger.info("ProviderClientProxy", "viewFaultAndChangeCheck sortCards and originalsList is null");
        return new Pair<>(false, noFillList);

    }

    /**
     * Clears the sorted cache, fetches from the provider and caches the result. loadedBatchNo
     * advances only on success: with batchNo b2 and loadedBatchNo b1 the status is 1, a successful
     * fetch sets loadedBatchNo to b2, and the next call gets status 0; a failed fetch leaves
     * status 1 so the next call fetches again.
     */
    public final Optional<Bundle> getNewestCardList(String methodName) {
        CardPool.setSortedCards(null);
        Optional<Bundle> result = super.call(methodName);
        CardPool.cacheFromBundle(result);
        // The size is recorded even when the fetch failed, so the size check in getSortedCards
        // then passes for this size.
        CardPool.lastCardSize = reqCardSize;
        if (result.isPresent()) {
            CardPool.loadedBatchNo = CardPool.batchNo;
        } else {
            CardLogger.error("ProviderClientProxy", "getNewestCardList bundle is null");
        }
        return result;
    }

    public final ArrayList<CardInfo> copyCards(List<CardInfo> list) {
        ArrayList<CardInfo> cardInforList = new ArrayList<>();
        // Builds a new list in the same order, each element produced by
        // CardInfoMapper2.copyCardInfo.
        list.forEach(cardInfo -> cardInforList.add(CardInfoMapper2.copyCardInfo(cardInfo)));
        return cardInforList;
    }

    /**
     * Output follows sortList order: a sorted card with a matching original is replaced by the
     * original object carrying the sorted extras, exposure duration and compared flag; unmatched
     * sorted cards pass through as they are, and originals missing from sortList are dropped.
     */
    public final List<CardInfo> mergeCardFields(List<CardInfo> originalCards, List<CardInfo> sortList) {
        Map<String, CardInfo> originalCardMap = new HashMap<>();
        List<CardInfo> mergedCards = new ArrayList<>();
        originalCards.forEach(originalCard -> {
            originalCardMap.put(originalCard.getBusiness() + originalCard.getBusinessId(), originalCard);
        });

        sortList.forEach(sortedCard -> {
            CardInfo originalCard = originalCardMap.get(sortedCard.getBusiness() + sortedCard.getBusinessId());
            if (originalCard != null) {
                originalCard.setExtras(sortedCard.getExtras());
                originalCard.setExposureDuration(sortedCard.getExposureDuration());
                originalCard.setComparedFlag(sortedCard.getComparedFlag());
                mergedCards.add(originalCard);
            } else {
                mergedCards.add(sortedCard);
            }

        });
        return mergedCards;
    }

    /**
     * Asks the display-card provider for views of the unfilled cards, sending algorithm and size
     * along. A failed call clears the sorted cache and forwards to the provider; a null response
     * yields an empty Bundle. Otherwise returned cards get merged extras, views are paired by
     * index and the response is marked changed.
     */
    private Optional<Bundle> fillCardView(String methodName, ArrayList<CardInfo> noFillCardList, List<CardInfo> mergeList) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("cardStackReqArgList", noFillCardList);
        bundle.putString("cardStackReqAlgorithm", this.extras.getString("cardStackReqAlgorithm", ""));
        bundle.putString("cardStackReqCardSize", reqCardSize);
        // A separate client is used so this proxy's uri, class loader and extras are left as they
        // are.
        AssistantProviderClient withAuth = new AssistantProviderClient(context5)
            .setUri("content://com.hihonor.assistant.displaycard");
        // The CardsResponse class loader is set so the reply's parcelables can be read.
        Optional<Bundle> callVoidResult = withAuth.setClassLoader(CardsResponse.class.getClassLoader()).setExtras(bundle).call("getCardsView");

        if (!callVoidResult.isPresent()) {
            CardPool.setSortedCards(null);
            return super.call(methodName);
        } else {
            // The returned bundle is reused as the answer, and its entries are overwritten below.
            bundle = callVoidResult.get();
            CardsResponse reqCardResponse = (CardsResponse) bundle.getParcelable("cardStackReqResult");
            ArrayList<Bundle> bundleList = bundle.getParcelableArrayList("cardStackMultiReqResult");

            if (reqCardResponse == null) {
                return Optional.ofNullable(new Bundle());
            } else {
                List<CardInfo> cardInfoList = reqCardResponse.getCardInfoList();

                CardLogger.info("ProviderClientProxy", "fillCardView cardLossInfoList = " + cardInfoList.size());
                Map<String, Bundle> bundleToMap = new HashMap<>();
                List<CardInfo> mergeCardInfos = mergeExtras(cardInfoList, mergeList);
                // The returned bundle list must line up with cardInfoList index by index and be at
                // least as long: the bundle at position idx is stored under the key of the card at
                // idx.
                for (int idx = 0; idx < cardInfoList.size(); idx++) {
                    CardInfo card = cardInfoList.get(idx);
                    bundleToMap.put(card.getBusiness() + card.getBusinessId(), bundleList.get(idx));
                }

                ArrayList<Bundle> tmpBundles = buildCardBundles(mergeCardInfos, bundleToMap);
                // Bundles are attached only when there is one per merged card; e.g. 3 merged cards
                // with 2 bundles logs a warning and stores null instead.
                if (!tmpBundles.isEmpty() && mergeCardInfos.size() == tmpBundles.size()) {
                    bundle.putParcelableArrayList("cardStackMultiReqResult", tmpBundles);
                } else {
                    CardLogger.warn("ProviderClientProxy", "fillCardView cardStr = " + mergeCardInfos.size() + " bundles," + tmpBundles.size());
                    bundle.putParcelableArrayList("cardStackMultiReqResult", null);
                }

                // The change flag is true here because new views were filled in.
                bundle.putParcelable("cardStackReqResult", new CardsResponse(true, mergeCardInfos));
                return Optional.ofNullable(bundle);
            }
        }

    }

    public final Optional<List<CardInfo>> findMergeOriginalCard(List<CardInfo> rawList) {
        // Null and empty lists are treated alike as no result.
        return rawList != null && !rawList.isEmpty() ? Optional.of(rawList) : Optional.empty();
    }

    /**
     * Collects the cached cards that have not expired; first is true when an expired card was found.
     */
    private Pair<Boolean, List<CardInfo>> getSortCardsOfSortCards() {
        // The current time is read once, so every card is compared with the same instant; the
        // result order follows the map's iteration order.
        ConcurrentHashMap<?, CardInfo> cardMap = (ConcurrentHashMap<?, CardInfo>) CardPool.cardInfoMap;
        long dbTime = System.currentTimeMillis();
        List<CardInfo> validCards = new ArrayList<>();
        boolean hasExpired = false;

        for (Map.Entry<?, CardInfo> entry : cardMap.entrySet()) {
            CardInfo card = entry.getValue();

            // weather cards are always kept, other cards need extras and a valid end time
            if (!card.getBusiness().equals("weather")) {
                // Non-weather cards without extras are dropped silently and do not mark anything
                // as expired.
                if (card.getExtras() == null) {
                    continue;
                }
                String endTimeStr = card.getExtras().get("endTime");
                boolean validEndTime = true;

                // A missing endTime counts as valid, while an unparseable one counts as expired.
                // Example: endTime 1000 with a current time of 2000 drops the card and sets
                // hasExpired.
                if (endTimeStr != null) {
                    try {
                        validEndTime = Long.parseLong(endTimeStr) > dbTime;
                    } catch (NumberFormatException e) {
                        CardLogger.error("CardPool", "getSortCards endTime NumberFormatException");
                        validEndTime = false;
                    }
                }

                if (!validEndTime) {
                    hasExpired = true;
                    continue;
                }
            }
            validCards.add(card);
        }

        CardLogger.info("CardPool", "getSortCards size = " + validCards.size());
        return new Pair<>(hasExpired, validCards);
    }

    /**
     * Derives the batch status and dispatches by method name; only operateCard, the three
     * sorted-list methods and updateCardsExpose are handled here, and every other name, like
     * status -1, goes straight to the provider.
     */
    @Override
    public Optional<Bundle> call(String methodName) {
        CardLogger.info("ProviderClientProxy", "methodName :" + methodName);
        Context context = this.context5;
        // The stored batch number is read only when both the loaded and the current batch numbers
        // are empty.
        if (TextUtils.isEmpty(CardPool.loadedBatchNo) && TextUtils.isEmpty(CardPool.batchNo)) {
            CardPool.batchNo = CardInfoMapper2.readString(context, "card_batch_no");
        }
        String brainSupport = CardPool.brainSupport;
        String batchNo = CardPool.batchNo;
        CardLogger.info("YOYOCardUtil", "getBatchIdStatus batchId \uff1a" + batchNo + " ,brainSupport :" + brainSupport);
        // -1: no batch or brain support, 0: batch already loaded, 1: new batch
        int batchStatus;
        // Example: batchNo b with non-empty brainSupport and loadedBatchNo b gives status 0;
        // loadedBatchNo empty gives 1.
        if (!TextUtils.isEmpty(batchNo) && !TextUtils.isEmpty(brainSupport)) {
            batchStatus = TextUtils.equals(CardPool.loadedBatchNo, batchNo) ? 0 : 1;
        } else {
            batchStatus = -1;
        }

        if (batchStatus == -1) {
            return super.call(methodName);
        }

        switch (methodName) {
            case "operateCard": {
                // this.extras must be set here, since it is modified and read without a null
                // check.
                Bundle reqArgsBundle = this.extras;
                // noViewCards is copied and attached to this.extras. The extras object is modified
                // in place, so later calls through this proxy still carry originsCards.
                ArrayList<CardInfo> cardInforList = new ArrayList<>(CardPool.noViewCards);
                if (!cardInforList.isEmpty()) {
                    CardLogger.info("ProviderClientProxy", "operateCard cacheOriginList size = " + cardInforList.size());
                    reqArgsBundle.putParcelableArrayList("originsCards", cardInforList);
                } else {
                    CardLogger.info("ProviderClientProxy", "operateCard cacheOriginList size is null");
                }
                // For operateTypeArg 9 the call is not forwarded: the cards from
                // cardStackReqArgList are copied, serialized and sent as a display-report trigger,
                // and a fixed reply with result true and resultCode 100 is returned whether or not
                // the connection succeeded.
                if (reqArgsBundle.getInt("operateTypeArg") == 9) {
                    List<CardInfo> infoList = reqArgsBundle.getParcelableArrayList("cardStackReqArgList");
                    ArrayList<CardInfo> copiedCards = copyCards(infoList);
                    HashMap<String, Object> reportParameter = new HashMap<>();
                    String requestId = UUID.randomUUID().toString();
                    reportParameter.put("requestId", requestId);
                    reportParameter.put("callingPackage", context5.getPackageName());
                    String copiedCardsJson = JsonUtil2.toJsonArrayString(copiedCards);
                    CardLogger.info("ProviderClientProxy", "prepareReportParameter =   requestId=" + requestId);
                    reportParameter.put("cardStackReqArgList", copiedCardsJson);
                    CardCacheHolder2 holder = this.sortService;
                    holder.getClass();
                    CardLogger.info("CardSortService", "begin execTrigger.");
                    holder.taskCount.incrementAndGet();
                    // finishTask follows a sent trigger; on connection failure the count is
                    // decremented directly instead.
                    if (holder.brainClient.isConnected()) {
                        holder.brainClient.executeTriggerNoTimeout("com.hihonor.assistant.REPORT_CARD_DISPLAY", "CardMgrAsm", reportParameter, null);
                        holder.finishTask();
                    } else {
                        synchronized (holder.lock) {
                            if (!holder.brainClient.isConnected()) {
                                holder.brainClient.connectWithoutExecutor(holder);
                                CardLogger.info("CardSortService", "try bind And connect");
                                holder.connect(holder.brainClient);
                            }
                        }
                        if (holder.brainClient.isConnected()) {
                            holder.brainClient.executeTriggerNoTimeout("com.hihonor.assistant.REPORT_CARD_DISPLAY", "CardMgrAsm", reportParameter, null);
                            holder.finishTask();
                        } else {
                            holder.taskCount.decrementAndGet();
                            CardLogger.info("CardSortService", "brain client connect failure, result is null");
                        }
                    }

                    Bundle optionalBundle = new Bundle();
                    optionalBundle.putBoolean("cardStackReqResult", true);
                    optionalBundle.putInt("resultCode", 100);
                    return Optional.of(optionalBundle);
                }
                return super.call(methodName);
            }
            // All three list methods share the cached sorting path.
            case "getCardListByOriginalCards":
            case "getSortedLimitCardListWithExclusive":
            case "getSortedLimitCardList":
                return getSortedCards(methodName, batchStatus);
            case "updateCardsExpose": {
                // Decides whether to send an exposure trigger; whatever the outcome, the reply is
                // a bundle with result 0 and resultCode 0.
                ArrayList<CardInfo> cardInfoList = this.extras.getParcelableArrayList("cardStackReqArgList");
                Context exposureContext = context5;
                boolean needTrigger;
                // Rules in order: no cards, no trigger; a caller other than the launcher package,
                // trigger; more than 2 cards, trigger; any non-preset card, trigger; otherwise
                // throttle by the stored trigger time.
                if (cardInfoList == null || cardInfoList.isEmpty()) {
                    CardLogger.info("YOYOCardUtil", "checkIfNeedTrigger cardInfoList is empty");
                    needTrigger = false;
                } else if (!TextUtils.equals(exposureContext.getPackageName(), "com.hihonor.android.launcher")) {
                    needTrigger = true;
                } else if (cardInfoList.size() > 2) {
                    CardLogger.info("YOYOCardUtil", "checkIfNeedTrigger cardInfoList.size > 2");
                    needTrigger = true;
                } else {
                    boolean allPreset = true;
                    for (CardInfo card : cardInfoList) {
                        if (!CardStackSdkConst.PRESET_MAP.contains(card.getBusiness())) {
                            allPreset = false;
                            break;
                        }
                    }

                    if (!allPreset) {
                        CardLogger.info("YOYOCardUtil", "checkIfNeedTrigger card not preset");
                        needTrigger = true;
                    } else {
                        // SharedPreferences.getLong throws ClassCastException when the key holds
                        // another type; that case falls back to 0, which forces a trigger.
                        SharedPreferences sp = exposureContext.getSharedPreferences("cardmgr_service_sp", 0);
                        long lastExposureTime;
                        try {
                            lastExposureTime = sp.getLong("triggerExposureTime", 0L);
                        } catch (ClassCastException e) {
                            CardLogger.error("sdk_SharePreferenceUtil", "getLong key " + "triggerExposureTime");
                            lastExposureTime = 0L;
                        }

                        if (lastExposureTime == 0) {
                            CardLogger.info("YOYOCardUtil", "checkIfNeedTrigger triggerTime = 0");
                            needTrigger = true;
                        } else {
                            // start of today
                            Calendar calendar = Calendar.getInstance();
                            // Calendar fields 11, 13, 12 and 14 are HOUR_OF_DAY, SECOND, MINUTE
                            // and MILLISECOND, so the calendar lands on local midnight.
                            calendar.set(11, 0);
                            calendar.set(13, 0);
                            calendar.set(12, 0);
                            calendar.set(14, 0);
                            long dayStart = calendar.getTimeInMillis();
                            // 86400000 ms is 24 hours, and both bounds are strict, so a trigger
                            // stored exactly at midnight counts as another day.
                            boolean isSameDay = lastExposureTime > dayStart && lastExposureTime < dayStart + 86400000L;
                            if (!isSameDay) {
                                CardLogger.info("YOYOCardUtil", "checkIfNeedTrigger triggerTime not sameDay");
                                needTrigger = true;
                            } else if (System.currentTimeMillis() - lastExposureTime > 14400000L) { //4*60*60*1000 L
                                CardLogger.info("YOYOCardUtil", "checkIfNeedTrigger triggerTime over 4H");
                                needTrigger = true;
                            } else {
                                needTrigger = false;
                            }
                        }
                    }
                }

                if (needTrigger) {
                    HashMap<String, Object> params = new HashMap<>();
                    String requestId = UUID.randomUUID().toString();
                    params.put("requestId", requestId);

                    if (CardPool.assistantVersionCode == 0L) {
                        CardPool.assistantVersionCode = CardInfoMapper2.getVersionCode(context5, "com.hihonor.assistant");
                    }
                    params.put("versionCode", CardPool.assistantVersionCode);
                    params.put("callingPackage", this.context5.getPackageName());

                    String infoListStr = JsonUtil2.toJsonArrayString(cardInfoList);
                    CardLogger.info("ProviderClientProxy", "prepareExposureParameter =   requestId=" + requestId);
                    params.put("cardStackReqArgList", infoListStr);

                    // If serializing the snapshot throws ConcurrentModificationException, the key
                    // is left out and the request still goes out.
                    ArrayList<CardInfo> poolList = new ArrayList<>(CardPool.noViewCards);
                    String exposureNoFillCards = "cardStackDataWithoutCardView";
                    try {
                        params.put(exposureNoFillCards, JsonUtil2.toJsonArrayString(poolList));
                    } catch (ConcurrentModificationException e) {
                        CardLogger.info("ProviderClientProxy", "prepareExposureParameter ConcurrentModificationException");
                    }

                    CardCacheHolder2 holder = this.sortService;
                    ExposureTask exposureTask = new ExposureTask(this, params);
                    holder.getClass();
                    CardLogger.info("CardSortService", "begin execTrigger.");
                    holder.taskCount.incrementAndGet();
                    if (holder.brainClient.isConnected()) {
                        // The exposure trigger waits up to 5000 ms, and its reply goes to a
                        // callback holding the holder and the task.
                        holder.brainClient.executeTriggerWithTimeout("com.hihonor.assistant.UPDATE_CARDS_EXPOSURE", "CardMgrAsm", params, new ExposureReplyCallback(holder, exposureTask), 5000L);
                    } else {
                        synchronized (holder.lock) {
                            if (!holder.brainClient.isConnected()) {
                                holder.brainClient.connectWithoutExecutor(holder);
                                CardLogger.info("CardSortService", "try bind And connect");
                                holder.connect(holder.brainClient);
                            }
                        }
                        if (holder.brainClient.isConnected()) {
                            holder.brainClient.executeTriggerWithTimeout("com.hihonor.assistant.UPDATE_CARDS_EXPOSURE", "CardMgrAsm", params, new ExposureReplyCallback(holder, exposureTask), 5000L);
                        } else {
                            holder.taskCount.decrementAndGet();
                            CardLogger.info("CardSortService", "brain client connect failure, result is null");
                        }
                    }

                    // The trigger time is stored even when the connection failed, so the throttle
                    // applies in both cases.
                    long timeMillis = System.currentTimeMillis();
                    if (exposureContext == null) {
                        CardLogger.error("sdk_SharePreferenceUtil", "putLong context is null");
                    } else {
                        exposureContext.getSharedPreferences("cardmgr_service_sp", 0).edit().putLong("triggerExposureTime", timeMillis).apply();
                    }
                }

                Bundle optionalBundle = new Bundle();
                optionalBundle.putInt("cardStackReqResult", 0);
                optionalBundle.putInt("resultCode", 0);
                return Optional.of(optionalBundle);
            }
            default:
                return super.call(methodName);
        }
    }

    /**
     * Produces one bundle per card in list order, each keyed by cardId as business plus
     * businessId. Cards with addition info get parallel size, type and remote-view lists; cards
     * without it reuse a saved bundle from bundleMap when one exists, otherwise get empty lists.
     */
    public final ArrayList<Bundle> buildCardBundles(List<CardInfo> list, Map<String, Bundle> bundleMap) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Bundle bundle = new Bundle();
            CardInfo cardInfo = list.get(i);
            CardAdditionInfo cardAdditionInfo = (CardAdditionInfo) cardInfo.getCardAdditionInfo();

            bundle.putString("cardId", cardInfo.getBusiness() + cardInfo.getBusinessId());
            if (cardAdditionInfo == null) {
                Bundle savedBundle = bundleMap.get(cardInfo.getBusiness() + cardInfo.getBusinessId());
                if (savedBundle != null) {
                    bundles.add(savedBundle);
                    continue;
                }
                bundle.putStringArrayList("cardViewSize", new ArrayList<>());
                bundle.putIntegerArrayList("cardViewType", new ArrayList<>());
                bundle.putParcelableArrayList("remoteViewList", new ArrayList<>());
            } else {
                Map<String, CardRvDesc> rvDescMap = cardAdditionInfo.getCardRvDescMap();
                ArrayList<String> sizeList = new ArrayList<>();
                ArrayList<Integer> typeList = new ArrayList<>();
                ArrayList remoteList = new ArrayList<>();
                // The three lists are filled from the same entries in one pass, so index i in each
                // describes the same view, in the map's iteration order.
                if (rvDescMap != null && rvDescMap.size() > 0) {
                    for (Map.Entry<String, CardRvDesc> entry : rvDescMap.entrySet()) {
                        CardRvDesc cardRvDesc = entry.getValue();
                        sizeList.add(cardRvDesc.getRvSize());
                        typeList.add(cardRvDesc.getCardViewType());
                        remoteList.add(cardRvDesc.getRemoteViews());
                    }
                }
                bundle.putStringArrayList("cardViewSize", sizeList);
                bundle.putIntegerArrayList("cardViewType", typeList);
                bundle.putParcelableArrayList("remoteViewList", remoteList);
            }
            bundles.add(bundle);
        }
        return bundles;
    }

    /**
     * Output follows originCards order: an origin card with a returned counterpart is replaced by
     * that counterpart, carrying merged extras plus the origin's exposure duration and compared
     * flag; returned cards missing from originCards are dropped.
     */
    public final List<CardInfo> mergeExtras(List<CardInfo> cardLossList, List<CardInfo> originCards) {
        Map<String, CardInfo> lossMap = new HashMap<>();
        List<CardInfo> resultList = new ArrayList<>();
        cardLossList.forEach(cardInfo -> lossMap.put(cardInfo.getBusiness() + cardInfo.getBusinessId(), cardInfo));
        originCards.forEach(originCard -> {
            CardInfo lossCard = lossMap.get(originCard.getBusiness() + originCard.getBusinessId());
            if (lossCard != null) {
                HashMap<String, String> lossExtras = lossCard.getExtras();
                // Origin extras override returned ones on equal keys: returned {a:1, b:2} with
                // origin {b:3} gives {a:1, b:3}; a non-null returned map is updated in place.
                lossExtras = lossExtras == null ? new HashMap<>() : lossExtras;
                if (originCard.getExtras() != null) {
                    lossExtras.putAll(originCard.getExtras());
                }
                lossCard.setExtras(lossExtras);
                lossCard.setExposureDuration(originCard.getExposureDuration());
                lossCard.setComparedFlag(originCard.getComparedFlag());
                resultList.add(lossCard);
            } else {
                resultList.add(originCard);
            }
        });
        return resultList;
    }

}
