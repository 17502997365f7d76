/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android) (package huawei.android.view):
 * the press animation of list items, a fade on press and back on release.
 */
package huawei.android.view;

import android.view.View;

public class HwClickAnimationUtils {
    private static final long DURATION = 100L;

    public static void startActionDownAnimation(View view, float minAlpha) {
        view.animate().alpha(minAlpha).setDuration(DURATION).start();
    }

    public static void startActionUpAnimation(View view) {
        view.animate().alpha(1f).setDuration(DURATION).start();
    }
}
