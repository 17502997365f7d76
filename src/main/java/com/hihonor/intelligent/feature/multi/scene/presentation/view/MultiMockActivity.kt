/*
 * Lets code that expects an Activity run inside a context that no framework-launched activity
 * backs, such as a view hosted outside an activity. Callers build it with a Context and a View,
 * and the init block attaches that Context as the base, so ordinary Context calls go to it.
 * System-service and window-manager lookups also go straight to that Context. getWindow returns
 * the caller's Window if one was given; otherwise it returns a MockWindow whose only working
 * member is getDecorView. Every other MockWindow override throws UnsupportedOperationException, so
 * code reaching this activity's window may rely only on getDecorView and on Window methods not
 * overridden here.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.InputQueue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

class MultiMockActivity(
    private val context: Context,
    window: Window? = null,
    private val view: View,
) : Activity() {

    /**
     * Backs getWindow and is never null: a null constructor argument falls back to a MockWindow
     * wrapping the same context and view, so its decor view is the view passed in here.
     */
    private val window: Window = window ?: MockWindow(context, view)

    init {
        // Must run during construction because this activity is never attached by the framework;
        // without a base, the ContextWrapper calls Activity inherits would have nothing to
        // delegate to.
        attachBaseContext(context)
    }

    /**
     * Sends every lookup to the supplied context and skips Activity's own handling, which relies
     * on window state that only a framework attach would set.
     */
    override fun getSystemService(name: String): Any? {
        return context.getSystemService(name)
    }

    override fun getWindow(): Window {
        return window
    }

    /**
     * Fetched afresh from the context on each call; the cast is non-nullable, so a context with no
     * window service makes this throw instead of returning null.
     */
    override fun getWindowManager(): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Window stand-in that only exposes the given view as its decor view; everything else is unsupported.
     */
    class MockWindow(context: Context?, private val decorView: View) : Window(context) {
        override fun superDispatchKeyShortcutEvent(event: KeyEvent): Boolean {
            throw UnsupportedOperationException()
        }

        override fun closeAllPanels() {
            throw UnsupportedOperationException()
        }

        override fun closePanel(featureId: Int) {
            throw UnsupportedOperationException()
        }

        override fun performPanelShortcut(
            featureId: Int,
            keyCode: Int,
            event: KeyEvent,
            flags: Int,
        ): Boolean {
            throw UnsupportedOperationException()
        }

        override fun superDispatchTrackballEvent(event: MotionEvent): Boolean {
            throw UnsupportedOperationException()
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            throw UnsupportedOperationException()
        }

        override fun getCurrentFocus(): View? {
            throw UnsupportedOperationException()
        }

        override fun onActive() {
            throw UnsupportedOperationException()
        }

        override fun setTitle(title: CharSequence) {
            throw UnsupportedOperationException()
        }

        override fun openPanel(featureId: Int, event: KeyEvent) {
            throw UnsupportedOperationException()
        }

        override fun getVolumeControlStream(): Int {
            throw UnsupportedOperationException()
        }

        override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
            throw UnsupportedOperationException()
        }

        override fun superDispatchTouchEvent(event: MotionEvent): Boolean {
            throw UnsupportedOperationException()
        }

        override fun setFeatureInt(featureId: Int, value: Int) {
            throw UnsupportedOperationException()
        }

        override fun togglePanel(featureId: Int, event: KeyEvent) {
            throw UnsupportedOperationException()
        }

        override fun invalidatePanelMenu(featureId: Int) {
            throw UnsupportedOperationException()
        }

        override fun performContextMenuIdentifierAction(id: Int, flags: Int): Boolean {
            throw UnsupportedOperationException()
        }

        override fun setContentView(layoutResID: Int) {
            throw UnsupportedOperationException()
        }

        override fun setFeatureDrawable(featureId: Int, drawable: Drawable) {
            throw UnsupportedOperationException()
        }

        override fun setContentView(view: View) {
            throw UnsupportedOperationException()
        }

        override fun setNavigationBarColor(color: Int) {
            throw UnsupportedOperationException()
        }

        override fun performPanelIdentifierAction(featureId: Int, id: Int, flags: Int): Boolean {
            throw UnsupportedOperationException()
        }

        override fun addContentView(view: View, params: ViewGroup.LayoutParams) {
            throw UnsupportedOperationException()
        }

        override fun setChildDrawable(featureId: Int, drawable: Drawable) {
            throw UnsupportedOperationException()
        }

        override fun takeInputQueue(callback: InputQueue.Callback) {
            throw UnsupportedOperationException()
        }

        override fun setChildInt(featureId: Int, value: Int) {
            throw UnsupportedOperationException()
        }

        override fun getNavigationBarColor(): Int {
            throw UnsupportedOperationException()
        }

        override fun restoreHierarchyState(savedInstanceState: Bundle) {
            throw UnsupportedOperationException()
        }

        override fun takeSurface(callback: SurfaceHolder.Callback2) {
            throw UnsupportedOperationException()
        }

        override fun setFeatureDrawableUri(featureId: Int, uri: Uri) {
            throw UnsupportedOperationException()
        }

        override fun takeKeyEvents(get: Boolean) {
            throw UnsupportedOperationException()
        }

        override fun setBackgroundDrawable(drawable: Drawable) {
            throw UnsupportedOperationException()
        }

        override fun setFeatureDrawableResource(featureId: Int, resId: Int) {
            throw UnsupportedOperationException()
        }

        override fun setResizingCaptionDrawable(drawable: Drawable) {
            throw UnsupportedOperationException()
        }

        /**
         * Throws even though a decor view always exists, so callers must use getDecorView; a
         * peek-first lookup fails here.
         */
        override fun peekDecorView(): View {
            throw UnsupportedOperationException()
        }

        /**
         * The one override that works: it returns the constructor's view unchanged, the whole
         * hierarchy this window exposes.
         */
        override fun getDecorView(): View {
            return decorView
        }

        override fun setStatusBarColor(color: Int) {
            throw UnsupportedOperationException()
        }

        override fun getStatusBarColor(): Int {
            throw UnsupportedOperationException()
        }

        override fun saveHierarchyState(): Bundle {
            throw UnsupportedOperationException()
        }

        override fun setVolumeControlStream(streamType: Int) {
            throw UnsupportedOperationException()
        }

        override fun setFeatureDrawableAlpha(featureId: Int, alpha: Int) {
            throw UnsupportedOperationException()
        }

        override fun setDecorCaptionShade(decorCaptionShade: Int) {
            throw UnsupportedOperationException()
        }

        override fun isShortcutKey(keyCode: Int, event: KeyEvent): Boolean {
            throw UnsupportedOperationException()
        }

        override fun superDispatchGenericMotionEvent(event: MotionEvent): Boolean {
            throw UnsupportedOperationException()
        }

        override fun isFloating(): Boolean {
            throw UnsupportedOperationException()
        }

        /**
         * Activity.getLayoutInflater asks the window for its inflater, so calling it on the mock
         * activity also throws; inflate through a LayoutInflater taken from the context instead.
         */
        override fun getLayoutInflater(): LayoutInflater {
            throw UnsupportedOperationException()
        }

        override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
            throw UnsupportedOperationException()
        }

        override fun setTitleColor(textColor: Int) {
            throw UnsupportedOperationException()
        }

        override fun alwaysReadCloseOnTouchAttr() {
            throw UnsupportedOperationException()
        }

        override fun clearContentView() {
            throw UnsupportedOperationException()
        }

        override fun onMultiWindowModeChanged() {
            throw UnsupportedOperationException()
        }

        override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
            throw UnsupportedOperationException()
        }
    }
}
