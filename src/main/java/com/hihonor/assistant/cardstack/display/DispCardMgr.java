package com.hihonor.assistant.cardstack.display;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener;
import com.hihonor.assistant.cardstack.provider.CardAppReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.hihonor.assistant.cardstack.utils.CardLogger;
import unnamed.CardInfoMapper2;
import unnamed.CardPendingIntentHandler;
import unnamed.CardSwitchSetting;
import com.hihonor.assistant.apprecommend.utils.SettingGlobalUtil;
import com.hihonor.assistant.cardstack.utils.StringBuilderUtil;

/**
 * card manager sdk, to access yoyo cards
 *
 */
@Deprecated
public class DispCardMgr {
    private static final String TAG = "CSM_DispCardMgr";

    /**
     * Listener that notifyListeners calls when the content observer sees a change made by another
     * package; unRegisterCardChangeListener sets it to null.
     */
    private IDisplayCardChangeListener mChangeListener;

    /**
     * Set only by init; a null value sends most methods down their "call init first" path. It
     * supplies the package manager, content resolver and receiver registration.
     */
    private Context mContext;

    /**
     * Built in init from the same context; its isSwitchClosed result is checked before any
     * provider call, and a closed switch makes each method return its failure value early.
     */
    private CardSwitchSetting mAssistantEnableObserverVal;

    /**
     * Non-null exactly while a receiver is registered through registerCardChangeListener; a
     * non-null value makes a second registration fail, and unregistering resets it so registration
     * can happen again.
     */
    private CardAppReceiver mCardChangeReceiver;

    /**
     * Built by initialObserver; unRegisterCardChangeListener unregisters it from the content
     * resolver and sets it back to null.
     */
    private ContentObserver mCardChangeObserver;

    /**
     * Created in init from the same context as the switch setting.
     */
    private SettingGlobalUtil mSettingGlobalUtil;

    /**
     * Private so the only instance is the one held by InstanceHolder.
     */
    private DispCardMgr() {
    }

    /**
     * The holder class is initialized on first access, so the single instance is created lazily,
     * and class-initialization rules make that creation happen exactly once even under concurrent
     * calls.
     */
    public static DispCardMgr getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The observer is built with a null Handler, so onChange runs on whichever thread delivers the
     * notification instead of being posted to a looper.
     */
    private void initialObserver() {
        mCardChangeObserver = new ContentObserver(null) {
            // Acts only on a path segment equal to "display_card_changed" and then needs a
            // "package" query parameter; for example, a URI ending in
            // /display_card_changed?package=x leads to notifyListeners("x"), while the same path
            // without the parameter is only logged.
            private void handleSegment(Uri uri, String segment) {
                if ("display_card_changed".equals(segment)) {
                    String packageName = uri.getQueryParameter("package");
                    if (packageName == null) {
                        CardLogger.info(TAG, "initialObserver packageName is null");
                        return;
                    }
                    notifyListeners(packageName);
                }
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Every path segment is checked, so the marker segment may appear anywhere in the
                // path; if it appeared twice, the listener would be notified twice for one change.
                if (uri != null && uri.getPathSegments() != null) {
                    CardLogger.info(TAG, "receive notify from " + uri);
                    uri.getPathSegments().forEach(
                            segment -> handleSegment(uri, segment)
                    );
                } else {
                    // A null URI or missing segment list is only logged, together with whatever
                    // segments exist, and triggers no notification.
                    CardLogger.info(TAG,
                            "receive notify from " + uri + " PathSegments " + (uri != null
                                    ? uri.getPathSegments() : "null"));
                }
            }
        };
    }

    /**
     * Asks the PackageManager for the assistant package's ApplicationInfo; NameNotFoundException
     * means the package is not installed, so false is returned.
     */
    private boolean isYOYOExist() {
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo yoyoInfo =
                    pm.getApplicationInfo("com.hihonor.assistant", 0);
            CardLogger.info(TAG, "find yoyo info:" + yoyoInfo);
            return yoyoInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            CardLogger.info(TAG, "cant find yoyo");
            return false;
        }
    }

    /**
     * Returns without notifying when no listener is set or when the change came from this app's
     * own package, so the caller's own writes do not come back to it as change events. The
     * listener gets onChange(null, null) and must query the cards again to learn what changed.
     */
    private void notifyListeners(String packgName) {
        if (mChangeListener == null) {
            CardLogger.error(TAG, "mChangeListener not null");
            return;
        }
        // packgName is non-null here because handleSegment returns early on a missing parameter.
        if (packgName.equals(mContext.getPackageName())) {
            CardLogger.error(TAG, "this operate is from self no need notify");
            return;
        }
        mChangeListener.onChange(null, null);
    }

    /**
     * get board card
     *
     * @param count card size
     * @return board card list
     * @deprecated
     */
    @Deprecated
    public Optional<List<CardInfo>> getBoardCardList(int count) {
        // Returns an empty Optional when init was skipped, the package check fails, the switch is
        // closed or no provider exists; provider-level failures (null reply, no list,
        // RemoteException) return an Optional holding an empty list, so a caller can tell "not
        // available" from "nothing returned".
        if (mContext == null) {
            CardLogger.info(TAG, "context is null, should call init first.");
            return Optional.empty();
        }
        if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
            CardLogger.info(TAG, "checkAssistantPackage ERROR!");
            return Optional.empty();
        }
        if (mAssistantEnableObserverVal.isSwitchClosed()) {
            CardLogger.info(TAG, "get board card manger switch is closed");
            return Optional.empty();
        }
        // 默认给一个空卡片列表，查询异常时使用
        List<CardInfo> ret = new ArrayList<>();
        // An unstable client lets this process survive the provider's process dying mid-call, and
        // try-with-resources closes the client on every return and exception path.
        try (ContentProviderClient providerClient =
                     mContext.getContentResolver()
                             .acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (providerClient == null) {
                CardLogger.info(TAG, "no such provider");
                return Optional.empty();
            }
            Bundle extras = new Bundle();
            // count is sent as given; this overload does not check that it is positive, unlike the
            // count-based getCardInfos overloads.
            extras.putInt("cardStackReqArgLimit", count);
            Bundle result = providerClient.call("getBoardLimitCardList",
                    "", extras);
            if (result == null) {
                CardLogger.info(TAG, "resultBundle is null");
                return Optional.of(ret);
            }
            // The reply's parcelables must be read with the class loader that knows CardInfo,
            // otherwise unparcelling the list can fail in this process.
            result.setClassLoader(CardInfo.class.getClassLoader());
            List<CardInfo> cardList = result.getParcelableArrayList(
                    "cardStackReqResult");

            if (cardList == null) {
                CardLogger.info(TAG, "result CardInfoList is null.");
                return Optional.of(ret);
            }

            return Optional.of(cardList);
        } catch (RemoteException e) {
            CardLogger.info(TAG, "provider call exception");
            return Optional.of(ret);
        }
    }

    /**
     * get card manager sdk version
     *
     * @return int version number
     */
    public int getSdkVersion() {
        // Every failure path returns 0, so 0 means "unknown version". Unlike the other methods,
        // this one does not check for a null context or the switch before using the context.
        if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
            CardLogger.info(TAG, "checkAssistantPackage ERROR!");
            return 0;
        }
        // Overwritten by whichever catch block runs and logged after the try; paths that return
        // inside the try never log it.
        String errorMessage = "getSdkVersion BadParcelableException";
        try (ContentProviderClient providerClient = mContext.getContentResolver().
                acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (providerClient == null) {
                return 0;
            }
            Bundle result = providerClient.call("getDisplayVersion",
                    "", new Bundle());
            if (result == null) {
                return 0;
            }
            // A reply without "resultCode" also yields 0.
            return result.getInt("resultCode", 0);
        } catch (IllegalArgumentException exception) {
            errorMessage = "getSdkVersion IllegalArgumentException";
        } catch (BadParcelableException exception) {
            // Reading from the reply Bundle unparcels it, which is where a BadParcelableException
            // can be thrown.
            errorMessage = "getSdkVersion BadParcelableException";
        } catch (RemoteException e) {
            errorMessage = "getSdkVersion RemoteException";
        }
        CardLogger.info(TAG, errorMessage);
        return 0;
    }

    /**
     * get board card via the getSortedLimitCardList api in yoyo.
     *
     * @param originals
     * @param count card size
     * @return {@linkplain CardsResponse} board card list
     * @deprecated
     */
    @Deprecated
    public Optional<CardsResponse> getBoardCardList(ArrayList<CardInfo> originals, int count) {
        // Uses card size "normal", no widget-name list and the plain "getSortedLimitCardList"
        // provider method.
        return getSortedLimitCardList(originals, count, "normal", null, "getSortedLimitCardList");
    }

    /**
     * get board card, first call getSortedLimitCardListWithExclusive api in yoyo, then call getSortedLimitCardList api if failed.
     *
     * @param originals
     * @param count card size
     * @param cardSize card：normal，small
     * @param specialCardWidgetNames
     * @return {@linkplain CardsResponse} board card list
     * @deprecated
     */
    @Deprecated
    public Optional<CardsResponse> getBoardCardList(ArrayList<CardInfo> originals, int count, String cardSize, ArrayList<String> specialCardWidgetNames) {
        // Calls the exclusive provider method first and falls back to the plain one only when the
        // first result is an empty Optional. An empty Optional also comes from a closed switch
        // with at most one original, a missing provider or a null reply, so those cases repeat the
        // request. A present response, even one with no cards, is returned as is.
        Optional<CardsResponse> cardResponse  = getSortedLimitCardList(originals, count, cardSize, specialCardWidgetNames, "getSortedLimitCardListWithExclusive");
        return !cardResponse.isPresent() ? getSortedLimitCardList(originals, count, cardSize, specialCardWidgetNames, "getSortedLimitCardList") :cardResponse;
    }

    /**
     * get card info
     *
     * @param originals    base card list order by
     * @param count card size
     * @return {@link CardsResponse} cards order by original cards
     * @deprecated support normal cardSize
     */
    @Deprecated
    public CardsResponse getCardInfos(List<CardInfo> originals, int count) {
        // Delegates with card size "normal".
        return getCardInfos(originals, count, "normal");
    }

    /**
     * get card info
     *
     * @param originals    base card list order by
     * @param count card size
     * @param cardSize card：normal，small
     * @return {@link CardsResponse} cards order by original cards
     * @deprecated
     */
    @Deprecated
    public CardsResponse getCardInfos(List<CardInfo> originals, int count, String cardSize) {
        // Delegates with no widget-name list.
        return getCardInfos(originals, count, cardSize, null);
    }

    /**
     * get card info
     * 根据输入的桌面卡片信息返回在yoyo索引中的卡片信息
     * @param originals    base card list order by
     * @param count card size
     * @param cardSize card：normal，small
     * @param specialCardWidgetNames
     * @return {@link CardsResponse} cards order by original cards
     * @deprecated
     */
    @Deprecated
    public CardsResponse getCardInfos(List<CardInfo> originals, int count, String cardSize, ArrayList<String> specialCardWidgetNames) {
        // Returns null only when the context is missing or the package check fails; past those
        // checks it always returns a non-null CardsResponse. errorMessage records which early
        // check failed, for the final log line.
        String errorMessage = " init  context is null";
        if (mContext != null) {
            if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
                errorMessage = "checkAssistantPackage ERROR!";
            } else {
                // Default response returned for a closed switch, a non-positive count, a missing
                // provider, a null reply, a null result and caught exceptions.
                CardsResponse cardsResponse = new CardsResponse(false, new ArrayList<>());
                if (mAssistantEnableObserverVal.isSwitchClosed()) {
                    CardLogger.info(TAG, "card manger switch is closed");
                    // With the switch closed, the change flag is set only when more than one
                    // original card was passed. For example, 3 originals give an empty response
                    // flagged as changed, while 1 original, 0 originals or null give the unflagged
                    // default.
                    if (originals != null) {
                        if (originals.size() > 1) {
                            CardLogger.debug(TAG, StringBuilderUtil.of("originals size").append(originals.size()).toString());
                            cardsResponse.setCardListChange(true);
                        }
                    }
                    return cardsResponse;
                }

                // A count of 0 or less returns the default response without contacting the
                // provider.
                if (count <= 0) {
                    CardLogger.info(TAG, "limit should larger than 0");
                    return cardsResponse;
                }

                errorMessage = "getCardInfos RemoteException";
                try (ContentProviderClient providerClient = mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.displaycard"))) {
                    if (providerClient != null) {
                        Bundle extras = new Bundle();
                        extras.putInt("cardStackReqArgLimit", count);
                        extras.putString("cardStackReqCardSize", cardSize);
                        // The widget-name key is added only when a list is given, so the provider
                        // sees an absent key rather than a null value.
                        if (specialCardWidgetNames != null) {
                            extras.putStringArrayList("cardStackReqWidgetList",
                                    specialCardWidgetNames);
                        }
                        // The caller's cards are converted by CardInfoMapper2.toParcelableList
                        // before being sent under "cardStackReqArgList".
                        extras.putParcelableArrayList("cardStackReqArgList",
                                CardInfoMapper2.toParcelableList(originals));
                        Bundle result = providerClient.call("getCardListByOriginalCards",
                                "", extras);
                        if (result != null) {
                            // The class loader must know CardsResponse before getParcelable reads
                            // the result.
                            result.setClassLoader(CardsResponse.class.getClassLoader());
                            CardsResponse cardResult = result.getParcelable("cardStackReqResult");
                            // Optional raw list of click pending intents; when present, it is
                            // handed with the returned cards to
                            // CardPendingIntentHandler.bindClickIntents, and when absent, the
                            // cards are returned without that step.
                            ArrayList clickResult = result.getParcelableArrayList("cardStackReqClickPendingIntents");
                            if (cardResult == null) {
                                CardLogger.info(TAG, "cardResult is null");
                                return cardsResponse;
                            }
                            if (clickResult != null) {
                                List<CardInfo> cardInfos = cardResult.getCardInfoList();
                                CardPendingIntentHandler.bindClickIntents(mContext, cardInfos, clickResult);
                            }
                            return cardResult;
                        }
                    }
                    return cardsResponse;
                } catch (IllegalArgumentException e) {
                    errorMessage = "getCardInfos IllegalArgumentException";
                } catch (RemoteException e) {
                    errorMessage = "getCardInfos RemoteException";
                }
                CardLogger.info(TAG, errorMessage);
                return cardsResponse;
            }

        }
        // Reached only when the context is null or the package check failed, which is why null is
        // returned.
        CardLogger.info(TAG, errorMessage);
        return null;
    }

    /**
     * get card info
     *
     * @return list of all cards
     */
    public List<CardInfo> getCardInfos() {
        // Returns null when the context is missing, the package check fails or the switch is
        // closed; provider-level failures return an empty list, and success returns the provider's
        // list as is.
        String errorMessage = "context is null, should call init first.";
        if (mContext != null) {
            if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
                errorMessage = "checkAssistantPackage ERROR!";
            } else {
                if (mAssistantEnableObserverVal.isSwitchClosed()) {
                    errorMessage = " card manger switch is closed";
                } else {
                    List<CardInfo> cardInfoList = new ArrayList<>();
                    errorMessage = "getCardInfos RemoteException";
                    try (ContentProviderClient providerClient = mContext.getContentResolver()
                            .acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.displaycard"))) {
                        if (providerClient != null) {
                            // "getCardList" takes no arguments, so an empty Bundle is sent.
                            Bundle result = providerClient.call("getCardList",
                                    "", new Bundle());
                            if (result == null) {
                                CardLogger.info(TAG, "resultBundle is null.");
                                return cardInfoList;
                            }
                            result.setClassLoader(CardInfo.class.getClassLoader());
                            List<CardInfo> cardList = result.getParcelableArrayList(
                                    "cardStackReqResult");

                            if (cardList == null) {
                                CardLogger.info(TAG, "result CardInfoList is null.");
                                return cardInfoList;
                            }

                            return cardList;
                        }
                        return cardInfoList;
                    } catch (IllegalArgumentException e) {
                        errorMessage = "getCardInfos IllegalArgumentException";
                    } catch (RemoteException e) {
                        errorMessage = "getCardInfos RemoteException";
                    }
                    CardLogger.info(TAG, errorMessage);
                    return cardInfoList;
                }
            }
        }
        CardLogger.info(TAG, errorMessage);
        return null;
    }

    /**
     * get card info
     *
     * @param count card size
     * @return card list
     * @deprecated support normal cardSize
     */
    @Deprecated
    public List<CardInfo> getCardInfos(int count) {
        return getCardInfos(count, "normal", null);
    }

    /**
     * get card info
     *
     * @param count card size
     * @param cardSize card：normal，small
     * @return card list
     * @deprecated
     */
    @Deprecated
    public List<CardInfo> getCardInfos(int count, String cardSize) {
        return getCardInfos(count, cardSize, null);
    }

    /**
     * get card info
     * 调用yoyo的contentProvider，返回卡片信息
     * @param count card size
     * @param cardSize card：normal，small
     * @param specialCardWidgetNames
     * @return card list
     * @deprecated
     */
    @Deprecated
    public List<CardInfo> getCardInfos(int count,
                                       String cardSize,
                                       ArrayList<String> specialCardWidgetNames) {
        // Never returns null: every failure, including a missing context, closed switch or
        // non-positive count, yields the same empty list ret, and only a successful call returns
        // the provider's list.
        List<CardInfo> ret = new ArrayList<>();

        String failedMain = "context is null, should call init first.";
        if (mContext != null) {

            if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
                failedMain = "checkAssistantPackage ERROR!";
            } else {


                if (mAssistantEnableObserverVal.isSwitchClosed()) {
                    failedMain = " card manger switch is closed";
                } else {


                    // The count check comes after the switch check, so a closed switch is reported
                    // first even when the count is also invalid.
                    if (count > 0) {
                        failedMain = "getCardInfos RemoteException";
                        try (ContentProviderClient providerClient = mContext.getContentResolver()
                                .acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.displaycard"))) {
                            if (providerClient != null) {
                                Bundle extras = new Bundle();
                                extras.putInt("cardStackReqArgLimit", count);
                                extras.putString("cardStackReqCardSize", cardSize);
                                if (specialCardWidgetNames != null) {
                                    extras.putStringArrayList("cardStackReqWidgetList",
                                            specialCardWidgetNames);
                                }
                                // Same request keys as getCardInfos with originals, but without an
                                // original-card list and sent to "getLimitCardList".
                                Bundle result = providerClient.call(
                                        "getLimitCardList",
                                        "", extras);
                                if (result == null) {
                                    CardLogger.info(TAG, "resultBundle is null");
                                    return ret;
                                }
                                result.setClassLoader(CardInfo.class.getClassLoader());
                                List<CardInfo> cardList = result.getParcelableArrayList(
                                        "cardStackReqResult");

                                if (cardList == null) {
                                    CardLogger.info(TAG, "result CardInfoList is null.");
                                    return ret;
                                }
                                return cardList;
                            }
                            return ret;
                        } catch (IllegalArgumentException e) {
                            failedMain = "getCardInfos IllegalArgumentException";
                        } catch (RemoteException e) {
                            failedMain = "getCardInfos RemoteException";
                        }
                        CardLogger.info(TAG, failedMain);
                        return ret;


                    } else {
                        failedMain = "limit should larger than 0";
                    }
                }
            }
        }
        CardLogger.info(TAG, failedMain);
        return ret;
    }

    /**
     * get board card(调用yoyo的GetSortedLimitCardList Provider)
     * @param originals 卡片列表
     * @param count card size
     * @param cardSize card：normal，small
     * @param specialCardWidgetNames 卡片widget name 的列表
     * @param targetCall provider方法
     * @return {@linkplain CardsResponse} board card list
     * @deprecated
     */
    @Deprecated
    public Optional<CardsResponse> getSortedLimitCardList(ArrayList<CardInfo> originals,
                                                          int count,
                                                          String cardSize,
                                                          ArrayList<String> specialCardWidgetNames,
                                                          String targetCall
                                                          ) {
        // Checks run in this order: context, assistant package installed, package validity, then
        // switch.
        if (null == mContext) {
            CardLogger.info(TAG, "context is null, should call init first.");
            return Optional.empty();
        }

        // The missing-package check comes before validation, so a caller without the assistant
        // gets a present, change-flagged empty response; it is present, so the fallback in the
        // four-argument getBoardCardList is not triggered.
        if (!isYOYOExist()) {
            //yoyo不存在的情况下直接返回默认的空列表
            CardsResponse cardsResponse = new CardsResponse(false, new ArrayList<>());
            cardsResponse.setCardListChange(true);
            return Optional.of(cardsResponse);
        }

        if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
            CardLogger.info(TAG, "checkAssistantPackage ERROR!");
            return Optional.empty();
        }
        // With the switch closed, more than one original card gives a present response built with
        // true and no cards; for example, 2 originals give that response, while 1 original or null
        // gives an empty Optional.
        if (mAssistantEnableObserverVal.isSwitchClosed()) {
            CardLogger.info(TAG, "get board card manger switch is closed");
            if (originals != null) {
                if (originals.size() > 1) {
                    CardLogger.debug(TAG, StringBuilderUtil.of("originals size").append(originals.size()).toString());
                    CardsResponse result = new CardsResponse(true, new ArrayList<>());
                    return Optional.of(result);
                }
            }
            return Optional.empty();
        }

        try (ContentProviderClient providerClient =
                     mContext.getContentResolver()
                             .acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (providerClient == null) {
                CardLogger.info(TAG, "no such provider");
                return Optional.empty();
            }
            Bundle extras = new Bundle();
            extras.putInt("cardStackReqArgLimit", count);
            extras.putString("cardStackReqCardSize", cardSize);
            if (specialCardWidgetNames != null) {
                extras.putStringArrayList("cardStackReqWidgetList",
                        specialCardWidgetNames);
            }
            extras.putParcelableArrayList("cardStackReqArgList",
                    CardInfoMapper2.toParcelableList(originals));
            // targetCall names the provider method; both methods used by getBoardCardList receive
            // the same extras built above.
            Bundle result = providerClient.call(targetCall,
                    "", extras);
            if (result == null) {
                CardLogger.info(TAG, "resultBundle is null");
                return Optional.empty();
            }
            result.setClassLoader(CardsResponse.class.getClassLoader());
            CardsResponse cardResult = result.getParcelable("cardStackReqResult");
            ArrayList clickResult = result.getParcelableArrayList("cardStackReqClickPendingIntents");

            // A missing result gives an empty Optional, which lets the four-argument
            // getBoardCardList retry with the plain method.
            if (cardResult == null) {
                CardLogger.info(TAG, "result CardInfoList is null.");
                return Optional.empty();
            }

            if (clickResult != null) {
                List<CardInfo> cardInfos = cardResult.getCardInfoList();
                CardPendingIntentHandler.bindClickIntents(mContext, cardInfos, clickResult);
            }
            return Optional.of(cardResult);
        } catch (RemoteException e) {
            CardLogger.info(TAG, "provider call exception");
            return Optional.empty();
        }
    }

    /**
     * init
     *
     * @param context Context
     * @deprecated
     */
    @Deprecated
    public void init(Context context) {
        // A null context is only logged; the fields are still assigned, so later calls see a null
        // context and take their early-exit paths.
        if (context == null) {
            CardLogger.debug(TAG, "CSM_DispCardMgr init context is null");
        }
        mContext = context;
        mAssistantEnableObserverVal = new CardSwitchSetting(context);
        mSettingGlobalUtil = new SettingGlobalUtil(context);
    }

    /**
     * operate card
     *
     * @param type     operateType for card operate
     * @param cardInfo cardInfo
     * @return boolean result
     * @deprecated
     */
    @Deprecated
    public boolean operateCard(int type, CardInfo cardInfo) {
        // Returns true only when the provider replies true under "cardStackReqResult"; every
        // failure, including a null cardInfo, returns false.
        String failedMain = "context is null, should call init first.";
        if (mContext != null) {

            if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
                failedMain = "checkAssistantPackage ERROR!";
            } else {


                if (mAssistantEnableObserverVal.isSwitchClosed()) {
                    failedMain = " card manger switch is closed";
                } else {


                    if (cardInfo != null) {

                        failedMain = "getCardInfos RemoteException";
                        try (ContentProviderClient providerClient = mContext.getContentResolver()
                                .acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.displaycard"))) {
                            if (providerClient != null) {
                                Bundle extras = new Bundle();
                                // The caller's operation type is forwarded unchanged, and the card
                                // is converted by CardInfoMapper2.toParcelable before sending.
                                extras.putInt("operateTypeArg", type);
                                extras.putParcelable("cardStackReqArg",
                                        CardInfoMapper2.toParcelable(cardInfo));
                                Bundle result = providerClient.call(
                                        "operateCard",
                                        "", extras);
                                if (result == null) {
                                    CardLogger.info(TAG, "resultBundle is null");
                                    return false;
                                }
                                return result.getBoolean("cardStackReqResult", false);
                            }
                            return false;
                        } catch (IllegalArgumentException e) {
                            failedMain = "getCardInfos IllegalArgumentException";
                        } catch (RemoteException e) {
                            failedMain = "getCardInfos RemoteException";
                        }
                        CardLogger.info(TAG, failedMain);
                        return false;


                    } else {
                        failedMain = "cardInfo should not be null";
                    }
                }
            }
        }
        CardLogger.info(TAG, failedMain);
        return false;
    }

    /**
     * register CardChange Listener, receive card change broad cast
     *
     * @param listener IDisplayCardChangeListener
     * @return boolean if success return true, else return false
     * @deprecated
     */
    @Deprecated
    public synchronized boolean registerCardChangeListener(IDisplayCardChangeListener listener) {
        // Synchronized with unRegisterCardChangeListener so that checking and assigning
        // mCardChangeReceiver cannot interleave between threads. Returns true only for a new
        // registration; while a receiver is registered, a later call returns false and its
        // listener is not used.
        if (mContext == null) {
            CardLogger.error(TAG,
                    "registerCardChangeListener register should Call CardMgrSdk.init() first.");
            return false;
        }
        if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
            CardLogger.info(TAG, "checkAssistantPackage ERROR!");
            return false;
        }
        if (mAssistantEnableObserverVal.isSwitchClosed()) {
            CardLogger.info(TAG, "registerCardChangeListener card manger switch is closed");
            return false;
        }
        if (mCardChangeReceiver == null) {
            CardLogger.debug(TAG, "registerCardChangeListener Display");
            // The listener is wrapped in a CardAppReceiver, and the filter comes from
            // CardAppReceiver.createIntentFilter.
            mCardChangeReceiver = new CardAppReceiver(listener);
            // From API 33, a receiver for broadcasts from other apps needs an explicit export
            // flag, so this branch marks it exported. The permission argument accepts broadcasts
            // only from senders holding that permission, and the null scheduler runs onReceive on
            // the main thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mCardChangeReceiver,
                        CardAppReceiver.createIntentFilter(),
                        "com.hihonor.assistant.permission.DISPLAY_CARD",
                        null,
                        Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mCardChangeReceiver,
                        CardAppReceiver.createIntentFilter(),
                        "com.hihonor.assistant.permission.DISPLAY_CARD",
                        null);
            }
            return true;
        } else {
            CardLogger.error(TAG, "CardChangeListener already register ");
            return false;

        }
    }

    /**
     * remove card stack
     *
     * @return boolean result
     * @deprecated
     */
    @Deprecated
    public boolean removeCardStack() {
        // Returns false for every failure and otherwise the provider's boolean reply; the operate
        // type sent is a fixed constant.
        String failedMain = "removeCardStack should Call CardMgrSdk.init() first.";
        if (mContext != null) {

            if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
                failedMain = "checkAssistantPackage ERROR!";
            } else {


                if (mAssistantEnableObserverVal.isSwitchClosed()) {
                    failedMain = " card manger switch is closed";
                } else {


                    failedMain = "removeCardStack RemoteException";
                    try (ContentProviderClient providerClient = mContext.getContentResolver()
                            .acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.displaycard"))) {
                        if (providerClient != null) {
                            Bundle extras = new Bundle();
                            final int operatorTypeRemove = 4;
                            extras.putInt("operateTypeArg", operatorTypeRemove);
                            Bundle result = providerClient.call(
                                    "removeCardStack", "", extras);
                            if (result == null) {
                                CardLogger.info(TAG, "resultBundle is null");
                                return false;
                            }
                            return result.getBoolean("cardStackReqResult", false);
                        }
                        return false;
                    } catch (IllegalArgumentException e) {
                        failedMain = "removeCardStack IllegalArgumentException";
                    } catch (RemoteException e) {
                        failedMain = "removeCardStack RemoteException";
                    }
                    CardLogger.info(TAG, failedMain);
                    return false;

                }
            }
        }
        CardLogger.info(TAG, failedMain);
        return false;
    }

    /**
     * report fail Cards
     *
     * @param failCardInfoList failCardsInfo List
     * @return result the result
     * @deprecated
     */
    @Deprecated
    public boolean reportFailCards(List<CardInfo> failCardInfoList) {

        // Requires a non-null, non-empty list; the cards are converted and sent to "onFailCards",
        // and any failure returns false.
        String failedMain = "context is null, should call init first.";
        if (mContext != null) {

            if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
                failedMain = "checkAssistantPackage ERROR!";
            } else {


                if (mAssistantEnableObserverVal.isSwitchClosed()) {
                    failedMain = " card manger switch is closed";
                } else {


                    if (failCardInfoList != null && !failCardInfoList.isEmpty()) {

                        failedMain = "reportFailCards RemoteException";
                        try (ContentProviderClient providerClient = mContext.getContentResolver()
                                .acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.displaycard"))) {
                            if (providerClient != null) {
                                Bundle extras = new Bundle();
                                extras.putParcelableArrayList("cardStackReqArgList",
                                        CardInfoMapper2.toParcelableList(failCardInfoList));
                                Bundle result = providerClient.call("onFailCards",
                                        "", extras);
                                if (result == null) {
                                    CardLogger.info(TAG, "resultBundle is null");
                                    return false;
                                }
                                return result.getBoolean("cardStackReqResult", false);
                            }
                            return false;
                        } catch (IllegalArgumentException e) {
                            failedMain = "reportFailCards IllegalArgumentException";
                        } catch (RemoteException e) {
                            failedMain = "reportFailCards RemoteException";
                        }
                        CardLogger.info(TAG, failedMain);
                        return false;


                    } else {
                        failedMain = "failCardInfoList should not be null or empty";
                    }
                }
            }
        }
        CardLogger.info(TAG, failedMain);
        return false;
    }

    /**
     * unRegister CardChange Listener
     *
     * @deprecated
     */
    @Deprecated
    public synchronized void unRegisterCardChangeListener() {
        // Unregisters the receiver first, then clears the listener and unregisters the observer. A
        // null content resolver returns after the receiver step, leaving the listener and observer
        // fields unchanged.
        if (mContext == null) {
            CardLogger.info(TAG, "unRegister should Call CardMgrSdk.init() first.");
            return;
        }
        if (mCardChangeReceiver == null) {
            CardLogger.error(TAG, "not register listener receiver");
        } else {
            CardLogger.debug(TAG, "unregister receiver");
            // Guarded by the non-null check, because unregistering a receiver that is not
            // registered throws IllegalArgumentException; setting the field to null afterwards
            // lets registerCardChangeListener succeed again.
            mContext.unregisterReceiver(mCardChangeReceiver);
            mCardChangeReceiver = null;
        }
        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver == null) {
            CardLogger.error(TAG, "unRegisterCardChangeListener ContentResolver invalid");
            return;
        }
        // Cleared before the observer is removed, so a notification arriving in between finds no
        // listener and is dropped by notifyListeners.
        mChangeListener = null;
        if (mCardChangeObserver == null) {
            CardLogger.error(TAG, "not register listener observer");
        } else {
            CardLogger.debug(TAG, "unregister contentObserver");
            contentResolver.unregisterContentObserver(mCardChangeObserver);
            mCardChangeObserver = null;
        }
    }

    /**
     * update cards expose
     *
     * @param updateExposureCardInfoList CardInfo List
     * @return result the result
     * @deprecated
     */
    @Deprecated
    public int updateCardsExpose(List<CardInfo> updateExposureCardInfoList) {

        // Returns 0 when a precondition fails (no context, package check, closed switch, null or
        // empty list) and 102 for provider-level failures. Otherwise it returns the provider's int
        // under "cardStackReqResult", which also falls back to 102 when missing. For example, a
        // closed switch gives 0, and a missing provider gives 102.
        String failedMain = "context is null, should call init first.";
        if (mContext != null) {

            if (!CardInfoMapper2.isAssistantPackageValid(mContext)) {
                failedMain = "checkAssistantPackage ERROR!";
            } else {


                if (mAssistantEnableObserverVal.isSwitchClosed()) {
                    failedMain = " card manger switch is closed";
                } else {


                    if (updateExposureCardInfoList == null
                            || updateExposureCardInfoList.isEmpty()) {

                        failedMain = "cardInfoList should not be null or empty";

                    } else {

                        failedMain = "removeCardStack RemoteException";
                        try (ContentProviderClient providerClient = mContext.getContentResolver()
                                .acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.displaycard"))) {
                            if (providerClient != null) {
                                //更新cardInfoList
                                Bundle extras = new Bundle();
                                // The exposure list is converted by
                                // CardInfoMapper2.toParcelableList and sent under the same key
                                // used for original and failed card lists.
                                extras.putParcelableArrayList("cardStackReqArgList",
                                        CardInfoMapper2.toParcelableList(updateExposureCardInfoList));
                                Bundle result = providerClient.call("updateCardsExpose",
                                        "", extras);
                                if (result == null) {
                                    CardLogger.info(TAG, "resultBundle is null");
                                    return 102;
                                }
                                return result.getInt("cardStackReqResult",
                                        102);
                            }
                            return 102;
                        } catch (IllegalArgumentException e) {
                            failedMain = "removeCardStack IllegalArgumentException";
                        } catch (RemoteException e) {
                            failedMain = "removeCardStack RemoteException";
                        }
                        CardLogger.info(TAG, failedMain);
                        return 102;
                    }
                }
            }
        }
        CardLogger.info(TAG, failedMain);
        return 0;
    }

    /**
     * Holder for the lazily created singleton; getInstance reads its field, and the field is also
     * public.
     */
    public static final class InstanceHolder {
        public static final DispCardMgr instance = new DispCardMgr();
    }
}
