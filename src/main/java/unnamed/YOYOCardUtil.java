package unnamed;

import android.content.Context;

/**
 * The YOYO card helpers that the app-recommendation ability calls: which market app a card opens
 * and whether the assistant app that serves the cards is there.
 */
public final class YOYOCardUtil {
    private YOYOCardUtil() {
    }

    /** Outside China the market link goes to the Play Store (the region's own market is absent). */
    public static boolean shouldUsePlayStore() {
        return SystemAppUtil.isOverseasRegion();
    }

    public static boolean checkAssistantPackage(Context context) {
        return CardInfoMapper2.checkAssistantPackage(context);
    }
}
