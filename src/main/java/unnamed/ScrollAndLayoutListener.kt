/*
 * Combines scroll-changed and global-layout callbacks so one object can register for both on a
 * ViewTreeObserver.
 */
package unnamed

import android.view.ViewTreeObserver

interface ScrollAndLayoutListener : ViewTreeObserver.OnScrollChangedListener,
    ViewTreeObserver.OnGlobalLayoutListener
