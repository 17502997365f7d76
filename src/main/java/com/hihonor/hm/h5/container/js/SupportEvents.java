package com.hihonor.hm.h5.container.js;

/**
 * The container events that a page can subscribe to; the page names them by these constants' names.
 */
public enum SupportEvents {
    onBack,
    onNetChange,
    onKeyboardStateChange,
    onScreenShot,
    onResume,
    onPause,
    onRotate,
    onFold
}
