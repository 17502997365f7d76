/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): the maker's window
 * layout parameters. The display has no curved sides, so there is no side region.
 */
package com.hihonor.android.view;

import android.view.WindowInsets;
import android.view.WindowManager;

public class WindowManagerEx {
    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams params;
        private int displaySideMode;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        /** Whether a window may lay out into the curved sides: kept, though no side is curved. */
        public void setDisplaySideMode(int mode) {
            displaySideMode = mode;
        }

        /** The curved side region of a window's insets: none on this display (null). */
        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            return null;
        }
    }
}
