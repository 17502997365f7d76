package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.provider.Settings;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardstack.utils.CardLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the card-stack client: the checks on the assistant app that serves the cards, the
 * global settings it publishes, and the copies of card lists that go into its request bundles.
 */
public final class CardInfoMapper2 {
    private static final String TAG = "CardInfoMapper2";

    private static final String ASSISTANT_PACKAGE = "com.hihonor.assistant";

    private CardInfoMapper2() {
    }

    /** Whether the assistant app that serves the card stack is installed. */
    public static boolean checkAssistantPackage(Context context) {
        return getVersionCode(context, ASSISTANT_PACKAGE) > 0L;
    }

    public static boolean isAssistantPackageValid(Context context) {
        return checkAssistantPackage(context);
    }

    /** The installed version code of the package, or 0 when it is not installed. */
    public static long getVersionCode(Context context, String packageName) {
        if (context == null || packageName == null) {
            return 0L;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            CardLogger.info(TAG, "package not installed: " + packageName);
            return 0L;
        }
    }

    /** A string of Settings.Global (the assistant publishes its batch number and SDK switch there). */
    public static String getGlobalSetting(Context context, String key) {
        if (context == null) {
            return null;
        }
        return Settings.Global.getString(context.getContentResolver(), key);
    }

    public static String readString(Context context, String key) {
        return getGlobalSetting(context, key);
    }

    /** The id of the first widget of the provider that this app hosts, or "" when there is none. */
    public static String getWidgetCardId(Context context, ComponentName provider) {
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(provider);
        return ids == null || ids.length == 0 ? "" : String.valueOf(ids[0]);
    }

    /** The card types of the request as one bit set (type n is bit n). */
    public static int toSupportTypes(int[] types) {
        int merged = 0;
        if (types != null) {
            for (int type : types) {
                merged |= 1 << type;
            }
        }
        return merged;
    }

    public static ArrayList<CardInfo> toParcelableList(List<CardInfo> cards) {
        return toArrayList(cards);
    }

    public static ArrayList<CardInfo> toArrayList(List<CardInfo> cards) {
        return cards == null ? new ArrayList<>() : new ArrayList<>(cards);
    }

    public static CardInfo toParcelable(CardInfo cardInfo) {
        return cardInfo;
    }

    public static CardInfo toRequestInfo(CardInfo cardInfo) {
        return cardInfo;
    }

    /** A deep copy of the card, made through its parcel form. */
    public static CardInfo cloneCardInfo(CardInfo cardInfo) {
        if (cardInfo == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            cardInfo.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CardInfo.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static CardInfo copyCardInfo(CardInfo cardInfo) {
        return cloneCardInfo(cardInfo);
    }
}
