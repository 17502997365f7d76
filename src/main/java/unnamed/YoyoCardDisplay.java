/*
 * Asks the assistant app's display-card content provider for sorted or intelligent card lists, and
 * turns the returned Bundle into a CardsResponse. init must run first: it stores the context,
 * creates the switch setting, cache holder and operator shared by later calls, and registers
 * observers on two global settings. Every query first runs checkEnvironment, which either answers
 * locally or returns null to let the request proceed. When it proceeds, a request Bundle is built
 * and sent through CardProviderProxy. The reply is parsed by a custom responseParser if one is
 * set, or else by extractCardsResponse, which attaches remote-view descriptions, animation info
 * and card relations to each card. Card operations, removal and exposure updates are passed to the
 * operator created in init.
 */
package unnamed;

import android.content.ComponentName;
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

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo.CardAnimationInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo.CardRelation;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardRvDesc;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener;
import com.hihonor.assistant.cardstack.ability.ICardOperateAbility;
import com.hihonor.assistant.cardstack.ability.IYOYOCardDisplay;
import com.hihonor.assistant.cardstack.provider.CardAppReceiver;
import com.hihonor.assistant.cardstack.utils.CardLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class YoyoCardDisplay implements IYOYOCardDisplay<CardInfo, CardsResponse> {
    /**
     * Used for the installed-package check and as the package of the guide widget components.
     */
    public static final String YOYO_PACKAGE_NAME = "com.hihonor.assistant";

    private static final String TAG = "YOYOCardDisplay";

    /**
     * Passed as the authority to CardProviderProxy and as the URI to AssistantProviderClient, so
     * every provider call goes to the same provider.
     */
    private static final String CONTENT_URI = "content://com.hihonor.assistant.displaycard";

    /**
     * Observer for the card_batch_no global setting; it stays null when no provider client could
     * be acquired for that setting or when registration threw.
     */
    public ContentObserver batchNoObserver;

    /**
     * Created in init; checkEnvironment, registerCardChangeListener and reportFailCards refuse or
     * answer locally while isSwitchClosed is true.
     */
    public CardSwitchSetting switchSetting;

    /**
     * Null until init runs; checkEnvironment, registerCardChangeListener,
     * unRegisterCardChangeListener and reportFailCards test it first and bail out while it is
     * null.
     */
    public Context context;

    /**
     * Non-null exactly while a receiver registered by registerCardChangeListener is active; this
     * is the guard against registering twice.
     */
    public CardAppReceiver cardReceiver;

    /**
     * Handed to each CardProviderProxy as sortService and to CardOperateImpl, so queries and
     * operations share one cache holder.
     */
    public CardCacheHolder2 cardStore;

    /**
     * Set only at the end of init, so any later init call returns at once and keeps the first
     * context.
     */
    public boolean initialized = false;

    /**
     * Created in init; operateCard, operateCardList, removeCardStack and updateCardsExpose pass
     * their calls to it without a null check, so they need init first.
     */
    public ICardOperateAbility<CardInfo, CardsResponse> cardOperator;

    /**
     * When set, it replaces the built-in parsing in both query paths; its result is cast unchecked
     * to Optional<CardsResponse>.
     */
    public Function<Optional<Bundle>, Optional<?>> responseParser;

    /**
     * Common request path for every getSortedCards overload; methodName picks the provider method.
     * Unlike the full getIntelligentCards, it does not check limit, and a reply without a result
     * becomes an empty Optional, which is what triggers the fallback call in getSortedCards.
     */
    public final Optional<CardsResponse> queryCards(
            List<CardInfo> originals,
            int limit,
            String cardSize,
            ArrayList<String> cardList,
            String methodName,
            int[] exclusive,
            Bundle extras) {
        // A non-null Optional, even an empty one, is a final answer. Only null means every
        // environment check passed.
        Optional<CardsResponse> optional = checkEnvironment(originals, extras);
        if (optional != null) {
            CardLogger.error(TAG, "checkEnvironment is false");
            return optional;
        }
        // A caller-supplied bundle is written into directly, not copied. On the fallback call of
        // getSortedCards the same bundle comes back with displayCardList already stored as a
        // String, so the typed read below returns null and the string is kept.
        Bundle localBundle = extras == null ? new Bundle() : extras;
        localBundle.putInt("cardStackReqArgLimit", limit);
        localBundle.putString("cardStackReqCardSize", cardSize);
        if (cardList != null) {
            localBundle.putStringArrayList("cardStackReqWidgetList", cardList);
        }
        // The exclusive array is sent as the single int that CardInfoMapper2.toSupportTypes
        // returns.
        localBundle.putInt("cardStackReqSupportTypes", CardInfoMapper2.toSupportTypes(exclusive));
        localBundle.putParcelableArrayList("cardStackReqArgList",
                CardInfoMapper2.toParcelableList(originals));
        // A parcelable list the caller placed under displayCardList is replaced, under the same
        // key, by its JSON array string.
        ArrayList displayCardList = localBundle.getParcelableArrayList("displayCardList");
        if (displayCardList != null) {
            localBundle.putString("displayCardList",
                    JsonUtil2.toJsonArrayString(CardInfoMapper2.toParcelableList(displayCardList)));
        }

        // A fresh proxy is configured for each call, and all of its fields are set before call
        // runs.
        CardProviderProxy providerClient = new CardProviderProxy(context).withAuthority(CONTENT_URI);
        providerClient.extras = localBundle;
        providerClient.reqCardSize = cardSize;
        providerClient.cache5msOriginalList = originals;
        providerClient.sortService = cardStore;
        // Supplies the class loader of CardsResponse so the parcelable result in the reply can be
        // read back.
        providerClient.classLoader = CardsResponse.class.getClassLoader();

        Optional<Bundle> bundle = providerClient.call(methodName);
        if (responseParser != null) {
            return (Optional<CardsResponse>) responseParser.apply(bundle);
        }
        // parseCardsBundle already returns an Optional, so map gives a nested Optional; orElse
        // flattens it. A missing reply and a reply without cardStackReqResult both end as empty.
        return bundle.map(YoyoCardDisplay.this::parseCardsBundle).orElse(Optional.empty());
    }

    /**
     * Has three kinds of result: an empty Optional (no context, or the assistant package check
     * fails), a local CardsResponse (package missing or switch closed), or null when the provider
     * should be queried.
     */
    public final Optional<CardsResponse> checkEnvironment(List<CardInfo> originals, Bundle bundle) {
        if (this.context == null) {
            CardLogger.error(TAG, "context is null, should call init first.");
            return Optional.empty();
        }

        // Starts with no card list. The branches below decide only the change flag, except the
        // guide-card path, which fills the list.
        CardsResponse cardsResponse = new CardsResponse();
        PackageManager pm = context.getPackageManager();
        boolean checkPackageMatch = true;
        try {
            ApplicationInfo appInfo = pm
                    .getApplicationInfo(YOYO_PACKAGE_NAME, 0);
            CardLogger.info(TAG, "find yoyo info:" + appInfo);
            // getApplicationInfo reports a missing package by throwing; the null test is an extra
            // guard.
            checkPackageMatch = appInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            CardLogger.error(TAG, "cant find yoyo");
            checkPackageMatch = false;
        }

        // If the package is missing, the response says the list changed but carries no cards.
        if (!checkPackageMatch) {
            cardsResponse.setCardListChange(true);
            return Optional.of(cardsResponse);
        }
        if (!CardInfoMapper2.checkAssistantPackage(context)) {
            CardLogger.error(TAG, "checkAssistantPackage ERROR!");
            return Optional.empty();
        }
        // While the switch is closed, no provider call is made and the answer is built here.
        if (switchSetting.isSwitchClosed()) {
            boolean needYoYoGuideCard;
            CardLogger.error(TAG, " card manger switch is closed");
            // The guide card is added only when the caller's bundle sets needYoYoGuideCard and the
            // 2x2 guide widget yields a non-empty card id, so addGuideCard is reached here only
            // with a known id.
            if (bundle != null) {
                if (!bundle.getBoolean("needYoYoGuideCard", false)) {
                    needYoYoGuideCard = false;
                } else {
                    ComponentName guideWidgetCompant = new ComponentName(YOYO_PACKAGE_NAME,
                            "com.hihonor.assistant.permission.appwidget.guide.YOYOGuideWidgetProvider2x2");
                    String completeCardId = CardInfoMapper2.getWidgetCardId(context, guideWidgetCompant);
                    CardLogger.info(TAG, "isNeedYoYoGuideCard :" + completeCardId);
                    needYoYoGuideCard = !TextUtils.isEmpty(completeCardId);
                }
                CardLogger.info(TAG, "needYoYoGuideCard: " + needYoYoGuideCard);
                if (needYoYoGuideCard) {
                    return addGuideCard(originals, cardsResponse);
                }
            }
            // For example, a lone weather card gives a response with no change flag. A lone card
            // of any other business, or two or more cards, sets the flag. A null or empty list
            // gives a plain response.
            if (originals != null && originals.size() != 0) {
                CardLogger.info(TAG, "originals size" + originals.size());
                if (originals.size() > 1) {
                    cardsResponse.setCardListChange(true);
                    return Optional.of(cardsResponse);
                } else if (originals.get(0) != null && TextUtils
                        .equals(originals.get(0).getBusiness(), "weather")) {
                    return Optional.of(cardsResponse);
                } else {
                    cardsResponse.setCardListChange(true);
                    return Optional.of(cardsResponse);
                }
            }
            return Optional.of(cardsResponse);
        }
        // Null tells the caller that every check passed and the provider should be asked.
        return null;
    }

    /**
     * Builds the answer used while the switch is closed and a guide card is wanted. If originals
     * already hold the guide card, they are returned as they are, without a change flag. Otherwise
     * a new two-card list is returned: a weather card linked to the guide card.
     */
    public final Optional<CardsResponse> addGuideCard(List<CardInfo> originals,
            CardsResponse cardsResponse) {
        // Cards are identified by business plus businessId joined together, so the guide card's
        // key is cardBaseService3000.
        boolean guideCardExist =
                originals != null && originals.stream()
                        .filter(it -> TextUtils.equals(it.getBusiness() + it.getBusinessId(),
                                "cardBaseService3000"))
                        .count() > 0;
        if (guideCardExist) {
            cardsResponse.setCardInfoList(originals);
            return Optional.of(cardsResponse);
        }

        Context context = this.context;
        CardInfo weatherCard = new CardInfo();
        weatherCard.setBusiness("weather");
        weatherCard.setBusinessId("1000");
        weatherCard.setComparedFlag(3);
        weatherCard.setType("normal");
        weatherCard.setCardDisplayType(0);
        weatherCard.setComparedFlag(1);
        weatherCard.setWidgetPackage("com.hihonor.android.totemweather");
        weatherCard.addExtras("menuType", "1");

        CardInfo mainGuideCardInfo = new CardInfo();
        mainGuideCardInfo.setBusiness("cardBaseService");
        mainGuideCardInfo.setBusinessId("3000");
        mainGuideCardInfo.setType("normal");
        mainGuideCardInfo.setComparedFlag(1);
        mainGuideCardInfo.setCardDisplayType(1);

        mainGuideCardInfo.setWidgetClass(
                "com.hihonor.assistant.permission.appwidget.guide.YOYOGuideWidgetProvider2x2");

        mainGuideCardInfo.setWidgetPackage(YOYO_PACKAGE_NAME);
        // The card id of the installed 2x2 guide widget; both widget descriptions below share it.
        String cardId =
                CardInfoMapper2.getWidgetCardId(context, new ComponentName(YOYO_PACKAGE_NAME,
                        "com.hihonor.assistant.permission.appwidget.guide.YOYOGuideWidgetProvider2x2"));
        HashMap<String, String> extras = new HashMap<>();
        // Two widget descriptions: the 2x2 provider class with "22" and "S", and the 2x4 provider
        // class with "24" and "M". sceneCardInfo holds only the second, while sceneMultiCardInfo
        // holds both in that order.
        JsonObject widgetCardJson4x2 = CardJsonFactory.buildWidgetCardJson(cardId, "22", "S",
                "com.hihonor.assistant.permission.appwidget.guide.YOYOGuideWidgetProvider2x2");
        JsonObject widgetCardJson4x4 = CardJsonFactory.buildWidgetCardJson(cardId, "24", "M",
                "com.hihonor.assistant.permission.appwidget.guide.YOYOGuideWidgetProvider2x4");
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(widgetCardJson4x2);
        jsonArray.add(widgetCardJson4x4);
        Gson gson = JsonUtil2.GsonHolder.GSON;
        extras.put("sceneCardInfo", gson.toJson((Object) widgetCardJson4x4));
        extras.put("sceneMultiCardInfo", gson.toJson((Object) jsonArray));
        extras.put("expoThresholdLauncher", "15000");
        extras.put("expoThresholdHiboard", "15000");
        extras.put("cardType", "widget");
        extras.put("isMultiCard", "1");
        extras.put("menuType", "1");
        mainGuideCardInfo.setExtras(extras);

        // The relation is written as [{"relationId":"cardBaseService3000","depended":1}], the same
        // shape extractCardsResponse reads, where depended 1 marks the referenced card with relate
        // type 1.
        JsonArray relateArr = new JsonArray();
        JsonObject relateJson = new JsonObject();
        relateJson.addProperty("relationId", "cardBaseService3000");
        relateJson.addProperty("depended", 1);
        relateArr.add(relateJson);

        weatherCard.addExtras("relateInfo", relateArr.toString());
        weatherCard.addExtras("combineStyle", "isolate");

        // This local response does not pass through extractCardsResponse, so the relation object
        // is attached here directly: relate type 1, related id cardBaseService3000, and the guide
        // card itself as the related card.
        CardAdditionInfo weatherAdditionInfo = new CardAdditionInfo();
        CardRelation relation = new CardRelation();
        relation.setRelateCardInfo(mainGuideCardInfo);
        relation.setRelatedId(mainGuideCardInfo.getBusiness() + mainGuideCardInfo.getBusinessId());
        relation.setRelateType(1);
        weatherAdditionInfo.setCardRelation(relation);
        weatherCard.setCardAdditionInfo(weatherAdditionInfo);

        // The weather card comes first and the guide card second, and the list is flagged as
        // changed.
        ArrayList<CardInfo> cardList = new ArrayList<>();
        cardList.add(weatherCard);
        cardList.add(mainGuideCardInfo);
        cardsResponse.setCardListChange(true);
        cardsResponse.setCardInfoList(cardList);
        return Optional.of(cardsResponse);
    }

    /**
     * Wraps the result with ofNullable, so a reply lacking cardStackReqResult becomes empty
     * instead of Optional.of(null).
     */
    public final Optional<CardsResponse> parseCardsBundle(Bundle bundle) {
        CardsResponse cardsResponse = extractCardsResponse(bundle);
        return Optional.ofNullable(cardsResponse);
    }

    /**
     * Sets the shared state in order: context, switch setting, cache holder, then an operator
     * built on both. The observer setup comes after the context is stored because it uses it. A
     * null context is only logged, and the instance is still marked initialized.
     */
    @Override
    public void init(Context context) {
        if (initialized) {
            CardLogger.info(TAG, "already init");
            return;
        }

        if (context == null) {
            CardLogger.info(TAG, "YOYOCardDisplay init context is null");
        }
        this.context = context;
        switchSetting = new CardSwitchSetting(context);
        cardStore = new CardCacheHolder2(context);
        CardOperateImpl operateImpl = new CardOperateImpl(cardStore, switchSetting);
        cardOperator = operateImpl;
        operateImpl.context = context;

        initGlobalSetting();
        initBrainSupportGlobalSetting();
        initialized = true;
    }

    /**
     * Acquires an unstable provider client only to learn whether the card_batch_no setting has a
     * provider. It then registers the observer, including descendant URIs, and closes the client
     * in finally. Any exception is logged and swallowed, leaving batchNoObserver unset or without
     * registration.
     */
    private void initGlobalSetting() {
        // add globalSetting urifor batchNo
        ContentProviderClient client = null;
        try {
            Uri uri = Settings.Global.getUriFor("card_batch_no");
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                CardLogger.info(TAG, "initGlobalSetting no such provider");
                return;
            }
            // A Handler on the main looper makes the observer's onChange callbacks run on the main
            // thread.
            Handler handler = new Handler(context.getMainLooper());
            batchNoObserver = new BatchNoObserver(this, handler, context);
            context.getContentResolver().registerContentObserver(uri, true, batchNoObserver);
        } catch (Exception e) {
            CardLogger.error(TAG, " initGlobalSetting exception");
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * The current value is read before the observer is registered, so CardPool.brainSupport is
     * filled even if no observer can be registered.
     */
    private void initBrainSupportGlobalSetting() {
        // CardPool.brainSupport is static, so the value read here is shared by every instance of
        // this class.
        CardPool.brainSupport =
                CardInfoMapper2.getGlobalSetting(context, "brain_support_new_sdk");

        ContentProviderClient client = null;
        try {
            Uri uri = Settings.Global.getUriFor("brain_support_new_sdk");
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                CardLogger.info(TAG, "initBrainSupportGlobalSetting no such provider");
                return;
            }
            Handler handler = new Handler(context.getMainLooper());
            // The observer is kept in no field; once registered, only the content resolver holds
            // it.
            BrainSupportObserver brainSupportObserver = new BrainSupportObserver(this, handler, context);
            context.getContentResolver().registerContentObserver(uri, true, brainSupportObserver);
        } catch (Exception e) {
            CardLogger.error(TAG, "initBrainSupportGlobalSetting exception");
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * Needs a non-null reply Bundle; both query paths call it only through Optional.map. It has
     * two passes. The first pairs each card with the per-card bundle at the same index and builds
     * view info. The second links cards through their relateInfo extras. Click intents are bound
     * whenever a CardsResponse is present, with or without per-card bundles.
     */
    public final CardsResponse extractCardsResponse(Bundle res) {
        CardsResponse cardsResponse = res.getParcelable("cardStackReqResult");
        ArrayList<Bundle> bundleCards = res.getParcelableArrayList("cardStackMultiReqResult");
        ArrayList clickIntents =
                res.getParcelableArrayList("cardStackReqClickPendingIntents");

        if (cardsResponse != null) {
            List<CardInfo> cardList = cardsResponse.getCardInfoList();
            if (bundleCards != null) {
                List<CardInfo> cardInfoList = cardsResponse.getCardInfoList();
                HashMap<String, CardInfo> cardMap = new HashMap();
                // bundleCards is read at the same index as the cards, so the provider must return
                // per-card bundles in card order and at least as many as there are cards.
                int size = cardInfoList.size();
                for (int i = 0; i < size; i++) {
                    CardInfo card = cardInfoList.get(i);
                    Bundle cardBundle = bundleCards.get(i);
                    if (cardBundle != null) {
                        String cardId = cardBundle.getString("cardId");
                        // For example, a card with business "weather" and businessId "1000"
                        // matches only a bundle whose cardId is "weather1000". Only matched cards
                        // enter cardMap and can later be targets of a relation.
                        if (TextUtils.equals(cardId,
                                (CharSequence) (card.getBusiness() + card.getBusinessId()))) {
                            CardAdditionInfo cardAdditionInfo = createAdditionInfo(card, cardBundle);
                            card.setCardAdditionInfo(cardAdditionInfo);
                            cardMap.put(cardId, card);
                        }
                    }
                }

                CardLogger.info(TAG, "cardInfoList size = " + size);
                for (int i = 0; i < size; i++) {
                    CardInfo card = cardInfoList.get(i);
                    // Reuses the addition info from the first pass, so the remote-view
                    // descriptions are kept when the relation is added.
                    CardAdditionInfo cardAdditionInfo =
                            card.getCardAdditionInfo() != null ? (CardAdditionInfo) card
                                    .getCardAdditionInfo() : new CardAdditionInfo();
                    HashMap extra = card.getExtras();
                    // Cards without extras are skipped in this pass and keep whatever the first
                    // pass gave them.
                    if (extra != null) {
                        String reliteInfoJson = (String) extra.get("relateInfo");
                        if (TextUtils.isEmpty(reliteInfoJson)) {
                            CardLogger.error(TAG, "relateInfoJson is null");
                        } else {
                            JsonArray relateJsonArray = new JsonArray();
                            if (!TextUtils.isEmpty(reliteInfoJson)) {
                                try {
                                    // If parsing fails, the array stays empty and the relation
                                    // step is skipped for this card.
                                    relateJsonArray = new JsonParser().parse(reliteInfoJson).getAsJsonArray();
                                } catch (JsonSyntaxException | IllegalStateException e) {
                                    CardLogger.error("JsonUtil", "parse JsonArray fail");
                                }
                            }
                            if (relateJsonArray != null && relateJsonArray.size() > 0) {
                                // Only the first entry of relateInfo is used.
                                JsonObject relateJson = relateJsonArray.get(0).getAsJsonObject();
                                String relateId = relateJson.get("relationId") == null ? "" : relateJson
                                        .get("relationId").getAsString();
                                CardRelation cardRelationship;
                                if (!TextUtils.isEmpty(relateId)) {
                                    int relation = relateJson.get("depended") == null ? -1 : relateJson
                                            .get("depended").getAsInt();
                                    // For example, depended 1 gives this card a type-0 relation to
                                    // relationId and sets the referenced card's own relation to
                                    // type 1. depended 2 sets it to type 0. Any other value, or a
                                    // missing one, attaches an empty CardRelation.
                                    if (relation == 1) {
                                        cardRelationship = buildRelation(cardMap, relateId, 1);
                                    } else if (relation == 2) {
                                        cardRelationship = buildRelation(cardMap, relateId, 0);
                                    } else {
                                        cardRelationship = new CardRelation();
                                    }
                                } else {
                                    cardRelationship = new CardRelation();
                                }

                                cardAdditionInfo.setCardRelation(cardRelationship);
                            }
                        }

                        card.setCardAdditionInfo(cardAdditionInfo);
                    }
                }
            }

            // Gets the full card list, including cards that had no matching per-card bundle.
            CardPendingIntentHandler.bindClickIntents(context, cardList,
                    clickIntents);
        }
        return cardsResponse;
    }

    /**
     * The calling card's relation always has type 0. The limit argument becomes the relate type of
     * the referenced card, and that card's existing relation is replaced by a fresh one. If
     * relateId is not in cardMap, the relation carries only the id.
     */
    public final CardRelation buildRelation(Map<String, CardInfo> cardMap, String relateId, int limit) {
        CardRelation relation = new CardRelation();
        relation.setRelatedId(relateId);
        relation.setRelateType(0);
        CardInfo frontCard = cardMap.get(relateId);
        if (frontCard != null) {
            CardAdditionInfo cardAdditionInfo =
                    frontCard.getCardAdditionInfo() != null ? (CardAdditionInfo) frontCard
                            .getCardAdditionInfo() : new CardAdditionInfo();
            CardRelation frontRelation = new CardRelation();
            frontRelation.setRelateType(limit);
            cardAdditionInfo.setCardRelation(frontRelation);
            frontCard.setCardAdditionInfo(cardAdditionInfo);
            relation.setRelateCardInfo(frontCard);
        }
        return relation;
    }

    /**
     * Reads three parallel lists from the per-card bundle: sizes, view types and remote views.
     * Each entry is keyed by its size string. cardViewType must have at least as many entries as
     * cardViewSize, and remoteViewList must have an entry at each index whose size is not "2x4".
     */
    public final CardAdditionInfo createAdditionInfo(CardInfo card, Bundle cardBundle) {
        CardAdditionInfo cardAdditionInfo = new CardAdditionInfo();
        ArrayList cardViewSize = cardBundle.getStringArrayList("cardViewSize");
        ArrayList cardViewType = cardBundle.getIntegerArrayList("cardViewType");
        ArrayList remoteViews = cardBundle.getParcelableArrayList("remoteViewList");
        if (cardViewSize != null && cardViewSize.size() > 0 && cardViewType != null) {
            CardLogger.info(TAG, "viewSize :" + cardViewSize.size());

            for (int i = 0; i < cardViewSize.size(); i++) {
                CardRvDesc cardRvDesc = new CardRvDesc();
                cardRvDesc.setCardViewType(((Integer) cardViewType.get(i)));
                cardRvDesc.setRvSize((String) cardViewSize.get(i));
                RemoteViews remoteView;
                // For the "2x4" size, the card's own remote views are used and not the list entry.
                if (TextUtils.equals((CharSequence) cardViewSize.get(i),
                        "2x4")) {
                    remoteView = card.getCardRemoteViews();
                } else {
                    remoteView = ((RemoteViews) remoteViews.get(i));
                }

                cardRvDesc.setRemoteViews(remoteView);
                cardAdditionInfo.putCardRvDescMap(cardRvDesc.getRvSize(), cardRvDesc);
            }
        }

        // When the card has its own remote views, a "2x4" entry is put again from them with the
        // card's display type, after the loop's entries.
        if (card.getCardRemoteViews() != null) {
            CardRvDesc cardRvDesc = new CardRvDesc();
            cardRvDesc.setCardViewType(card.getCardDisplayType());
            cardRvDesc.setRvSize("2x4");
            cardRvDesc.setRemoteViews(card.getCardRemoteViews());
            cardAdditionInfo.putCardRvDescMap(cardRvDesc.getRvSize(), cardRvDesc);
        }

        // Needs the card's extras to be non-null. With no animationInfo, Gson returns null for a
        // null string, so no animation info is set.
        String cardAnimationStr = card.getExtras().get("animationInfo");
        Optional<CardAnimationInfo> animationInfoOptional = Optional.empty();
        try {
            animationInfoOptional = Optional.ofNullable(
                    JsonUtil2.GsonHolder.GSON.fromJson(cardAnimationStr, CardAnimationInfo.class));
        } catch (JsonSyntaxException e) {
            CardLogger.error("JsonUtil", "JsonSyntaxException in jsonToBean for class");
        }
        animationInfoOptional.ifPresent(cardAdditionInfo::setCardAnimationInfo);
        return cardAdditionInfo;
    }

    /**
     * The short overloads fill in the defaults: size "normal", no widget list, exclusive {0} and
     * no extras.
     */
    @Override
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalCards, int limit) {
        return getIntelligentCards(originalCards, limit, "normal", null, new int[]{0}, null);
    }

    /**
     * First asks getSortedLimitCardListWithExclusive. Any empty result, including one from
     * checkEnvironment, leads to a second call to getSortedLimitCardList with the same arguments.
     */
    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originalCards, int limit) {
        int[] exclusive = new int[]{0};
        Optional<CardsResponse> bundle = this
                .queryCards(originalCards, limit, "normal",
                        null, "getSortedLimitCardListWithExclusive", exclusive, null);
        if (!bundle.isPresent()) {
            CardLogger.info(TAG, "getSortedCards use origin fun ");
            bundle = this
                    .queryCards(originalCards, limit, "normal",
                            (ArrayList) null, "getSortedLimitCardList", exclusive, null);
        }
        return bundle;
    }

    @Override
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalCards, int limit,
            String cardSize) {
        return getIntelligentCards(originalCards, limit, cardSize, null, new int[]{0}, null);
    }

    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originalCards, int limit,
            String cardSize) {
        int[] exclusive = new int[]{0};
        Optional<CardsResponse> bundle = this
                .queryCards(originalCards, limit, cardSize, (ArrayList) null,
                        "getSortedLimitCardListWithExclusive", exclusive, null);
        if (!bundle.isPresent()) {
            CardLogger.info(TAG, "getSortedCards use origin fun ");
            bundle = this
                    .queryCards(originalCards, limit, cardSize, (ArrayList) null,
                            "getSortedLimitCardList", exclusive, null);
        }
        return bundle;
    }

    @Override
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalCards, int limit,
            String cardSize,
            ArrayList<String> cardList) {
        return getIntelligentCards(originalCards, limit, cardSize, cardList, new int[]{0}, null);
    }

    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originalCards, int limit,
            String cardSize,
            ArrayList<String> cardList) {
        int[] exclusive = new int[]{0};
        Optional<CardsResponse> bundle = this.queryCards(originalCards, limit, cardSize, cardList,
                "getSortedLimitCardListWithExclusive", exclusive, null);
        if (!bundle.isPresent()) {
            CardLogger.info(TAG, "getSortedCards use origin fun ");
            bundle = this
                    .queryCards(originalCards, limit, cardSize, cardList, "getSortedLimitCardList",
                            exclusive, null);
        }
        return bundle;
    }

    @Override
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalCards, int limit,
            String cardSize,
            ArrayList<String> cardList, int[] exclusive) {
        return getIntelligentCards(originalCards, limit, cardSize, cardList, exclusive, null);
    }

    /**
     * Differs from queryCards in three ways: limit must be positive, the provider method is always
     * getCardListByOriginalCards, and there is no fallback call.
     */
    @Override
    public Optional<CardsResponse> getIntelligentCards(List<CardInfo> originalCards, int limit,
            String cardSize, ArrayList<String> cardList, int[] exclusive, Bundle extras) {
        Optional<CardsResponse> optional = checkEnvironment(originalCards, extras);
        if (optional != null) {
            CardLogger.error(TAG, "checkEnvironment is false");
            return optional;
        }

        // The limit is checked only after checkEnvironment, so a local answer from that check is
        // returned even for limit 0.
        if (limit <= 0) {
            CardLogger.error(TAG, "limit should more than 0");
            return Optional.empty();
        }

        Bundle localBundle = extras == null ? new Bundle() : extras;
        localBundle.putInt("cardStackReqArgLimit", limit);
        localBundle.putString("cardStackReqCardSize", cardSize);
        if (cardList != null) {
            localBundle.putStringArrayList("cardStackReqWidgetList", cardList);
        }
        localBundle.putParcelableArrayList("cardStackReqArgList",
                CardInfoMapper2.toParcelableList(originalCards));
        localBundle.putInt("cardStackReqSupportTypes", CardInfoMapper2.toSupportTypes(exclusive));
        ArrayList displayCardList = localBundle.getParcelableArrayList("displayCardList");
        if (displayCardList != null) {
            localBundle.putString("displayCardList",
                    JsonUtil2.toJsonArrayString(CardInfoMapper2.toParcelableList(displayCardList)));
        }

        CardProviderProxy providerClient = new CardProviderProxy(context).withAuthority(CONTENT_URI);
        providerClient.extras = localBundle;
        providerClient.reqCardSize = cardSize;
        providerClient.cache5msOriginalList = originalCards;
        providerClient.sortService = cardStore;
        providerClient.classLoader = CardsResponse.class.getClassLoader();
        Optional<Bundle> bundle = providerClient.call("getCardListByOriginalCards");
        if (this.responseParser != null) {
            return (Optional<CardsResponse>) this.responseParser.apply(bundle);
        }
        // If extractCardsResponse returns null, map turns it into an empty Optional.
        return bundle.map(this::extractCardsResponse);
    }

    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originalCards, int limit,
            String cardSize,
            ArrayList<String> cardList, int[] exclusive) {
        Optional<CardsResponse> bundle = this
                .queryCards(originalCards, limit, cardSize, cardList,
                        "getSortedLimitCardListWithExclusive", exclusive, null);
        if (!bundle.isPresent()) {
            CardLogger.info(TAG, "getSortedCards use origin fun ");
            bundle = this
                    .queryCards(originalCards, limit, cardSize, cardList, "getSortedLimitCardList",
                            exclusive, null);
        }
        return bundle;
    }

    @Override
    public Optional<CardsResponse> getSortedCards(List<CardInfo> originalCards, int limit,
            String cardSize,
            ArrayList<String> cardList, int[] exclusive, Bundle extras) {
        Optional<CardsResponse> bundle = this
                .queryCards(originalCards, limit, cardSize, cardList,
                        "getSortedLimitCardListWithExclusive", exclusive, extras);
        if (!bundle.isPresent()) {
            CardLogger.info(TAG, "getSortedCards use origin fun ");
            bundle = this
                    .queryCards(originalCards, limit, cardSize, cardList, "getSortedLimitCardList",
                            exclusive, extras);
        }
        return bundle;
    }

    @Override
    public boolean operateCard(int operate, CardInfo cardInfo) {
        return this.cardOperator.operateCard(operate, cardInfo);
    }

    @Override
    public boolean operateCardList(int operate, ArrayList<CardInfo> cards) {
        return this.cardOperator.operateCardList(operate, cards);
    }

    @Override
    public Optional<View> applyView(CardInfo cardInfo) {
        // No view is built here; the result is always empty.
        return Optional.empty();
    }

    /**
     * Synchronized with unRegisterCardChangeListener, so the check and assignment of cardReceiver
     * cannot interleave. Only the first listener is registered; later calls return false and
     * ignore their listener until an unregister clears cardReceiver. Broadcasts are accepted only
     * from senders holding the DISPLAY_CARD permission.
     */
    @Override
    public synchronized boolean registerCardChangeListener(
            IDisplayCardChangeListener cardAppWidgetHost) {
        if (this.context == null) {
            CardLogger.warn(TAG,
                    "registerCardChangeListener register should Call CardMgrSdk.init() first.");
            return false;
        }

        if (!CardInfoMapper2.checkAssistantPackage(context)) {
            CardLogger.error(TAG, "checkAssistantPackage ERROR!");
            return false;
        }

        if (switchSetting.isSwitchClosed()) {
            CardLogger.error(TAG, "registerCardChangeListener card manger switch is closed");
            return false;
        }

        if (cardReceiver == null) {
            CardLogger.info(TAG, "registerCardChangeListener Display");
            cardReceiver = new CardAppReceiver(cardAppWidgetHost);
            // Context.RECEIVER_EXPORTED exists from API 33, so older versions use the overload
            // without flags. The exported flag lets broadcasts from other apps reach the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(cardReceiver, CardAppReceiver.createIntentFilter(),
                        "com.hihonor.assistant.permission.DISPLAY_CARD",
                        null, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(cardReceiver, CardAppReceiver.createIntentFilter(),
                        "com.hihonor.assistant.permission.DISPLAY_CARD", null);
            }
            return true;
        } else {
            CardLogger.warn(TAG, "CardChangeListener already register ");
            return false;
        }
    }

    @Override
    public boolean removeCardStack() {
        return this.cardOperator.removeCardStack();
    }

    @Override
    public boolean reportFailCards(List<CardInfo> failCardInfoList) {
        // The checks run in order, and only the first failing one is logged before false is
        // returned.
        String errorMsg = null;
        if (this.context == null) {
            errorMsg = "context is null, should call init first.";
        } else if (!CardInfoMapper2.checkAssistantPackage(context)) {
            errorMsg = "checkAssistantPackage ERROR!";
        } else if (switchSetting.isSwitchClosed()) {
            errorMsg = " card manger switch is closed";
        } else if (failCardInfoList == null || failCardInfoList.isEmpty()) {
            errorMsg = "failCardInfoList should not be null or empty";
        }
        if (errorMsg != null) {
            CardLogger.error(TAG, errorMsg);
            return false;
        }
        Bundle localBundle = new Bundle();
        localBundle.putParcelableArrayList("cardStackReqArgList",
                CardInfoMapper2.toParcelableList(failCardInfoList));
        // The result is the provider's boolean under cardStackReqResult; an empty call result or a
        // missing key gives false.
        return new AssistantProviderClient(this.context).setUri(CONTENT_URI).setExtras(localBundle)
                .call("onFailCards").map((bundle) -> bundle
                .getBoolean("cardStackReqResult",
                        false)).orElse(Boolean.valueOf(false));
    }

    @Override
    public int getSdkVersion() {
        AssistantProviderClient client = new AssistantProviderClient(this.context);
        // Returns -1 when the call yields no bundle or the bundle has no resultCode.
        return client.setUri(CONTENT_URI).call("getDisplayVersion")
                .map((bundle) -> bundle.getInt("resultCode", -1)).orElse(-1);
    }

    /**
     * Unlike registration, this does not check the switch. cardReceiver is cleared even if
     * unregistering throws, so a later register call can create a new receiver.
     */
    @Override
    public synchronized void unRegisterCardChangeListener() {
        if (this.context == null) {
            CardLogger.error(TAG, "unRegister should Call CardMgrSdk.init() first.");
            return;
        }
        if (!CardInfoMapper2.checkAssistantPackage(context)) {
            CardLogger.error(TAG, "checkAssistantPackage ERROR!");
            return;
        }
        if (cardReceiver == null) {
            CardLogger.warn(TAG, "not register listener receiver");
        } else {
            CardLogger.info(TAG, "unregister receiver");
            try {
                context.unregisterReceiver(cardReceiver);
            } catch (IllegalArgumentException e) {
                CardLogger.error(TAG, "unregisterReceiver IllegalArgumentException");
            }
            cardReceiver = null;
        }
        ContentResolver contentResolver = this.context.getContentResolver();
        if (contentResolver == null) {
            CardLogger.warn(TAG, "unRegisterCardChangeListener ContentResolver invalid");
        } else {
            CardLogger.warn(TAG, "not register listener observer");
        }
    }

    @Override
    public void setResponseParser(Function<Optional<Bundle>, Optional<?>> responseParser) {
        // Passing null restores the built-in parsing in both query paths.
        this.responseParser = responseParser;
    }

    @Override
    public int updateCardsExpose(List<CardInfo> cardExposeDtos) {
        return cardOperator.updateCardsExpose(cardExposeDtos);
    }
}
