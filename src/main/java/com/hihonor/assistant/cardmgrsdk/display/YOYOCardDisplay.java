/*
 * Fetches display cards from the assistant app's content provider, turns the returned Bundle into
 * a CardsResponse, and keeps listeners and global config in step with system settings. init must
 * run first, because it sets the context and helpers that the other members read. A card request
 * first passes checkEnvironment, then packs its arguments into a Bundle and sends them through
 * CardProviderCaller. The result goes through either a custom parser or parseResponse, which
 * attaches per-size remote views, animation info, card relations and click intents to each
 * CardInfo. The Settings.Global observers created in init write into CardGlobalConfig, which is
 * shared static state.
 */
package com.hihonor.assistant.cardmgrsdk.display;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hihonor.assistant.cardmgr.provider.CardAppReceiver;
import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardRvDesc;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import unnamed.CardSwitchSetting;
import unnamed.CardChangeListener;
import unnamed.CardDisplay;
import unnamed.CardGlobalConfig;
import unnamed.CardOperateAbility;
import unnamed.CardProviderCaller;
import unnamed.CardSortService;
import unnamed.CardInfoMapper2;
import unnamed.ClickIntentHelper;
import unnamed.DefaultCardOperateAbility;
import com.hihonor.assistant.apprecommend.utils.JsonUtil;
import unnamed.LogUtil;
import unnamed.AssistantProviderClient;
import com.hihonor.assistant.apprecommend.utils.SettingGlobalUtil;

class YOYOCardDisplay implements CardDisplay<CardInfo, CardsResponse> {
    private static final String TAG = "YOYOCardDisplay";

    /**
     * Read only through isSwitchClosed(); when the switch is closed, card requests, listener
     * registration and fail reports all stop early.
     */
    private CardSwitchSetting mAssistantEnableObserverVal;

    /**
     * Holds the observer for the "card_batch_no" setting once the provider probe in
     * initBatchNoGlobalSetting succeeds.
     */
    private ContentObserver mEnableObserver;

    private ContentObserver mCardChangeObserver;

    private Context mContext;

    private CardAppReceiver mCardChangeReceiver;

    private SettingGlobalUtil mSettingGlobalUtil;

    /**
     * Optional parser used instead of parseResponse for raw provider results.
     */
    private Function<Optional<Bundle>, Optional<? extends CardsResponse>> mParser;

    /**
     * Value of the "depended" field in a relateInfo entry that marks a dependent relation; it is
     * passed on to the related card as relate type 1.
     */
    private static final int DEPENDENT = 1;

    /**
     * Value of the "depended" field for an independent relation; the related card then gets relate
     * type 0, not 2.
     */
    private static final int INDEPENDENT = 2;

    private CardOperateAbility mOperateAbility;

    private CardSortService mCardSortService;

    /**
     * Builds the relation seen from the current card. Its own relateType is always 0 and it points
     * at relatedCardId. If that id is in cardInfoMap, the related card gets a fresh CardRelation
     * carrying relateType, which replaces any relation it already had, and is then embedded in the
     * result. If the id is missing, only the id is set.
     */
    private CardAdditionInfo.CardRelation getAdditionInfoRelation(
            Map<String, CardInfo> cardInfoMap, String relatedCardId, int relateType) {
        CardAdditionInfo.CardRelation cardRelation = new CardAdditionInfo.CardRelation();
        cardRelation.setRelatedId(relatedCardId);
        cardRelation.setRelateType(0);
        CardInfo relateCardInfo = cardInfoMap.get(relatedCardId);
        if (relateCardInfo != null) {
            CardAdditionInfo relateCardAdditionInfo;
            // Reuses the related card's existing addition info, so the size map and animation info
            // built by prepareCardAddition survive; only the relation is overwritten.
            if (relateCardInfo.getCardAdditionInfo() != null) {
                relateCardAdditionInfo =
                        (CardAdditionInfo) relateCardInfo.getCardAdditionInfo();
            } else {
                relateCardAdditionInfo = new CardAdditionInfo();
            }
            CardAdditionInfo.CardRelation relateCardRelation =
                    new CardAdditionInfo.CardRelation();
            relateCardRelation.setRelateType(relateType);
            relateCardAdditionInfo.setCardRelation(relateCardRelation);
            relateCardInfo.setCardAdditionInfo(relateCardAdditionInfo);
            cardRelation.setRelateCardInfo(relateCardInfo);
        }
        return cardRelation;
    }

    /**
     * Collects one CardRvDesc per view size from the provider Bundle and stores them keyed by size
     * string. The three lists "cardViewSize", "cardViewType" and "remoteViewList" are read at the
     * same index i, so a size at position i pairs with the type and view at position i.
     */
    private CardAdditionInfo prepareCardAddition(CardInfo originCardInfo, Bundle response) {
        CardAdditionInfo cardAdditionInfo = new CardAdditionInfo();
        ArrayList<String> cardViewSizeList = response.getStringArrayList("cardViewSize");
        ArrayList<Integer> cardViewTypeList = response.getIntegerArrayList("cardViewType");
        ArrayList<RemoteViews> remoteViewList = response.getParcelableArrayList("remoteViewList");
        if (cardViewSizeList != null && cardViewSizeList.size() > 0) {
            LogUtil.info(TAG, "viewSize :" + cardViewSizeList.size());
            for (int i = 0; i < cardViewSizeList.size(); i++) {
                CardRvDesc cardRvDesc = new CardRvDesc();
                cardRvDesc.setCardViewType(cardViewTypeList.get(i));
                cardRvDesc.setRvSize(cardViewSizeList.get(i));
                // A "2x4" size does not take a view from the list; it reuses the card's own remote
                // views. For sizes ["2x4","4x4"], index 0 takes the origin views and index 1 takes
                // remoteViewList.get(1).
                if (TextUtils.equals(cardViewSizeList.get(i), "2x4")) {
                    cardRvDesc.setRemoteViews(originCardInfo.getCardRemoteViews());
                } else {
                    cardRvDesc.setRemoteViews(remoteViewList.get(i));
                }
                cardAdditionInfo.putCardRvDescMap(cardRvDesc.getRvSize(), cardRvDesc);
            }
        }
        // Written after the loop, so when the card has its own remote views, the "2x4" entry
        // always ends up with the card's display type and views, even if the loop already set one.
        if (originCardInfo.getCardRemoteViews() != null) {
            CardRvDesc originRvDesc = new CardRvDesc();
            originRvDesc.setCardViewType(originCardInfo.getCardDisplayType());
            originRvDesc.setRvSize("2x4");
            originRvDesc.setRemoteViews(originCardInfo.getCardRemoteViews());
            cardAdditionInfo.putCardRvDescMap(originRvDesc.getRvSize(), originRvDesc);
        }

        if (originCardInfo.getExtras() != null) {
            // The "animationInfo" extra is parsed as JSON; if parsing gives an empty Optional, the
            // animation info stays unset.
            Optional<CardAdditionInfo.CardAnimationInfo> cardAnimationInfoOptional = JsonUtil.jsonToBean(
                    originCardInfo.getExtras().get("animationInfo"),
                    CardAdditionInfo.CardAnimationInfo.class);
            cardAnimationInfoOptional.ifPresent(cardAdditionInfo::setCardAnimationInfo);
        }
        return cardAdditionInfo;
    }

    /**
     * Reads the relation described by one relateInfo JSON entry. It uses "relationId" and
     * "depended": 1 gives a dependent relation, 2 gives an independent one (relate type 0), and
     * any other value, a missing field or an empty id gives a bare CardRelation with nothing set.
     * Example: {"relationId":"weather01","depended":1} links to the card with key "weather01" and
     * marks that card with type 1.
     */
    private CardAdditionInfo.CardRelation getAdditionInfoRelation(
            JsonObject jsonObject,
            Map<String, CardInfo> cardInfoMap) {
        String relatedCardId = "";
        if (jsonObject.get("relationId") != null) {
            relatedCardId = jsonObject.get("relationId").getAsString();
        }

        if (!TextUtils.isEmpty(relatedCardId)) {
            int dependType = -1;
            if (jsonObject.get("depended") != null) {
                dependType = jsonObject.get("depended").getAsInt();
            }
            if (dependType == DEPENDENT) {
                return getAdditionInfoRelation(cardInfoMap, relatedCardId, DEPENDENT);
            } else if (dependType == INDEPENDENT) {
                return getAdditionInfoRelation(cardInfoMap, relatedCardId, 0);
            }
        }
        return new CardAdditionInfo.CardRelation();
    }

    /**
     * Runs in two passes over cardInfoList, where argList is indexed in parallel with it. The
     * first pass builds addition info and a map keyed by cardId. The second pass resolves
     * relations against that map, so a card can refer to one that appears later in the list.
     */
    private void parseMultiResponse(CardsResponse cardsResponse, ArrayList<Bundle> argList) {
        List<CardInfo> cardInfoList = cardsResponse.getCardInfoList();
        Map<String, CardInfo> cardInfoMap = new HashMap<>();
        int size = cardInfoList.size();
        for (int i = 0; i < size; i++) {
            CardInfo originCardInfo = cardInfoList.get(i);
            Bundle cardResponseData = argList.get(i);
            if (cardResponseData != null) {
                String cardId = cardResponseData.getString("cardId");
                // A provider Bundle is accepted only if its cardId equals business followed by
                // businessId. For example, business "weather" and businessId "01" need cardId
                // "weather01". A mismatch leaves that card without addition info and out of the
                // map.
                if (TextUtils.equals(cardId, originCardInfo.getBusiness()
                        + originCardInfo.getBusinessId())) {
                    originCardInfo.setCardAdditionInfo(prepareCardAddition(originCardInfo, cardResponseData));
                    cardInfoMap.put(cardId, originCardInfo);
                }
            }
        }
        LogUtil.info(TAG, "cardInfoList size = " + size);
        for (int i = 0; i < size; i++) {
            CardInfo cardInfo = cardInfoList.get(i);
            // Cards skipped in the first pass get an empty CardAdditionInfo here, but it is stored
            // only when the card has extras.
            CardAdditionInfo cardAdditionInfo = (CardAdditionInfo) cardInfo.getCardAdditionInfo();
            if (cardAdditionInfo == null) {
                cardAdditionInfo = new CardAdditionInfo();
            }

            HashMap<String, String> extraMap = cardInfo.getExtras();
            if (extraMap != null) {
                String relateStr = extraMap.get("relateInfo");
                if (TextUtils.isEmpty(relateStr)) {
                    LogUtil.error(TAG, "relateInfoJson is null");
                } else {
                    JsonArray relateInfoJson = JsonUtil.getJsonArray(relateStr);
                    if (relateInfoJson != null && relateInfoJson.size() > 0) {
                        // Only the first element of the relateInfo array is used; any further
                        // entries are ignored.
                        JsonObject relateEntry = relateInfoJson.get(0).getAsJsonObject();
                        cardAdditionInfo.setCardRelation(
                                getAdditionInfoRelation(relateEntry, cardInfoMap));
                    }
                }
                cardInfo.setCardAdditionInfo(cardAdditionInfo);
            }
        }
    }

    /**
     * Acquires a provider client for the setting URI only to check that a provider answers. The
     * client is closed in finally whether or not registration succeeds. On change, the observer
     * refreshes the batch number and the assistant app's version code in CardGlobalConfig.
     */
    private void initBatchNoGlobalSetting(Context context) {
        ContentProviderClient contentProviderClient = null;
        try {
            Uri uri = Settings.Global.getUriFor("card_batch_no");
            contentProviderClient = mContext.getContentResolver()
                    .acquireUnstableContentProviderClient(uri);
            if (contentProviderClient != null) {
                mEnableObserver = new ContentObserver(
                        new Handler(context.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        CardGlobalConfig.setBatchNo(CardInfoMapper2.getGlobalSetting(context, "card_batch_no"));
                        CardGlobalConfig.setAssistantVersion(
                                CardInfoMapper2.getVersionCode(mContext, "com.hihonor.assistant"));
                    }
                };
                context.getContentResolver().registerContentObserver(uri, true, mEnableObserver);
            } else {
                LogUtil.info(TAG, "initGlobalSetting no such provider");
            }
        } catch (Exception e) {
            LogUtil.error(TAG, " initGlobalSetting exception");
        } finally {
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
        }
    }

    /**
     * Unpacks the provider result. "cardStackReqResult" holds the parcelled CardsResponse,
     * "cardStackMultiReqResult" holds per-card Bundles for parseMultiResponse, and
     * "cardStackReqClickPendingIntents" holds click intents. Returns null when the response
     * parcelable is absent, which the callers turn into an empty Optional through Optional.map.
     */
    private CardsResponse parseResponse(Bundle response) {
        CardsResponse cardsResponse = response.getParcelable("cardStackReqResult");
        ArrayList<Bundle> responseDataList = response.getParcelableArrayList("cardStackMultiReqResult");
        ArrayList<PendingIntent> clickIntentList =
                response.getParcelableArrayList("cardStackReqClickPendingIntents");

        if (cardsResponse != null) {
            List<CardInfo> cardInfoList = cardsResponse.getCardInfoList();
            // Per-card data is optional; without it the cards keep whatever addition info came in
            // the parcel.
            if (responseDataList != null) {
                parseMultiResponse(cardsResponse, responseDataList);
            }
            ClickIntentHelper.attachClickIntents(mContext, cardInfoList, clickIntentList);
        }
        return cardsResponse;
    }

    /**
     * Stores the current "brain_support_new_sdk" value at once, then keeps it updated through a
     * main-looper observer. The probe client is handled the same way as in
     * initBatchNoGlobalSetting.
     */
    private void initBrainSupportGlobalSetting(Context context) {
        String brainSupportGlob = CardInfoMapper2.getGlobalSetting(context, "brain_support_new_sdk");
        CardGlobalConfig.setBrainSupport(brainSupportGlob);
        ContentProviderClient contentProviderClient = null;
        try {
            Uri uri = Settings.Global.getUriFor("brain_support_new_sdk");
            contentProviderClient = mContext.getContentResolver()
                    .acquireUnstableContentProviderClient(uri);
            if (contentProviderClient != null) {
                ContentObserver brainSupportObserver = new ContentObserver(
                        new Handler(context.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        String brainGlob = CardInfoMapper2.getGlobalSetting(context, "brain_support_new_sdk");
                        CardGlobalConfig.setBrainSupport(brainGlob);
                    }
                };
                context.getContentResolver().registerContentObserver(uri,
                        true,
                        brainSupportObserver);
            } else {
                LogUtil.info(TAG, "initBrainSupportGlobalSetting no such provider");
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "initBrainSupportGlobalSetting exception");
        } finally {
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
        }
    }

    /**
     * Returns null when cards may be requested; otherwise the result to hand back directly.
     */
    private Optional<CardsResponse> checkEnvironment(List<CardInfo> originalCardList) {
        // A null return means "go ahead", so callers must test against null before using the
        // Optional. A missing context and a failed package check both give Optional.empty().
        if (mContext == null) {
            LogUtil.error(TAG,
                    "context is null, should call init first.");
            return Optional.empty();
        }
        // Shared result for the early exits: not changed, with an empty card list. The exits below
        // only flip the change flag.
        CardsResponse cardsResponse = new CardsResponse(false, new ArrayList<>());
        // When the assistant app is not installed, the caller is told its list changed and gets
        // zero cards, so it can clear what it shows.
        if (!isYOYOExist()) {
            cardsResponse.setCardListChange(true);
            return Optional.of(cardsResponse);
        }
        if (!CardInfoMapper2.checkAssistantPackage(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return Optional.empty();
        }
        if (mAssistantEnableObserverVal.isSwitchClosed()) {
            LogUtil.error(TAG, " card manger switch is closed");
            // With the switch closed, the list is kept unchanged only when it is empty or holds
            // exactly one "weather" card. Two cards, a null entry or one non-weather card all
            // report a change with an empty list.
            if (originalCardList == null || originalCardList.size() == 0) {
                return Optional.of(cardsResponse);
            } else {
                LogUtil.info(TAG, "originals size" + originalCardList.size());
                if (originalCardList.size() > 1) {
                    cardsResponse.setCardListChange(true);
                    return Optional.of(cardsResponse);
                }
                CardInfo cardInfo = originalCardList.get(0);
                if (cardInfo == null
                        || !TextUtils.equals(cardInfo.getBusiness(), "weather")) {
                    cardsResponse.setCardListChange(true);
                }
                return Optional.of(cardsResponse);
            }
        }
        return null;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, so the
     * catch branch is the usual "absent" path.
     */
    private boolean isYOYOExist() {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo("com.hihonor.assistant",
                            0);
            LogUtil.error(TAG, "find yoyo info:" + applicationInfo);
            return applicationInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, "cant find yoyo");
            return false;
        }
    }

    /**
     * Returns an empty Optional for every input; no view is inflated.
     */
    public Optional<View> applyView(CardInfo cardInfo) {
        Optional<View> optional = Optional.empty();

        return optional;
    }

    @Override
    public void init(Context context) {
        if (context == null) {
            LogUtil.info(TAG, "YOYOCardDisplay init context is null");
        }
        mContext = context;
        mAssistantEnableObserverVal = new CardSwitchSetting(context);
        mCardSortService = new CardSortService(context);
        mSettingGlobalUtil = new SettingGlobalUtil(context);
        mOperateAbility = new DefaultCardOperateAbility();
        mOperateAbility.init(context);
        initBatchNoGlobalSetting(context);
        initBrainSupportGlobalSetting(context);
    }

    /**
     * The short overloads fill in defaults step by step: size "normal", no widget filter, support
     * types {0}, then a null extra.
     */
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalCardList,
            int cardCount) {
        return getIntelligentCards(originalCardList, cardCount, "normal");
    }

    public Optional<CardsResponse> getSortedCards(List<CardInfo> originalCardList, int cardCount) {
        return getSortedCards(originalCardList, cardCount, "normal");
    }

    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalCardList,
            int cardCount, String cardSize) {
        return getIntelligentCards(originalCardList, cardCount, cardSize, null);
    }

    public Optional<CardsResponse> getSortedCards(List<CardInfo> originalCardList,
            int cardCount, String cardSize) {
        return getSortedCards(originalCardList, cardCount, cardSize, null);
    }

    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalCardList,
            int cardCount, String cardSize,
            ArrayList<String> widgetFilters) {
        return getIntelligentCards(originalCardList,
                cardCount,
                cardSize,
                widgetFilters,
                new int[]{0});
    }

    public Optional<CardsResponse> getSortedCards(List<CardInfo> originalCardList,
            int cardCount, String cardSize,
            ArrayList<String> widgetFilters) {
        return getSortedCards(originalCardList,
                cardCount,
                cardSize,
                widgetFilters,
                new int[]{0});
    }

    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalCardList,
            int cardCount, String cardSize,
            ArrayList<String> widgetFilters, int[] supportTypes) {
        return getIntelligentCards(originalCardList,
                cardCount,
                cardSize,
                widgetFilters,
                supportTypes,
                null);
    }

    public Optional<CardsResponse> getSortedCards(List<CardInfo> originalCardList,
            int cardCount, String cardSize,
            ArrayList<String> widgetFilters, int[] supportTypes) {
        return getSortedCards(originalCardList, cardCount, cardSize, widgetFilters, supportTypes,
                null);
    }

    /**
     * The Bundle passed as extra is written into, so the caller's own Bundle gains the request
     * keys. A non-positive cardCount returns empty before any provider call.
     */
    @SuppressWarnings("unchecked")
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalCardList,
            int cardCount, String cardSize,
            ArrayList<String> widgetFilters, int[] supportTypes, Bundle extra) {
        Optional<CardsResponse> checkResult = checkEnvironment(originalCardList);
        if (checkResult != null) {
            LogUtil.error(TAG, "checkEnvironment is false");
            return checkResult;
        }
        if (cardCount <= 0) {
            LogUtil.error(TAG, "limit should more than 0");
            return Optional.empty();
        }
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putInt("cardStackReqArgLimit", cardCount);
        extra.putString("cardStackReqCardSize", cardSize);
        if (widgetFilters != null) {
            extra.putStringArrayList("cardStackReqWidgetList", widgetFilters);
        }
        extra.putParcelableArrayList("cardStackReqArgList",
                CardInfoMapper2.toParcelableList(originalCardList));
        extra.putInt("cardStackReqSupportTypes",
                CardInfoMapper2.toSupportTypes(supportTypes));
        // CardProviderCaller gets the original list, size and sort service along with the Bundle.
        // The provider method "getCardListByOriginalCards" decides the cards. The class loader
        // lets parcelled CardsResponse objects be rebuilt on this side.
        Optional<Bundle> query =
                new CardProviderCaller(mContext).setUri("content://com.hihonor.assistant.displaycard")
                        .setExtras(extra)
                        .setCardSize(cardSize)
                        .setCardList(originalCardList)
                        .setSortService(mCardSortService)
                        .setClassLoader(CardsResponse.class.getClassLoader())
                        .call("getCardListByOriginalCards");
        // A parser set through setResponseParser replaces parseResponse completely and gets the
        // raw Optional, including the empty case.
        if (mParser != null) {
            return (Optional<CardsResponse>) mParser.apply(query);
        }
        return query.map(this::parseResponse);
    }

    /**
     * Tries the provider method "getSortedLimitCardListWithExclusive" first. Any empty result,
     * whether from a failed call, a parse that gives null, or an empty-Optional early exit in
     * checkEnvironment, triggers one retry with "getSortedLimitCardList". The retry gets the same
     * extra Bundle, which already holds the keys written by the first attempt.
     */
    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originalCardList, int cardCount,
            String cardSize,
            ArrayList<String> widgetFilters, int[] supportTypes, Bundle extra) {
        Optional<CardsResponse> result = getSortedCards(originalCardList,
                cardCount,
                cardSize,
                widgetFilters,
                "getSortedLimitCardListWithExclusive",
                supportTypes,
                extra);
        if (!result.isPresent()) {
            LogUtil.info(TAG, "getSortedCards use origin fun ");
            result = getSortedCards(originalCardList,
                    cardCount,
                    cardSize,
                    widgetFilters,
                    "getSortedLimitCardList",
                    supportTypes,
                    extra);
        }
        return result;
    }

    /**
     * Works like getIntelligentCards except that the provider method name comes in as mtd and
     * cardCount is not checked, so zero or negative limits are sent to the provider unchanged.
     */
    @SuppressWarnings("unchecked")
    private Optional<CardsResponse> getSortedCards(List<CardInfo> originalCardList,
            int cardCount,
            String cardSize,
            ArrayList<String> widgetFilters,
            String mtd,
            int[] supportTypes,
            Bundle extra) {
        Optional<CardsResponse> checkResult = checkEnvironment(originalCardList);
        if (checkResult != null) {
            LogUtil.error(TAG, "checkEnvironment is false");
            return checkResult;
        }
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putInt("cardStackReqArgLimit", cardCount);
        extra.putString("cardStackReqCardSize", cardSize);
        if (widgetFilters != null) {
            extra.putStringArrayList("cardStackReqWidgetList", widgetFilters);
        }
        extra.putInt("cardStackReqSupportTypes", CardInfoMapper2.toSupportTypes(supportTypes));
        extra.putParcelableArrayList("cardStackReqArgList",
                CardInfoMapper2.toParcelableList(originalCardList));

        Optional<Bundle> query = new CardProviderCaller(mContext).setUri("content://com.hihonor.assistant.displaycard")
                .setExtras(extra)
                .setCardSize(cardSize)
                .setCardList(originalCardList)
                .setSortService(mCardSortService)
                .setClassLoader(CardsResponse.class.getClassLoader())
                .call(mtd);
        if (mParser != null) {
            return (Optional<CardsResponse>) mParser.apply(query);
        }
        // Same effect as query.map(this::parseResponse): a null CardsResponse becomes an empty
        // Optional.
        return query.map(bundle -> Optional.ofNullable(parseResponse(bundle))).orElse(Optional.empty());
    }

    @SuppressLint("Recycle")
    @Override
    public synchronized boolean registerCardChangeListener(CardChangeListener cardChangeListener) {
        if (mContext == null) {
            LogUtil.warn(TAG,
                    "registerCardChangeListener register should Call CardMgrSdk.init() first.");
            return false;
        }
        if (!CardInfoMapper2.checkAssistantPackage(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return false;
        }
        if (mAssistantEnableObserverVal.isSwitchClosed()) {
            LogUtil.error(TAG, "registerCardChangeListener card manger switch is closed");
            return false;
        }
        if (mCardChangeReceiver != null) {
            LogUtil.warn(TAG, "CardChangeListener already register ");
            return false;
        }
        LogUtil.info(TAG, "registerCardChangeListener Display");
        mCardChangeReceiver = new CardAppReceiver(cardChangeListener);
        // From API 33 an export flag is required when registering a receiver; RECEIVER_EXPORTED
        // lets broadcasts from the assistant app's process arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mCardChangeReceiver, CardAppReceiver.createFilter(),
                    "com.hihonor.assistant.permission.DISPLAY_CARD", null, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mCardChangeReceiver, CardAppReceiver.createFilter(),
                    "com.hihonor.assistant.permission.DISPLAY_CARD", null);
        }
        return true;
    }

    @Override
    public boolean reportFailCards(List<CardInfo> failCardInfoList) {
        if (mContext == null) {
            LogUtil.error(TAG,
                    "context is null, should call init first.");
            return false;
        }
        if (!CardInfoMapper2.checkAssistantPackage(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return false;
        }
        if (mAssistantEnableObserverVal.isSwitchClosed()) {
            LogUtil.error(TAG, " card manger switch is closed");
            return false;
        }
        if (failCardInfoList == null || failCardInfoList.isEmpty()) {
            LogUtil.error(TAG, "failCardInfoList should not be null or empty");
            return false;
        }
        Bundle argBundle = new Bundle();
        argBundle.putParcelableArrayList("cardStackReqArgList",
                CardInfoMapper2.toParcelableList(failCardInfoList));
        return new AssistantProviderClient(mContext).setUri("content://com.hihonor.assistant.displaycard")
                .setExtras(argBundle)
                .call("onFailCards")
                .map(result -> result.getBoolean("cardStackReqResult", false))
                .orElse(false);
    }

    @Override
    public int getSdkVersion() {
        Optional<Bundle> version = new AssistantProviderClient(mContext).setUri("content://com.hihonor.assistant.displaycard")
                .call("getDisplayVersion");

        return version.map(result -> result.getInt("resultCode", -1)).orElse(-1);
    }

    /**
     * Clears the receiver and observer fields after unregistering, so a later
     * registerCardChangeListener can succeed again. It does not check the switch state, so a
     * listener can still be removed after the switch closes.
     */
    public synchronized void unRegisterCardChangeListener() {
        if (mContext == null) {
            LogUtil.error(TAG,
                    "unRegister should Call CardMgrSdk.init() first.");
            return;
        }
        if (!CardInfoMapper2.checkAssistantPackage(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return;
        }
        if (mCardChangeReceiver == null) {
            LogUtil.warn(TAG, "not register listener receiver");
        } else {
            LogUtil.info(TAG, "unregister receiver");
            mContext.unregisterReceiver(mCardChangeReceiver);
            mCardChangeReceiver = null;
        }
        // The resolver check only guards the observer removal; the receiver has already been
        // handled above.
        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver == null) {
            LogUtil.warn(TAG, "unRegisterCardChangeListener ContentResolver invalid");
            return;
        }
        if (mCardChangeObserver == null) {
            LogUtil.warn(TAG, "not register listener observer");
        } else {
            LogUtil.info(TAG, "unregister contentObserver");
            contentResolver.unregisterContentObserver(mCardChangeObserver);
            mCardChangeObserver = null;
        }
    }

    @Override
    public boolean operateCard(int operation, CardInfo cardInfo) {
        return mOperateAbility.operateCard(operation, cardInfo);
    }

    @Override
    public boolean operateCardList(int operation, ArrayList<CardInfo> cardInfoList) {
        return mOperateAbility.operateCardList(operation, cardInfoList);
    }

    @Override
    public int updateCardsExpose(List<CardInfo> exposedCards) {
        return mOperateAbility.updateCardsExpose(exposedCards);
    }

    @Override
    public boolean removeCardStack() {
        return mOperateAbility.removeCardStack();
    }

    /**
     * The parser applies to both the intelligent and the sorted request paths from the next call
     * on. Its result is cast to Optional<CardsResponse> unchecked, so any CardsResponse subtype it
     * returns is handed to callers as-is.
     */
    public void setResponseParser(
            Function<Optional<Bundle>, Optional<? extends CardsResponse>> parser) {
        mParser = parser;
    }
}
