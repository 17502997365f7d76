/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): window blur and the maker's
 * window flags. The platform's window blur is not rebuilt: blur is off and its calls change
 * nothing; the display has no curved sides.
 */
package com.huawei.android.view;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public class WindowManagerEx {
    public static boolean getBlurFeatureEnabled() {
        return false;
    }

    public static void setBlurMode(View view, int mode) {
    }

    public static void setBlurProgress(View view, float progress) {
    }

    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams params;
        private int hwFlags;
        private int displaySideMode;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        public void addHwFlags(int flags) {
            hwFlags |= flags;
        }

        public void setBlurStyle(int style) {
        }

        /** Whether a window may lay out into the curved sides: kept, though no side is curved. */
        public void setDisplaySideMode(int mode) {
            displaySideMode = mode;
        }

        public void setIsEmuiStyle(int style) {
        }

        /** The curved side region of a window's insets: none on this display (null). */
        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            return null;
        }
    }
}
